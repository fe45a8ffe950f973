/*
 * Reads and writes conversations and their chats in a SQLite database, using the helper inherited
 * from BaseViewDatabase. Reads build a query that left-joins each conversation to its category and
 * to its chats in one_chat. getDataConversationFollowSQL then folds the joined rows into
 * Conversation objects, each holding its category and a sorted chat list. Writes cover counting,
 * deleting a conversation together with its chats, adding, and a combined add-or-update that
 * replaces a conversation's whole chat list. Public methods mostly open their own database handle
 * and close it before returning.
 */
package assistant.plan.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.helper.HelperEntity;
import assistant.plan.com.util.ComunicateUltils;

import java.util.ArrayList;

public class ViewDataConversation extends BaseViewDatabase {
    private static final String TAG = "ViewDataConversation";

    public ViewDataConversation(Context context) {
        super(context);
        setTableName("conversation");
    }

    /**
     * Builds a nested query in three steps. The innermost SELECT filters conversation by the raw
     * condition. That result is left-joined to conversation_category on the category id and named
     * new_table. new_table is then left-joined to one_chat on the conversation id. Because both
     * joins are LEFT, a conversation with no category or no chats still gives one row, with empty
     * columns for the missing side. The condition is pasted in as plain SQL text, for example
     * "conversation_loop = 1".
     */
    private String getSQLQueryAllConversationFollowCondition(String condition) {
        return "SELECT * FROM" +
                " (SELECT * FROM (SELECT * FROM conversation WHERE " + condition + ")" +
                " AS conversation" +
                " LEFT JOIN conversation_category" +
                " ON " + BaseViewDatabase.matchTableAndParamSelect("conversation", "conversation_category_id")
                + " = " + BaseViewDatabase.matchTableAndParamSelect("conversation_category", "_id_conversation_category") + " )" +
                " AS new_table LEFT JOIN one_chat ON " +
                BaseViewDatabase.matchTableAndParamSelect("new_table", "_id_conversation") + " = " +
                BaseViewDatabase.matchTableAndParamSelect("one_chat", "chat_conversation_id");

    }

    // =================== filter data====================
    public ArrayList<Conversation> filterDataConversationFavor(boolean isFavorite) {
        // true gives the condition conversation_favorite = 1 and false gives conversation_favorite
        // = 0, so only rows holding exactly 0 or 1 can match.
        String sqlQueryAllConversationFollowCondition = getSQLQueryAllConversationFollowCondition("conversation_favorite = " + (isFavorite ? "1" : "0"));
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        ArrayList<Conversation> conversations = getDataConversationFollowSQL(sqlQueryAllConversationFollowCondition, db);
        // Closed only after getDataConversationFollowSQL returns; by then its finally block has
        // already closed the cursor.
        db.close();
        return conversations;
    }

    public ArrayList<Conversation> filterDataConversationLoop(boolean isLoop) {
        // Same pattern as the favorite filter, applied to conversation_loop.
        String sqlQueryAllConversationFollowCondition = getSQLQueryAllConversationFollowCondition("conversation_loop = " + (isLoop ? "1" : "0"));
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        ArrayList<Conversation> conversations = getDataConversationFollowSQL(sqlQueryAllConversationFollowCondition, db);
        db.close();
        return conversations;
    }

    public ArrayList<Conversation> filterDataConversation(int idCategory) {
        String sqlQueryAllConversation = "";
        // -1 means no category filter. The else branch repeats the same joins without the inner
        // WHERE, so every conversation is read. Any other value, for example 3, gives the
        // condition conversation_category_id = 3.
        if (idCategory != -1) {
            sqlQueryAllConversation = getSQLQueryAllConversationFollowCondition("conversation_category_id = " + idCategory);
        } else {
            sqlQueryAllConversation = "SELECT * FROM" +
                    " (SELECT * FROM conversation" +
                    " LEFT JOIN conversation_category" +
                    " ON " + BaseViewDatabase.matchTableAndParamSelect("conversation", "conversation_category_id")
                    + " = " + BaseViewDatabase.matchTableAndParamSelect("conversation_category", "_id_conversation_category") + " )" +
                    " AS new_table LEFT JOIN one_chat ON " +
                    BaseViewDatabase.matchTableAndParamSelect("new_table", "_id_conversation") + " = " +
                    BaseViewDatabase.matchTableAndParamSelect("one_chat", "chat_conversation_id");
        }
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        ArrayList<Conversation> conversations = getDataConversationFollowSQL(sqlQueryAllConversation, db);
        db.close();
        return conversations;
    }


