/*
 * Exposes the conversation, chat and category tables through content URIs under a fixed authority,
 * mapping each URI to a table with a shared UriMatcher. onCreate opens the database once through
 * MyDatabaseHelper and stores the handle in a field that insert, delete and update reuse, while
 * query refreshes that field on every call. Table URIs act on the rows picked by the caller's
 * selection. Numeric id URIs, accepted by delete, update and getType, also restrict to that row's
 * key column. Every successful insert, and every delete or update, notifies the content resolver
 * so observers of the URI can reload.
 */
package assistant.plan.com.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ConversationProvider extends ContentProvider {
    private static String TAG = ConversationProvider.class.getSimpleName();

    private static final String AUTHORITY = "com.samsung.appdemo.connect.ConversationProvider";
    private static final String BASE_PATH_TABLE_CONVERSATION = "conversation";
    private static final String BASE_PATH_TABLE_CHAT = "chat";
    private static final String BASE_PATH_TABLE_CATEGORY = "category";
    private static final String URI_CONVERSATION = "content://" + AUTHORITY + "/" + BASE_PATH_TABLE_CONVERSATION;
    private static final String URI_CHAT = "content://" + AUTHORITY + "/" + BASE_PATH_TABLE_CHAT;
    private static final String URI_CATEGORY = "content://" + AUTHORITY + "/" + BASE_PATH_TABLE_CATEGORY;

    public static final Uri CONTENT_URI_CONVERSATION = Uri.parse(URI_CONVERSATION);
    public static final Uri CONTENT_URI_CHAT = Uri.parse(URI_CHAT);
    public static final Uri CONTENT_URI_CATEGORY = Uri.parse(URI_CATEGORY);

    /**
     * Match codes returned by uriMatcher; odd codes are whole tables, even codes are single rows
     * addressed by a trailing numeric id.
     */
    private static final int CONVERSATION_TABLE = 1;
    private static final int CONVERSATION_ID = 2;
    private static final int CHAT_TABLE = 3;
    private static final int CHAT_ID = 4;
    private static final int CATEGORY_TABLE = 5;
    private static final int CATEGORY_ID = 6;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches only a numeric path segment, so .../chat/12 yields CHAT_ID while
        // .../chat/abc yields NO_MATCH.
        uriMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CONVERSATION, CONVERSATION_TABLE);
        uriMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CONVERSATION + "/#", CONVERSATION_ID);
        uriMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CHAT, CHAT_TABLE);
        uriMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CHAT + "/#", CHAT_ID);
        uriMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CATEGORY, CATEGORY_TABLE);
        uriMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_CATEGORY + "/#", CATEGORY_ID);
    }

    private SQLiteDatabase mySqLiteDatabase;
    private MyDatabaseHelper myDatabaseHelper;

    @Override
    public boolean onCreate() {
        // Any exception while building the helper or opening the database leaves resul false,
        // which reports the provider as failed to start.
        boolean resul = false;
        try {
            myDatabaseHelper = new MyDatabaseHelper(getContext());
            // The handle comes from getReadableDatabase, which normally returns the same writable
            // database, so the inserts, deletes and updates in this provider go through it.
            mySqLiteDatabase = myDatabaseHelper.createNewSQLite();
            resul = (mySqLiteDatabase == null) ? false : true;
            Log.d(TAG, (resul) ? "Open sqlite ok" : "open fail");
        } catch (Exception e) {
        }
        return resul;
    }

    //SELECT * FROM Table_Name;
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // Fetched again on each query and written back to the shared field, so insert, delete and
        // update use whatever handle the last query obtained.
        mySqLiteDatabase = myDatabaseHelper.createNewSQLite();
        // Only the three table URIs are handled here; an id URI such as .../chat/5 reaches the
        // default branch and throws SQLException, so single rows are queried by passing a
        // selection on the table URI.
        switch (uriMatcher.match(uri)) {
            case CATEGORY_TABLE:
                // Projection, selection, selectionArgs and sortOrder go to SQLiteDatabase.query
                // unchanged, with no grouping or having clause.
                cursor = mySqLiteDatabase.query(MyDatabaseHelper.TABLE_CONVERSATION_CATEGORY, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case CHAT_TABLE:
                cursor = mySqLiteDatabase.query(MyDatabaseHelper.TABLE_ONE_CHAT, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case CONVERSATION_TABLE:
                cursor = mySqLiteDatabase.query(MyDatabaseHelper.TABLE_CONVERSATION, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                // throw exception
                throw new SQLException("Failed to insert row into " + uri);
        }

        return cursor;
    }


    @Override
    public String getType(Uri uri) {
        // Table URIs map to the dir MIME type and id URIs to the item type, both suffixed with the
        // authority; an unmatched URI throws.
        switch (uriMatcher.match(uri)) {
            case CATEGORY_TABLE:
                return "vnd.android.cursor.dir/" + AUTHORITY;
            case CATEGORY_ID:
                return "vnd.android.cursor.item/" + AUTHORITY;
            case CHAT_TABLE:
                return "vnd.android.cursor.dir/" + AUTHORITY;
            case CHAT_ID:
                return "vnd.android.cursor.item/" + AUTHORITY;
            case CONVERSATION_TABLE:
                return "vnd.android.cursor.dir/" + AUTHORITY;
            case CONVERSATION_ID:
                return "vnd.android.cursor.item/" + AUTHORITY;
            default:
                throw new IllegalArgumentException("Unsupport URIL " + uri);
        }
    }

    //INSERT INTO Table_Name [(column1, column2, column3,...columnN)]
    //VALUES (value1, value2, value3,...valueN);
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        // Id URIs are not accepted for insert and throw in the default branch.
        switch (uriMatcher.match(uri)) {
            case CATEGORY_TABLE:
                id = mySqLiteDatabase.insert(MyDatabaseHelper.TABLE_CONVERSATION_CATEGORY, "", values);
                // SQLiteDatabase.insert returns -1 on failure. Only a positive id builds the row
                // URI, e.g. id 7 on the chat table gives .../chat/7; anything else breaks out to
                // return null without notifying.
                if (id > 0) { //add sucess
                    Uri _uri = ContentUris.withAppendedId(CONTENT_URI_CATEGORY, id);
                    getContext().getContentResolver().notifyChange(_uri, null);
                    return _uri;
                }
                break;
            case CHAT_TABLE:
                id = mySqLiteDatabase.insert(MyDatabaseHelper.TABLE_ONE_CHAT, "", values);
                if (id > 0) { //add sucess
                    Uri _uri = ContentUris.withAppendedId(CONTENT_URI_CHAT, id);
                    getContext().getContentResolver().notifyChange(_uri, null);
                    return _uri;
                }
                break;
            case CONVERSATION_TABLE:
                id = mySqLiteDatabase.insert(MyDatabaseHelper.TABLE_CONVERSATION, "", values);
                if (id > 0) {
                    Uri _uri = ContentUris.withAppendedId(CONTENT_URI_CONVERSATION, id);
                    getContext().getContentResolver().notifyChange(_uri, null);
                    return _uri;
                }
                break;

            default:
                throw new SQLException("Failed to insert row into " + uri);
        }
        return null;
    }

    //DELETE FROM Table_Name
    //WHERE {CONDITION}
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;

        String id;
        String where;
        switch (uriMatcher.match(uri)) {
            case CATEGORY_TABLE:
                rowsDeleted = mySqLiteDatabase.delete(MyDatabaseHelper.TABLE_CONVERSATION_CATEGORY, selection,
                        selectionArgs);
                break;
            case CATEGORY_ID: /// #
                // Segment 0 is the table path and segment 1 is the numeric id, so .../category/3
                // with selection "x=1" deletes where _id_conversation_category=3 AND (x=1); an
                // empty selection leaves just the id condition.
                id = uri.getPathSegments().get(1);
                where = MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_ID + "=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                rowsDeleted = mySqLiteDatabase.delete(MyDatabaseHelper.TABLE_CONVERSATION_CATEGORY, where, selectionArgs);
                break;

            /////chat
            case CHAT_TABLE:
                rowsDeleted = mySqLiteDatabase.delete(MyDatabaseHelper.TABLE_ONE_CHAT, selection, selectionArgs);
                break;
            case CHAT_ID: /// #
                id = uri.getPathSegments().get(1);
                where = MyDatabaseHelper.COLUMN_ONE_CHAT_ID + "=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                rowsDeleted = mySqLiteDatabase.delete(MyDatabaseHelper.TABLE_ONE_CHAT, where, selectionArgs);
                break;

            ///Conversation
            case CONVERSATION_TABLE:
                rowsDeleted = mySqLiteDatabase.delete(MyDatabaseHelper.TABLE_CONVERSATION, selection, selectionArgs);
                break;
            case CONVERSATION_ID: /// #
                id = uri.getPathSegments().get(1);
                where = MyDatabaseHelper.COLUMN_CONVERSATION_ID + "=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                rowsDeleted = mySqLiteDatabase.delete(MyDatabaseHelper.TABLE_CONVERSATION, where, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notification happens even when rowsDeleted is 0, and it is sent for the URI as given
        // rather than for each deleted row.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    //UPDATE table_name
    //SET column1 = value1, column2 = value1...., columnN=valueN
    //[ WHERE CONDITION ]
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rowsUpdated = 0;

        String id;
        String where;

        // Mirrors delete: table URIs pass the selection through unchanged, while id URIs prepend
        // the key condition, e.g. .../conversation/4 with no selection updates only where
        // _id_conversation=4.
        switch (uriMatcher.match(uri)) {
            case CATEGORY_TABLE:
                rowsUpdated = mySqLiteDatabase.update(MyDatabaseHelper.TABLE_CONVERSATION_CATEGORY, values, selection,
                        selectionArgs);
                break;
            case CATEGORY_ID: /// #
                id = uri.getPathSegments().get(1);
                where = MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_ID + "=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                rowsUpdated = mySqLiteDatabase.update(MyDatabaseHelper.TABLE_CONVERSATION_CATEGORY, values, where, selectionArgs);
                break;

            //////chat
            case CHAT_TABLE:
                rowsUpdated = mySqLiteDatabase.update(MyDatabaseHelper.TABLE_ONE_CHAT, values, selection,
                        selectionArgs);
                break;
            case CHAT_ID: /// #
                id = uri.getPathSegments().get(1);
                where = MyDatabaseHelper.COLUMN_ONE_CHAT_ID + "=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                rowsUpdated = mySqLiteDatabase.update(MyDatabaseHelper.TABLE_ONE_CHAT, values, where, selectionArgs);
                break;

            ///Conversation
            case CONVERSATION_TABLE:
                rowsUpdated = mySqLiteDatabase.update(MyDatabaseHelper.TABLE_CONVERSATION, values, selection,
                        selectionArgs);
                break;
            case CONVERSATION_ID: /// #
                id = uri.getPathSegments().get(1);
                where = MyDatabaseHelper.COLUMN_CONVERSATION_ID + "=" + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                rowsUpdated = mySqLiteDatabase.update(MyDatabaseHelper.TABLE_CONVERSATION, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // As in delete, observers are notified for the requested URI whatever the update count.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
