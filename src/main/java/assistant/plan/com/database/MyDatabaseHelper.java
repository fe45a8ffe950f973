/*
 * Defines the schema of three SQLite tables for chats, conversations and categories. It creates
 * them on first open, seeds them with default conversations read from XML and one default
 * category, and converts cursor rows into Chat, Conversation and Category objects. Inserts take
 * the target SQLiteDatabase as a parameter, which lets onCreate pass the database it is building.
 * A static handle cached by getMySQLite is shared by every instance and closed by closeDB or
 * onDestroy. A version change drops every table and recreates it.
 */
package assistant.plan.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import assistant.plan.com.R;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.helper.XMLHelper;

import java.util.ArrayList;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used for seeding: loading default conversations from XML and the default category title from
     * resources.
     */
    private Context mContext;

    private static final String TAG = "SQLite";

    public static final String TABLE_ONE_CHAT = "one_chat";
    /**
     * Chat rows point to their conversation through chat_conversation_id, which holds the
     * conversation's _id_conversation; no foreign key constraint is declared, so the schema does
     * not enforce it.
     */
    public static final String COLUMN_ONE_CHAT_ID = "_id_one_chat";
    public static final String COLUMN_CHAT_TYPE = "one_chat_type";
    public static final String COLUMN_CHAT_CONTENT = "one_chat_content";
    public static final String COLUMN_CHAT_REFER_ID_CONVERSATION = "chat_conversation_id";
    public static final String COLUMN_CHAT_NOTE = "one_chat_note";
    public static final String COLUMN_CHAT_DELAY = "one_chat_delay";

    public static final String TABLE_CONVERSATION = "conversation";
    public static final String COLUMN_CONVERSATION_ID = "_id_conversation";
    public static final String COLUMN_CONVERSATION_TITLE = "conversation_title";
    public static final String COLUMN_CONVERSATION_TIME_DELAY = "conversation_time_delay";
    /**
     * Time columns hold milliseconds from System.currentTimeMillis, as written by addConversation
     * and initDataConversation.
     */
    public static final String COLUMN_CONVERSATION_TIME_CREATE = "conversation_time_create";
    public static final String COLUMN_CONVERSATION_TIME_UPDATED = "conversation_time_update";
    public static final String COLUMN_CONVERSATION_FAVORITE = "conversation_favorite";
    public static final String COLUMN_CONVERSATION_LOOP = "conversation_loop";
    public static final String COLUMN_TYPE_CONVERSATON = "conversation_type";
    public static final String COLUMN_CONVERSATION_REFER_ID_CATEGORY = "conversation_category_id";

    public static final String TABLE_CONVERSATION_CATEGORY = "conversation_category";
    public static final String COLUMN_CONVERSATION_CATEGORY_ID = "_id_conversation_category";
    public static final String COLUMN_CONVERSATION_CATEGORY_TITLE = "conversation_category_title";
    public static final String COLUMN_CONVERSATION_CATEGORY_COLOR = "conversation_category_color";

    private static final String DATABASE_NAME = "Assistant_Manager";
    /**
     * Raising this number makes the framework call onUpgrade on existing databases, which here
     * drops all data.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Static, so every helper instance shares one cached handle.
     */
    private static SQLiteDatabase sqliteDB;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate ... ");
        // The three tables are created in one onCreate pass. The conversation category column
        // defaults to 1 when an insert omits it, though addConversation always supplies it.
        String script = "CREATE TABLE " + TABLE_ONE_CHAT + "("
                + COLUMN_ONE_CHAT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CHAT_TYPE + " INTEGER,"
                + COLUMN_CHAT_CONTENT + " TEXT, "
                + COLUMN_CHAT_REFER_ID_CONVERSATION + " INTEGER, "
                + COLUMN_CHAT_DELAY + " INTEGER DEFAULT 0, "
                + COLUMN_CHAT_NOTE + " TEXT"
                + ");";
        db.execSQL(script);

        //CREATE TABLE Conversation
        script = "CREATE TABLE " + TABLE_CONVERSATION + "("
                + COLUMN_CONVERSATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CONVERSATION_TITLE + " TEXT, "
                + COLUMN_CONVERSATION_TIME_DELAY + " INTEGER DEFAULT 0,"
                + COLUMN_CONVERSATION_TIME_CREATE + " INTEGER(14) DEFAULT -1, "
                + COLUMN_CONVERSATION_TIME_UPDATED + " INTEGER(14) DEFAULT -1, "
                + COLUMN_CONVERSATION_FAVORITE + " INTEGER DEFAULT 0, "
                + COLUMN_CONVERSATION_LOOP + " INTEGER DEFAULT 0, "
                + COLUMN_TYPE_CONVERSATON + " INTEGER DEFAULT 0, "
                + COLUMN_CONVERSATION_REFER_ID_CATEGORY + " INTEGER DEFAULT 1" //default is 1
                + ");";
        db.execSQL(script);

        //CREATE TABLE Category
        script = "CREATE TABLE " + TABLE_CONVERSATION_CATEGORY + "("
                + COLUMN_CONVERSATION_CATEGORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_CONVERSATION_CATEGORY_TITLE + " TEXT, "
                + COLUMN_CONVERSATION_CATEGORY_COLOR + " TEXT" //hex color, e.g #0A0A0A
                + ");";
        db.execSQL(script);

        // Seeding runs after all three tables exist because both seed steps query and insert into
        // them.
        initData(db);
    }

    /**
     * Conversations are seeded before the category; with no foreign keys declared, their category
     * id 0 can be written before row 0 exists.
     */
    void initData(SQLiteDatabase db) {
        initDataConversation(db);
        initDataCategory(db);
    }

    void initDataConversation (SQLiteDatabase db) {
        String sql = "SELECT  * FROM " + TABLE_CONVERSATION;
        // Only the row count is needed, so the cursor is closed right after getCount.
        Cursor cursor = db.rawQuery(sql, null);
        int number = cursor.getCount();
        cursor.close();
        // Seeds only when the table is empty, so a call on a populated table inserts nothing.
        if (number<=0) {
            Log.d(TAG, "add new default");
            ArrayList<Conversation> listConver = XMLHelper.getListConversationDefault(mContext);

            // All default conversations get the same creation and update time, and category 0.
            // addConversation stores that as 0, which matches the id that initDataCategory forces
            // on the default category.
            long timeCurrent = System.currentTimeMillis();
            for (Conversation conversation : listConver) {
                conversation.setTimeCreate(timeCurrent);
                conversation.setTimeUpdated(timeCurrent);
                conversation.setIdCategory(0);
            }

            addListConversation(listConver, db);
        }
    }

    void initDataCategory (SQLiteDatabase db) {
        String sql = "SELECT  * FROM " + TABLE_CONVERSATION_CATEGORY;
        Cursor cursor = db.rawQuery(sql, null);
        int number = cursor.getCount();
        cursor.close();
        // Inserts one category with explicit id 0 through addCategoryDefault, the id that seeded
        // conversations reference.
        if (number<=0) {
            Log.d(TAG, "Marlo initDataCategory");

            Category categoryDefault = new Category();
            categoryDefault.setTitleCategory(mContext.getResources().getString(R.string.edit_text_add_category_default));
            categoryDefault.setHexaColor("#0A0A0A");//the default color black
            long idInsertDefault = addCategoryDefault(categoryDefault, db);
            Log.d(TAG, "Marlo idInsertDefault = " + idInsertDefault);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVers, int newVers) {
        Log.i(TAG, "onUpgrade ... ");
        // Drops all three tables without migrating, so an upgrade from version 1 to 2 discards
        // every stored row and onCreate reseeds the defaults.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ONE_CHAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONVERSATION_CATEGORY);
        onCreate(db);
    }

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    protected SQLiteDatabase getMySQLite() {
        // Reopens when nothing is cached or the cached handle was closed, e.g. after closeDB.
        if (sqliteDB==null || !sqliteDB.isOpen()) {
            sqliteDB = createNewSQLite();
        }
        return sqliteDB;
    }

    public SQLiteDatabase createNewSQLite() {
        // getReadableDatabase normally returns the same writable database that getWritableDatabase
        // would, and opening it is what triggers onCreate or onUpgrade on first use.
        return getReadableDatabase();
    }

    public void closeDB() {
        // Closes only the static handle cached by getMySQLite; because it is static, this affects
        // every helper instance that obtained it.
        if (sqliteDB!=null && sqliteDB.isOpen()) {
            sqliteDB.close();
        }
    }

    /**
     * Reads the cursor's current row without moving it, so the caller must position it first. A
     * missing column gives index -1, and any exception thrown while reading is logged and turns
     * into a null result. Favorite is read as an int.
     */
    public static Conversation convertOneCursorToConversation(Cursor cursor) {
        if (cursor==null) {
            return null;
        }

        try {
            // conversation
            int id_conversationID = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_ID);
            int id_conversationTitle = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_TITLE);
            int id_conversationTimeDelay = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_TIME_DELAY);
            int id_conversationTimeCreate = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_TIME_CREATE);
            int id_conversationTimeUpdate = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_TIME_UPDATED);
            int id_conversationFavorite = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_FAVORITE);
            int id_conversationLoop = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_LOOP);
            int id_conversationTypeConver = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_TYPE_CONVERSATON);
            int id_conversationCategoryID = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_REFER_ID_CATEGORY);

            Conversation conversation = new Conversation();
            conversation.setId(cursor.getInt(id_conversationID));
            conversation.setTitle(cursor.getString(id_conversationTitle));
            conversation.setTimeDelayDefault(cursor.getInt(id_conversationTimeDelay));
            conversation.setTimeCreate(cursor.getLong(id_conversationTimeCreate));
            conversation.setTimeUpdated(cursor.getLong(id_conversationTimeUpdate));
            conversation.setFavorite(cursor.getInt(id_conversationFavorite));
            conversation.setLoop(cursor.getInt(id_conversationLoop));
            conversation.setTypeConversation(cursor.getInt(id_conversationTypeConver));
            conversation.setIdCategory(cursor.getInt(id_conversationCategoryID));
            return conversation;
        } catch (Exception e) {
            Log.e(TAG, "Marlo convertOneCursorToConversation " + e.toString());
        }
        return null;
    }

    /**
     * Same contract as convertOneCursorToConversation; the category id is read as a long.
     */
    public static Category convertOneCursorToCategory(Cursor cursor) {
        if (cursor==null) {
            return null;
        }
        try {
            Category category = new Category();

            int id_categoryID = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_ID);
            int id_categoryTitle = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_TITLE);
            int id_categoryColor = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_COLOR);

            category.setIdCategory(cursor.getLong(id_categoryID));
            category.setTitleCategory(cursor.getString(id_categoryTitle));
            category.setHexaColor(cursor.getString(id_categoryColor));
            return category;
        } catch (Exception e) {
            Log.e(TAG, "Marlo convertOneCursorToCategory " + e.toString());
        }
        return null;
    }

    /**
     * Same contract; the chat's conversation id and its delay to the next chat come from
     * chat_conversation_id and one_chat_delay.
     */
    public static Chat convertOneCursorToChat(Cursor cursor) {
        if (cursor==null) {
            return null;
        }

        try {
            //chat
            int id_chatID = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_ONE_CHAT_ID);
            int id_chatType = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CHAT_TYPE);
            int id_chatContent = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CHAT_CONTENT);
            int id_chatIdConver = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CHAT_REFER_ID_CONVERSATION);
            int id_chatNotes = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CHAT_NOTE);
            int id_chatTimeDelay = cursor.getColumnIndex(MyDatabaseHelper.COLUMN_CHAT_DELAY);

            Chat chat = new Chat();
            chat.setId(cursor.getInt(id_chatID));
            chat.setTypeChat(cursor.getInt(id_chatType));
            chat.setContent(cursor.getString(id_chatContent));
            chat.setIdConversation(cursor.getInt(id_chatIdConver));
            chat.setNoteChat(cursor.getString(id_chatNotes));
            chat.setTimeDelayToNextChat(cursor.getInt(id_chatTimeDelay));
            return chat;
        } catch (Exception e) {
            Log.e(TAG, "Marlo convertOneCursorToChat " + e.toString());
        }
        return null;
    }

    /**
     * Writes title, delay, times, favorite, loop, type and category. Returns the new row id, or -1
     * on failure.
     */
    public long addConversation(Conversation conversation, SQLiteDatabase db)
    {
        ContentValues values = new ContentValues();

        values.put(COLUMN_CONVERSATION_TITLE, conversation.getTitle());
        values.put(COLUMN_CONVERSATION_TIME_DELAY, conversation.getTimeDelayDefault());
        values.put(COLUMN_TYPE_CONVERSATON, conversation.getTypeConversation());

        long timeCreate = conversation.getTimeCreate();
        long timeUpdated = conversation.getTimeUpdated();
        // A negative time such as -1 is replaced by the current time; zero or positive values are
        // kept as given.
        timeCreate = (timeCreate<0) ? System.currentTimeMillis() : timeCreate;
        timeUpdated = (timeUpdated<0) ? System.currentTimeMillis() : timeUpdated;

        values.put(COLUMN_CONVERSATION_TIME_CREATE, timeCreate);
        values.put(COLUMN_CONVERSATION_TIME_UPDATED, timeUpdated);
        values.put(COLUMN_CONVERSATION_FAVORITE, conversation.isFavor() ? 1 : 0);
        values.put(COLUMN_CONVERSATION_LOOP, conversation.getLoop());
        long idCategory = conversation.getIdCategory();
        // Any category id of 0 or below is stored as 0, e.g. -5 becomes 0, pointing at the default
        // category inserted with id 0.
        values.put(COLUMN_CONVERSATION_REFER_ID_CATEGORY, (idCategory<=0) ? 0 : idCategory);

        // Inserting Row
        return db.insert(TABLE_CONVERSATION, null, values);
    }

    //XML
    protected void addListConversation(ArrayList<Conversation> list, SQLiteDatabase db) {
        long idConvers;
        for (Conversation sourceConver : list) {
            //add Conversation
            idConvers = addConversation(sourceConver, db);
            // Chats are inserted only when the conversation row was created. Each chat first takes
            // the new row id as its conversation id, e.g. a conversation inserted as 12 gets chats
            // with chat_conversation_id 12.
            if (idConvers!=-1) {
                //add list chat of conversation.
                ArrayList<Chat> listChat = sourceConver.getListChat();
                if (listChat!=null) {
                    for (Chat cellChat: listChat) {
                        cellChat.setIdConversation(idConvers);
                    }
                }

                addListChat(sourceConver.getListChat(), db);
            }
        }
    }

    protected boolean addListChat(ArrayList<Chat> list, SQLiteDatabase db)
    {
        // Returns false only for a null list; failed inserts inside the loop are ignored and the
        // method still returns true.
        if (list==null) {
            return false;
        }

        for (Chat cellChat : list) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CHAT_TYPE, cellChat.getTypeChat());
            values.put(COLUMN_CHAT_CONTENT, cellChat.getContent());
            values.put(COLUMN_CHAT_REFER_ID_CONVERSATION, cellChat.getIdConversation());
            values.put(COLUMN_CHAT_DELAY, cellChat.getTimeDelayToNextChat());
            values.put(COLUMN_CHAT_NOTE, cellChat.getNoteChat());
            // Inserting Row
            db.insert(TABLE_ONE_CHAT, null, values);
        }
        return true;
    }

    protected void addListCategory(ArrayList<Category> list, SQLiteDatabase db) {
        // Categories here get ids from AUTOINCREMENT because no id is put, unlike in
        // addCategoryDefault.
        for (Category source : list) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_CONVERSATION_CATEGORY_TITLE, source.getTitleCategory());
            values.put(COLUMN_CONVERSATION_CATEGORY_COLOR, source.getHexaColor());
            // Inserting Row
            db.insert(TABLE_CONVERSATION_CATEGORY, null, values);
        }
    }

    protected long addCategoryDefault(Category source, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_CONVERSATION_CATEGORY_TITLE, source.getTitleCategory());
        values.put(COLUMN_CONVERSATION_CATEGORY_COLOR, source.getHexaColor());
        // The explicit id 0 overrides AUTOINCREMENT for this row. The insert returns 0 on success
        // and -1 on failure, e.g. when a row with id 0 already exists.
        values.put(COLUMN_CONVERSATION_CATEGORY_ID, 0);

        // Inserting Row
        return db.insert(TABLE_CONVERSATION_CATEGORY, null, values);
    }

    /**
     * Drops the context reference and then closes the static handle shared with other instances.
     */
    public void onDestroy() {
        if (mContext!=null) {
            mContext = null;
        }
        closeDB();
    }
}