    //============= get data===============

    private ArrayList<Conversation> getDataConversationFollowSQL(String sql, SQLiteDatabase db) {
        // The joined query returns one row per chat, so a conversation with two chats arrives as
        // two rows. This loop groups rows whose conversation id matches the previous row into one
        // Conversation. For rows (conv 1, chat 10), (conv 1, chat 11), (conv 2, no chat), it
        // yields conv 1 with chats [10, 11] and conv 2 with an empty list.
        ArrayList<Conversation> listConversations = new ArrayList<Conversation>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // An empty result skips the grouping and returns an empty list.
            if (cursor.moveToFirst()) {

                // The first row seeds the current conversation and its category before the loop
                // starts. The do-while then reads that same row again as its first pass.
                Conversation conversation = myDatabaseHelper.convertOneCursorToConversation(cursor);
                Category category = myDatabaseHelper.convertOneCursorToCategory(cursor);
                if (category != null)
                    conversation.setCategory(category);
                ArrayList<Chat> listChat = new ArrayList<Chat>();
                do {
                    Conversation rowConversation = myDatabaseHelper.convertOneCursorToConversation(cursor);
                    // A group ends only when the id differs from the current conversation's id.
                    boolean changeIdConversation = rowConversation.getId() != conversation.getId();
                    Chat chat = myDatabaseHelper.convertOneCursorToChat(cursor);
                    // The finished group is sorted, stored and added. A fresh list is then started
                    // for the new conversation.
                    if (changeIdConversation == true) {
                        HelperEntity.sortListChatReferId(listChat);
                        conversation.setListChat(listChat);
                        listConversations.add(conversation);
                        listChat = new ArrayList<Chat>();
                        // This row's chat belongs to the new conversation, so it opens the new
                        // list. A null chat is skipped, leaving that list empty.
                        if (chat != null)
                            listChat.add(chat);
                        conversation = rowConversation;
                        category = myDatabaseHelper.convertOneCursorToCategory(cursor);
                        if (category != null)
                            conversation.setCategory(category);
                    } else if (chat != null) {
                        listChat.add(chat);
                    }
                } while (cursor.moveToNext());

                // The last group has no following row to trigger the flush above, so it is
                // finished here.
                HelperEntity.sortListChatReferId(listChat);
                conversation.setListChat(listChat);
                listConversations.add(conversation);

            }
            // Runs after grouping, so the helper sets the final order and the order of the query
            // rows does not.
            HelperEntity.sortListConversationReferTimeUpdate(listConversations);
        } catch (Exception e) {
            Log.e(TAG, "Sam error getListConversation for sql = " + sql + " " + e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }

        return listConversations;
    }

    public ArrayList<Conversation> getAllDataConversation() {
        return filterDataConversation(-1);
    }

    // =============== utility ======================
    public int getConversationsCount() {
        int countConversation = 0;
        String countQuery = "SELECT  _id_conversation FROM conversation";
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        Cursor cursor = db.rawQuery(countQuery, null);
        countConversation = cursor.getCount();
        cursor.close();
        db.close();
        return countConversation;
    }

    /**
     * Counts the conversations whose conversation_favorite column is 1.
     */
    public int getConversationsFavor() {
        int countConversation = 0;
        String countQuery = "SELECT  _id_conversation FROM conversation WHERE " +
                "conversation_favorite = 1";
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        Cursor cursor = db.rawQuery(countQuery, null);
        countConversation = cursor.getCount();
        cursor.close();
        db.close();
        return countConversation;
    }

