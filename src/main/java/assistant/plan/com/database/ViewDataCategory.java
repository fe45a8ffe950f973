/*
 * Reads and writes category rows in SQLite and keeps conversation rows pointing at existing
 * categories. The list query left-joins conversations to attach a per-category count. Deleting
 * categories also moves their conversations to category id 0. Most methods open a database from
 * myDatabaseHelper and close it before returning; addListCategory and updateIdCategoryConversation
 * instead work on a handle the caller passes in and leave it open.
 */
package assistant.plan.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import assistant.plan.com.entity.Category;

import java.util.ArrayList;

public class ViewDataCategory extends BaseViewDatabase {

    private static final String TAG = "ViewDataCategory";

    /**
     * Sets the table and key column this view works on before any query is built.
     */
    public ViewDataCategory(Context context) {
        super(context);
        setTableName("conversation_category");
        setKeyColumn("_id_conversation_category");
    }

    /**
     * Leaves out the category with id 0, which is where conversations of deleted categories end
     * up.
     */
    public ArrayList<Category> getListCategoryWithNumberConversationNotDefault(){
        return getListCategoryWithNumberConversation(false);
    }

    public ArrayList<Category> getListCategoryWithNumberConversation(){
        return getListCategoryWithNumberConversation(true);
    }

    /**
     * The LEFT JOIN keeps categories that have no conversations, and COUNT over the conversation
     * column skips the null matches, so an empty category gets 0 rather than 1; a category with
     * two conversations gets number_category 2.
     */
    public ArrayList<Category> getListCategoryWithNumberConversation(boolean isGetDefaultCategory) {
        ArrayList<Category> listCategory = new ArrayList<>();

        String columnSelect = genSqlSelect(new String[]{mKeyColumn, "conversation_category_title",
                "conversation_category_color"});
        String queryOperations = "conversation_category LEFT JOIN conversation ON " +
                matchTableAndParamSelect("conversation", "conversation_category_id") +
                " = " + matchSelectWithParam("_id_conversation_category") +
                " GROUP BY " + matchSelectWithParam("_id_conversation_category");

        final String QUERY_CATEGORY_WITH_NUMBER_CONVERSATION = "SELECT " + columnSelect + ", COUNT(" + matchTableAndParamSelect("conversation", "conversation_category_id") + ") AS " +
                "number_category" + "  FROM " +
                queryOperations;

        SQLiteDatabase db = myDatabaseHelper.getMySQLite();

        Cursor cursor = db.rawQuery(QUERY_CATEGORY_WITH_NUMBER_CONVERSATION, null);

        Category category;
        if (cursor.moveToFirst()) {
            do {
                // Rows the converter cannot turn into a Category come back as null and are
                // skipped.
                category = MyDatabaseHelper.convertOneCursorToCategory(cursor);
                if(category != null) {
                    category.setNumberCountCategory(cursor.getInt(cursor.getColumnIndex("number_category")));
                    // The id 0 row is counted like any other and only dropped here when the caller
                    // asked for non-default categories.
                    if(isGetDefaultCategory || category.getIdCategory() != 0) {
                        listCategory.add(category);
                    }
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listCategory;
    }

    /**
     * Uses the caller's database handle and does not close it; only title and color are written,
     * so the table assigns the ids, and each insert's result is ignored.
     */
    public void addListCategory(ArrayList<Category> listCategory, SQLiteDatabase db) {
        for (Category category : listCategory) {
            ContentValues values = new ContentValues();

            values.put("conversation_category_title", category.getTitleCategory());
            values.put("conversation_category_color", category.getHexaColor());

            db.insert("conversation_category", null, values);
        }
    }

    public long insertCategory(Category category) {
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("conversation_category_title", category.getTitleCategory());
        values.put("conversation_category_color", category.getHexaColor());

        // Android's insert returns the new row id, or -1 if the row could not be inserted.
        long result = db.insert("conversation_category", null, values);
        db.close();

        return result;
    }

    /**
     * The list must not be empty, since zero ids would give the placeholder builder a negative
     * array size.
     */
    public boolean deleteListCategory(ArrayList<Category> listCategoryDelete) {
        boolean result = false;
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        // For three ids, the char array has two slots, which become "?,?," and then "?,?,?" once
        // the closing "?" is appended.
        String[] listIdCategory = new String[listCategoryDelete.size()];
        for(int i = 0; i < listIdCategory.length; ++i) {
            listIdCategory[i] = String.valueOf(listCategoryDelete.get(i).getIdCategory());
        }

        // one "?" placeholder per id
        int countDelete = db.delete("conversation_category",
                "_id_conversation_category IN (" + new String(new char[listIdCategory.length - 1]).replace("\0", "?,") + "?)",
                listIdCategory);

        // Runs on the same open handle after the delete; its result is ignored, so the return
        // value reflects only the number of deleted rows.
        updateIdCategoryConversation(listIdCategory, db);

        db.close();

        result = (countDelete != 0);
        return result;
    }

    // Moves the conversations of the deleted categories to the default category (id 0)
    private boolean updateIdCategoryConversation(String[] idCategory, SQLiteDatabase db) {
        int maxLen = idCategory.length - 1;
        if(maxLen < 0) {
            return true;
        }
        // Ids ["4", "7"] join to "4, 7" and are written straight into the IN list, not bound as
        // arguments.
        String idCategoryJoin = "";
        for(int i = 0; i <= maxLen; ++i) {
            idCategoryJoin += idCategory[i];
            if(i != maxLen) {
                idCategoryJoin += ", ";
            }
        }
        String query = "UPDATE conversation SET " +
                "conversation_category_id" + " = " + 0 +
                " WHERE " + "conversation_category_id" + " IN (" + idCategoryJoin + ")";
        try {
            db.execSQL(query);
        } catch (Exception ex) {
            Log.e(TAG, "Sam "  + ex.toString());
            return false;
        }
        return true;
    }

    /**
     * Matches by id only and returns false when no row has that id.
     */
    public boolean updateRowCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("conversation_category_title", category.getTitleCategory());
        values.put("conversation_category_color", category.getHexaColor());

        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        int result = db.update("conversation_category", values,
                "_id_conversation_category = " + category.getIdCategory(),
                null);
        db.close();

        return result != 0;
    }

    public boolean isCheckNameCategoryExist(String nameCategory) {
        // A null name never counts as existing, and no query runs.
        if (nameCategory == null) {
            return false;
        }
        final String QUERY_NAME_CATEGORY_EXIST = "SELECT " + " * FROM " +
                "conversation_category" +
                " WHERE " + "conversation_category_title" +
                " = ?";

        SQLiteDatabase db = myDatabaseHelper.getMySQLite();

        Cursor cursor = db.rawQuery(QUERY_NAME_CATEGORY_EXIST, new String[]{nameCategory});

        // Any number of matching rows, duplicates included, gives true.
        int countRow = cursor.getCount();
        cursor.close();
        db.close();

        return countRow > 0;
    }
}
