/*
 * Builds qualified column lists for SQL SELECT clauses from a table name and key column that
 * subclasses set. It owns a MyDatabaseHelper, created in the constructor and released in
 * onDestroy, and shows a cached database error toast. The select helpers depend on mTableName
 * being set first; while it is null they return null instead of a string.
 */
package assistant.plan.com.database;

import android.content.Context;

import assistant.plan.com.R;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.util.ComonUtils;

public class BaseViewDatabase extends BaseViewModelActivity  {
    protected MyDatabaseHelper myDatabaseHelper;

    protected String mTableName;
    protected String mKeyColumn;

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String mTableName) {
        this.mTableName = mTableName;
    }

    public String getKeyColumn() {
        return mKeyColumn;
    }

    public void setKeyColumn(String mKeyColumn) {
        this.mKeyColumn = mKeyColumn;
    }

    public BaseViewDatabase(Context context) {
        super(context);
        initControl(context);
    }

    /**
     * Returns null when setTableName has not been called yet, so callers must check before
     * concatenating the result into SQL.
     */
    protected String genSqlSelect(String... colums) {
        String cellTableName = mTableName;
        if (cellTableName == null) {
            return null;
        }

        return genSqlSelectReferTableAndColum(cellTableName, colums);
    }

    protected String matchSelectWithParam(String param) {
        String cellTableName = mTableName;
        if (cellTableName == null) {
            return null;
        }

        return matchTableAndParamSelect(cellTableName, param);
    }

    /**
     * Each column becomes table.column, joined by ", " with a leading and a trailing space; for
     * table "chat" and columns "a", "b" the result is " chat.a, chat.b ". With no columns the loop
     * never runs and " " is returned.
     */
    protected static String genSqlSelectReferTableAndColum(String tableName, String... colums) {
        int num = colums.length;
        int lastIndex = num - 1;

        String SqlSelect = " ";
        String cellTableAndColum;
        for (int i = 0; i < num; i++) {
            String cellColumn = colums[i];
            cellTableAndColum = matchTableAndParamSelect(tableName, cellColumn);

            if (i < lastIndex) {
                SqlSelect += cellTableAndColum + ", ";
            } else {
                SqlSelect += cellTableAndColum + " ";
            }
        }
        return SqlSelect;
    }

    protected static String matchTableAndParamSelect(String tableName, String column) {
        return tableName + "." + column;
    }

    @Override
    protected void initControl(Context context) {
        myDatabaseHelper = new MyDatabaseHelper(context);
    }

    /**
     * The helper is closed before super.onDestroy and the field is set to null, so a second call
     * skips the block.
     */
    @Override
    public void onDestroy() {
        if (myDatabaseHelper != null) {
            myDatabaseHelper.onDestroy();
            myDatabaseHelper.close();
            myDatabaseHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Loaded from resources on the first error only and reused afterwards.
     */
    private String messageError = null;
    public void showMessageErrorInsertDatabase() {
        if (messageError == null) {
            messageError = mContext.getResources().getString(R.string.message_error_system_database);
        }
        ComonUtils.toastMessage(mContext, messageError, true);
    }
}