    /**
     * Counts the conversations whose conversation_loop column is 1.
     */
    public int getConversationsLoop() {
        int countConversation = 0;
        String countQuery = "SELECT  _id_conversation FROM conversation WHERE " +
                "conversation_loop = 1";
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        Cursor cursor = db.rawQuery(countQuery, null);
        countConversation = cursor.getCount();
        cursor.close();
        db.close();
        return countConversation;
    }

    // ====================== delete ==============================

    public boolean deleteConversation(Conversation conversation) {
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        // Removes the conversation row first, then every chat whose chat_conversation_id points to
        // it. Both deletes use the same id argument.
        int countDeleteConversation = db.delete("conversation", "_id_conversation = ?",
                new String[]{String.valueOf(conversation.getId())});
        int countDeleteChat = db.delete("one_chat", "chat_conversation_id = ?",
                new String[]{String.valueOf(conversation.getId())});
        boolean resultDelete = false;
        // Returns true when the conversation row was deleted, with or without chats.
        if (countDeleteConversation != 0) {
            resultDelete = true;
        }
        db.close();
        return resultDelete;
    }

    public boolean deleteListConversation(ArrayList<Conversation> listConversation) {
        boolean deleteResult = false;
        // Nothing selected deletes nothing, and this guard keeps the placeholder builder below
        // from getting size 0.
        if (listConversation.size() == 0)
            return deleteResult;
        // Turns the selected conversations into id strings, which become the bound arguments of
        // both IN clauses.
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        String listIdConversation[] = new String[listConversation.size()];
        for (int i = 0; i < listIdConversation.length; i++) {
            listIdConversation[i] = String.valueOf(listConversation.get(i).getId());
        }
        // The placeholder list is built from a char array of length n-1. Its NUL characters each
        // become "?,", and one final "?" is appended. For 3 ids: two NULs give "?,?," and adding
        // "?" gives "?,?,?", one placeholder per id.
        int resultDeleteConversation = db.delete("conversation",
                "_id_conversation IN (" + new String(new char[listIdConversation.length - 1]).replace("\0", "?,") + "?)", listIdConversation);
        int resultDeleteChat = db.delete("one_chat",
                "chat_conversation_id IN (" + new String(new char[listIdConversation.length - 1]).replace("\0", "?,") + "?)", listIdConversation);

        // Returns true only when at least one conversation row and at least one chat row were
        // removed.
        if (resultDeleteConversation != 0 && resultDeleteChat != 0)
            deleteResult = true;
        db.close();
        return deleteResult;
    }

    // =========== add ================
    public long addConversation(Conversation conversation) {
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();
        // The helper returns the new row id. addOrUpdateConversation treats -1 from the same
        // helper as a failed insert.
        long id = myDatabaseHelper.addConversation(conversation, db);
        db.close();
        return id;
    }

