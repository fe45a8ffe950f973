/*
 * Robolectric tests of the database layer. One test drives the category table through the
 * ContentResolver at ConversationProvider's category uri and also checks the insert through
 * ComonUtils.getListCategory. The other test saves a conversation through ViewDataConversation and
 * reads it back by title.
 */
package assistant.plan.com.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.util.ComonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ConversationProviderTest {

    private int countTitle(ContentResolver resolver, String title) {
        // Counts rows whose title equals the argument exactly; try-with-resources closes each
        // cursor.
        try (Cursor cursor = resolver.query(ConversationProvider.CONTENT_URI_CATEGORY, null,
                MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_TITLE + "=?", new String[]{title}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void categoryTableAnswersInsertQueryUpdateDeleteThroughTheResolver() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_TITLE, "Work");
        values.put(MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_COLOR, "#FF0000");
        Uri inserted = resolver.insert(ConversationProvider.CONTENT_URI_CATEGORY, values);
        // parseId reads the new row's id from the end of the returned uri.
        long id = ContentUris.parseId(inserted);
        assertTrue(id > 0);
        assertEquals(1, countTitle(resolver, "Work"));

        ArrayList<Category> categories = ComonUtils.getListCategory(RuntimeEnvironment.getApplication());
        boolean found = false;
        for (Category category : categories) {
            found |= category.getTitleCategory().equals("Work");
        }
        assertTrue(found);

        values.put(MyDatabaseHelper.COLUMN_CONVERSATION_CATEGORY_TITLE, "Home");
        // An update by the id uri touches exactly one row, renaming Work to Home, so only the new
        // title counts afterwards.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(ConversationProvider.CONTENT_URI_CATEGORY, id), values, null, null));
        assertEquals(0, countTitle(resolver, "Work"));
        assertEquals(1, countTitle(resolver, "Home"));

        // A delete by the same id removes exactly that row.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(ConversationProvider.CONTENT_URI_CATEGORY, id), null, null));
        assertEquals(0, countTitle(resolver, "Home"));
    }

    @Test
    public void savedConversationKeepsItsDelayAndType() {
        ViewDataConversation data = new ViewDataConversation(RuntimeEnvironment.getApplication());
        // The 5 passed here is what is read back as the default delay, and the type is set
        // separately after construction.
        Conversation conversation = new Conversation("Timed", 5, -1, 0);
        conversation.setTypeConversation(2);
        assertTrue(data.addOrUpdateConversation(conversation, new ArrayList<>(Collections.singletonList(new Chat(0, "Hi")))));
        for (Conversation saved : data.getAllDataConversation()) {
            if (saved.getTitle().equals("Timed")) {
                assertEquals(5, saved.getTimeDelayDefault());
                assertEquals(2, saved.getTypeConversation());
                // Stops at the first match; the test fails only if no saved conversation has the
                // title.
                return;
            }
        }
        fail("not saved");
    }
}