    public boolean checkExistConversation(long id) {
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();

        // Returns true when any row has this id.
        String sqlSelectAllConversation = "SELECT  * FROM conversation" +
                " WHERE _id_conversation = " + id;
        Cursor cursor = db.rawQuery(sqlSelectAllConversation, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count > 0;
    }


    // ================ update ====================
    public boolean updateOnlyConversation(Conversation conversation) {
        ContentValues dataConversation = new ContentValues();
        dataConversation.put("conversation_title", conversation.getTitle());
        dataConversation.put("conversation_time_delay", conversation.getTimeDelayDefault());
        // The update time is always the current clock time, not a value taken from the
        // Conversation object.
        dataConversation.put("conversation_time_update", System.currentTimeMillis());
        dataConversation.put("conversation_favorite", conversation.getFavorite());
        dataConversation.put("conversation_loop", conversation.getLoop());
        dataConversation.put("conversation_category_id", conversation.getIdCategory());
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        // Matches the row by id, and only the listed conversation columns are written. Chats are
        // handled separately.
        long countUpdate = db.update("conversation", dataConversation,
                "_id_conversation = " + conversation.getId(), null);
        db.close();
        // update returns the number of rows changed, so 0 means nothing was updated
        return countUpdate > 0;

    }

    /**
     * Returns the conversation's chats in cursor order, unsorted, with an empty list when none
     * exist.
     */
    public ArrayList<Chat> getListChatConversation(long idConversation) {
        ArrayList<Chat> listChat = new ArrayList<Chat>();
        SQLiteDatabase db = myDatabaseHelper.getMySQLite();

        String query = "SELECT  * FROM one_chat" +
                " WHERE chat_conversation_id = " + idConversation;
        Cursor cursor = db.rawQuery(query, null);
        Chat chat = null;
        if (cursor.moveToFirst()) {
            do {
                chat = myDatabaseHelper.convertOneCursorToChat(cursor);
                listChat.add(chat);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listChat;
    }

    public boolean addOrUpdateConversation(Conversation conversation, ArrayList<Chat> newListChat) {
        boolean isAddConversation;
        if (conversation == null)
            return false;
        // The id equal to the ComunicateUltils new-conversation value forces an insert. Any other
        // id is inserted only if no row with that id exists yet, otherwise it is updated.
        if (conversation.getId() == ComunicateUltils.VALUE_ADD_CONVERSAION_NEW) {
            isAddConversation = true;
        } else {
            isAddConversation = !checkExistConversation(conversation.getId());
        }
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        if (isAddConversation == true) {
            long idConversation = myDatabaseHelper.addConversation(conversation, db);
            if (idConversation == -1) {
                db.close();
                return false;
            }
            // The generated id is written back so the chats below are linked to the new row. There
            // are no old chats to remove, so null is passed.
            conversation.setId(idConversation);
            return updateListChatConversation(conversation, null, newListChat);
        } else {
            // && short-circuits, so the chats stay untouched when the conversation update changed
            // no rows. The old chat list is read from the database before it is replaced.
            return updateOnlyConversation(conversation)
                    && updateListChatConversation(conversation, getListChatConversation(conversation.getId()), newListChat);
        }
    }

    // replaces the old chats of the conversation with the new ones in the database
    protected boolean updateListChatConversation(Conversation conversation, ArrayList<Chat> oldListChat, ArrayList<Chat> newListChat) {
        // A null new list returns false before any chat is deleted.
        if (newListChat == null)
            return false;
        SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
        // Old chats are deleted before the new ones are inserted. The returned value reflects only
        // the delete; insert results are not checked.
        boolean resultDelete = deleteListChat(oldListChat, db);
        addListChat(newListChat, conversation.getId(), db);
        db.close();
        return resultDelete;
    }

    private boolean deleteListChat(ArrayList<Chat> listChat, SQLiteDatabase db) {
        boolean deleteResult = true;
        // A null or empty old list counts as a successful delete, which is the case on the add
        // path.
        if (listChat == null || listChat.size() == 0)
            return deleteResult;
        String listIdChat[] = new String[listChat.size()];
        for (int i = 0; i < listChat.size(); i++) {
            listIdChat[i] = String.valueOf(listChat.get(i).getId());
        }
        // Uses the same "?,"-per-id placeholder builder as deleteListConversation. The guard above
        // keeps the array length n-1 at zero or more.
        int countDelete = db.delete("one_chat",
                "_id_one_chat IN (" + new String(new char[listIdChat.length - 1]).replace("\0", "?,") + "?)", listIdChat);
        // false only when none of the given chat ids matched a row.
        if (countDelete == 0 && listIdChat.length > 0) {
            deleteResult = false;
        }
        return deleteResult;
    }

    private void addListChat(ArrayList<Chat> listChat, long idConversation, SQLiteDatabase db) {
        // Each chat is inserted with the given conversation id. The chat's own id is not written,
        // and the row id returned by insert is not read.
        for (Chat chat : listChat) {
            ContentValues dataChat = new ContentValues();
            dataChat.put("one_chat_type", chat.getTypeChat());
            dataChat.put("one_chat_content", chat.getContent());
            dataChat.put("chat_conversation_id", idConversation);
            dataChat.put("one_chat_note", chat.getNoteChat());
            dataChat.put("one_chat_delay", chat.getTimeDelayToNextChat());
            db.insert("one_chat", null, dataChat);
        }
    }
}
