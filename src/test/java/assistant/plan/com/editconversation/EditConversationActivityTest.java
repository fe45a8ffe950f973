/*
 * Drives the conversation editor end to end under Robolectric, reaching it through the home
 * screen. open() starts home, clicks its add button or taps a row, and builds the editor from the
 * intent home started for a result. Each test then works the editor's widgets, toolbar menu,
 * dialogs and list through the helpers below, most of which idle the main looper so posted work
 * has run before the next check. result() needs open() first in the same test, because it hands
 * the editor's result back to the home activity and intent that open() kept. Saved rows are then
 * read from the database to check what was stored.
 */
package assistant.plan.com.editconversation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import assistant.plan.com.R;
import assistant.plan.com.category.Activity.CategoryAcitivity;
import assistant.plan.com.conversation.Activity.ConversationOnlineActivity;
import assistant.plan.com.database.ViewDataConversation;
import assistant.plan.com.editconversation.Activity.EditConversationActivity;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.home.Activity.HomeActivity;
import assistant.plan.com.home.HomeActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditConversationActivityTest {

    /** The device's songs, as the media store answers them. */
    public static class Songs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order and answers the same two rows, _id 11
         * and 12, so the media dialog lists Sunrise at position 0 and Rain at position 1; the test
         * that needs it registers it under the authority media.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "artist", "duration"});
            c.addRow(new Object[]{11L, "Sunrise", "Band", 65000L});
            c.addRow(new Object[]{12L, "Rain", "Band", 120000L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The home activity open() started; result() delivers the editor's result to it so its list
     * can be checked afterwards.
     */
    private HomeActivity home;
    /**
     * The intent and request code home started for the editor, kept by open() for result() and for
     * building a second editor from the same intent.
     */
    private IntentForResult started;

    /**
     * Runs the tasks due on the main looper, so clicks, menu updates and dialog work posted by the
     * code under test have finished before anything is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The editor on the intent home starts: from its add button (row -1) or a tap on a row. */
    private EditConversationActivity open(int row) {
        home = HomeActivityTest.start();
        if (row < 0) home.findViewById(R.id.button_add_conversation).performClick();
        else tap(HomeActivityTest.list(home), row);
        // The editor is not started by Robolectric on its own: the intent home started for a
        // result is taken, its request code must be 86, and the activity is then built from it.
        started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(86, started.requestCode);
        // setup() runs create, start and resume; the idle after it lets work the editor posted
        // while starting finish before the test acts.
        EditConversationActivity editor = Robolectric.buildActivity(EditConversationActivity.class, started.intent).setup().get();
        idle();
        return editor;
    }

    /** What the editor returned, after home has received it. */
    private Conversation result(Activity editor, int expected) {
        // The editor must have called finish; the tests expect key_result_activity_edit to be 1
        // after saving a new conversation, 4 after saving an existing one, 2 after deleting a
        // stored one and 3 after dropping one never saved.
        assertTrue(editor.isFinishing());
        Intent data = shadowOf(editor).getResultIntent();
        assertEquals(expected, data.getIntExtra("key_result_activity_edit", 0));
        // Feeding the result back to home is what lets a test check home's list afterwards, as in
        // the first test where the new row shows first of four.
        shadowOf(home).receiveResult(started.intent, shadowOf(editor).getResultCode(), data);
        idle();
        // The returned conversation is used for its id; stored() then reads the row from the
        // database rather than trusting this copy.
        return (Conversation) data.getSerializableExtra("conversation_param");
    }

    private static RecyclerView list(Activity editor) {
        RecyclerView list = editor.findViewById(R.id.list_chat);
        // Exact width 1080 with an unspecified height, then a layout 8000 pixels tall, so the rows
        // of these short lists all get bound holders; findViewHolderForAdapterPosition returns
        // null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Down and up at the row's centre 50 ms apart, well under the long-press timeout, so the
        // row sees a click rather than a long press.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static boolean shown(Activity editor, int item) {
        // Idles first so any menu update posted by the last action has run before visibility is
        // read.
        idle();
        return ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(item).isVisible();
    }

    private static void menu(Activity editor, int item) {
        // Asserts the item is visible before acting, since a user can only pick a shown item.
        assertTrue(shown(editor, item));
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static void typeInOverlay(Activity editor, String text) {
        // Only valid while the one-chat edit overlay is open, which in these tests a tap on a text
        // chat or the assistant button on its first spinner choice brings up.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_all_edit_one_chat).getVisibility());
        ((EditText) editor.findViewById(R.id.edit_text_keypad_chat)).setText(text);
        // Switching the keypad back to voice is the step that commits the typed text: afterwards
        // the chat holds exactly this text.
        editor.findViewById(R.id.button_change_edit_to_voice).performClick();
        idle();
    }

    /** The time picker: the three wheels turned to h, m, s, then OK. */
    private static void pickTime(int h, int m, int s) {
        // Takes the most recent alert dialog, which is the time picker the preceding tap or long
        // press opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup picker = (ViewGroup) shadowOf(dialog).getView();
        int[] values = {h, m, s};
        // The picker's first three children are the hour, minute and second wheels in that order;
        // pickTime(0, 1, 5) sets 0 h 1 min 5 s, which the tests read back as a delay of 65 and as
        // 01:05 on the delay label.
        for (int i = 0; i < 3; i++) ((NumberPicker) picker.getChildAt(i)).setValue(values[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View dialog(Activity activity, String tag) {
        // findFragmentByTag gives null when no fragment with that tag has been added, and getView
        // then throws a NullPointerException.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The drag and swipe callback the editor attached to its list. */
    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // The callback sits in ItemTouchHelper's private field mCallback, so it is read by
        // reflection and its onMove and onSwiped are called directly instead of simulating drags.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // ItemTouchHelper attaches itself as one of the list's item decorations, so the loop walks
        // them until it finds it; with none attached, getItemDecorationAt throws once the index
        // passes the count.
        for (int i = 0; ; i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
        }
    }

    private static Conversation stored(Activity activity, long id) {
        // Reads every conversation from the database and matches by id; gives null when the id is
        // gone, which the delete test relies on.
        for (Conversation c : new ViewDataConversation(activity).getAllDataConversation()) if (c.getId() == id) return c;
        return null;
    }

    private static String chats(Conversation conversation) {
        StringBuilder b = new StringBuilder();
        for (Chat c : conversation.getListChat()) {
            // Each chat becomes its type, a colon and its content, with the delay after a slash
            // only for type 2; a type 2 chat with delay 65 renders as 2:/65 and an empty type 1
            // chat as 1:.
            b.append(c.getTypeChat()).append(':').append(c.getContent()).append(c.getTypeChat() == 2 ? "/" + c.getTimeDelayToNextChat() : "").append(' ');
        }
        // trim drops the last space so whole strings compare exactly.
        return b.toString().trim();
    }

    @Test
    public void newConversationWithTitleCategoryFavouriteAndLoopIsSaved() {
        EditConversationActivity editor = open(-1);
        // A new, untouched conversation has nothing to save, so the save item starts hidden.
        assertFalse(shown(editor, R.id.option_save_conversation));
        ((EditText) editor.findViewById(R.id.title_conversation)).setText("Evening walk");
        editor.findViewById(R.id.text_category_conversation).performClick();
        // The category button starts the category screen for a result with request code 96; that
        // screen is built from the intent and its add row opens the ChooseColorDialog.
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(96, pick.requestCode);
        CategoryAcitivity categories = Robolectric.buildActivity(CategoryAcitivity.class, pick.intent).setup().get();
        categories.findViewById(R.id.layout_item_category_add).performClick();
        idle();
        ((EditText) dialog(categories, "ChooseColorDialog").findViewById(R.id.edit_name_category)).setText("Walks");
        dialog(categories, "ChooseColorDialog").findViewById(R.id.dialog_choose_color_complete).performClick();
        // The category screen's result is handed back by hand, and the button then shows the new
        // category's name.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("Walks", ((Button) editor.findViewById(R.id.text_category_conversation)).getText().toString());
        // Favour and loop are toggles on the toolbar menu; menu() checks each is visible before
        // clicking it.
        menu(editor, R.id.option_favor_conversation);
        menu(editor, R.id.option_loop_conversation);
        menu(editor, R.id.option_save_conversation);

        Conversation row = stored(editor, result(editor, 1).getId());
        assertEquals("Evening walk", row.getTitle());
        assertEquals("Walks", row.getCategory().getTitleCategory());
        assertTrue(row.isFavor());
        assertTrue(row.isLoop());
        RecyclerView homeList = HomeActivityTest.list(home);
        // Three seeded conversations plus the new one, with the new one at the top.
        assertEquals(4, homeList.getAdapter().getItemCount());
        assertTrue(HomeActivityTest.rowText(homeList, 0).startsWith("Evening walk"));
    }

    @Test
    public void eachChatTypeIsAddedAndSavedInOrder() {
        // The media dialog reads songs from the authority media, so the fake provider is
        // registered before the editor opens.
        Robolectric.setupContentProvider(Songs.class, "media");
        EditConversationActivity editor = open(-1);
        View user = editor.findViewById(R.id.view_click_user_add_chat);
        View assistant = editor.findViewById(R.id.view_click_google_add_chat);
        // With the user spinner on its first choice, a click adds an empty type 1 chat, the first
        // entry of the expected string.
        user.performClick();
        ((Spinner) editor.findViewById(R.id.spinner_change_option_add_chat_me)).setSelection(1);
        idle();
        // On the second user choice a long press only sets the delay, here to 0 h 1 min 5 s, and
        // the click after it adds a type 2 chat with delay 65.
        user.performLongClick();
        pickTime(0, 1, 5);
        user.performClick();
        // The assistant button on its first choice opens the text overlay, which is filled with
        // Good morning.
        assistant.performClick();
        typeInOverlay(editor, "Good morning");
        ((Spinner) editor.findViewById(R.id.spinner_change_option_add_chat_assistant)).setSelection(1);
        idle();
        assistant.performClick();
        idle();
        RecyclerView songs = dialog(editor, "choose_media").findViewById(R.id.list_media_play);
        songs.measure(0, 0);
        songs.layout(0, 0, 1080, 2000);
        songs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_click_choose_item).performClick();
        dialog(editor, "choose_media").findViewById(R.id.dialog_choose_media_complete).performClick();
        // Add list media asks for a lead-in text, then for each song from the provider in order
        // adds a text chat of that text plus the title followed by a type 3 chat of the song,
        // giving the last four entries below.
        menu(editor, R.id.option_add_list_media);
        ((EditText) dialog(editor, "add_list_media").findViewById(R.id.content_google_before_name_song)).setText("Now playing");
        dialog(editor, "add_list_media").findViewById(R.id.dialog_add_list_media_complete).performClick();
        menu(editor, R.id.option_save_conversation);

        assertEquals("1: 2:/65 0:Good morning 3:Rain 0:Now playing Sunrise 3:Sunrise 0:Now playing Rain 3:Rain",
                chats(stored(editor, result(editor, 1).getId())));
        // the next editor opens with the spinner choices and the delay last used
        EditConversationActivity next = Robolectric.buildActivity(EditConversationActivity.class, started.intent).setup().get();
        idle();
        assertEquals(1, ((Spinner) next.findViewById(R.id.spinner_change_option_add_chat_me)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) next.findViewById(R.id.spinner_change_option_add_chat_assistant)).getSelectedItemPosition());
        // The delay picked as 0, 1, 5 shows as 01:05 in the next editor.
        assertEquals("01:05", ((TextView) next.findViewById(R.id.text_time_delay)).getText().toString());
    }

    @Test
    public void chatsAreChangedReorderedAndRemoved() throws Exception {
        // Morning routine: 0 Good morning, 1 Did you sleep well?, 2 wait, 3 Drink..., 4 auto 5 s, 5 Now brush..., 6 Have a great day.
        EditConversationActivity editor = open(0);
        RecyclerView list = list(editor);
        // Row 4 is the automatic 5 s wait; a tap opens the time picker, and 20 s replaces its
        // delay, giving 2:/20.
        tap(list, 4);
        pickTime(0, 0, 20);
        // Row 0 is a text chat, so a tap opens the overlay and Hello replaces Good morning.
        tap(list, 0);
        typeInOverlay(editor, "Hello");
        ItemTouchHelper.Callback callback = touchCallback(list);
        // Moving row 1 onto row 0 swaps them, so Did you sleep well? comes first.
        callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        // The list is laid out again so the holder for row 6, Have a great day., is found after
        // the move; a left swipe removes it.
        callback.onSwiped(list(editor).findViewHolderForAdapterPosition(6), ItemTouchHelper.LEFT);
        menu(editor, R.id.option_save_conversation);

        // Result 4 marks an existing conversation saved; six chats remain and all four edits are
        // stored.
        assertEquals("0:Did you sleep well? 0:Hello 1: 0:Drink a glass of water and stretch for a minute. 2:/20 0:Now brush your teeth and get dressed.",
                chats(stored(editor, result(editor, 4).getId())));
    }

    @Test
    public void saveIsShownOnlyWhileTheConversationDiffersFromTheSavedOne() {
        EditConversationActivity editor = open(0);
        EditText title = editor.findViewById(R.id.title_conversation);
        assertFalse(shown(editor, R.id.option_save_conversation));
        // Save follows a comparison with the stored values rather than with whether anything was
        // typed: a changed title shows it and the old title typed back hides it.
        title.setText("Morning");
        assertTrue(shown(editor, R.id.option_save_conversation));
        title.setText("Morning routine");
        assertFalse(shown(editor, R.id.option_save_conversation));
        // the title typed back leaves an added chat unsaved: save stays
        editor.findViewById(R.id.view_click_user_add_chat).performClick();
        title.setText("Morning");
        title.setText("Morning routine");
        assertTrue(shown(editor, R.id.option_save_conversation));
    }

    @Test
    public void aLongPressOnTheUserButtonSetsTheDelayAndAddsNoChat() {
        EditConversationActivity editor = open(-1);
        ((Spinner) editor.findViewById(R.id.spinner_change_option_add_chat_me)).setSelection(1);
        idle();
        View user = editor.findViewById(R.id.view_click_user_add_chat);
        long t = SystemClock.uptimeMillis();
        // Down, then the looper runs 100 ms past the long-press timeout so the long press fires,
        // then up; the test then checks no chat was added.
        user.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        user.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        pickTime(0, 0, 30);

        // 30 s shows as 00:00:30 on the delay label, and the list stays empty.
        assertEquals("00:00:30", ((TextView) editor.findViewById(R.id.text_time_delay)).getText().toString());
        assertEquals(0, list(editor).getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheConversation() {
        EditConversationActivity editor = open(0);
        // The id comes from the intent home passed, read before anything is deleted.
        long id = ((Conversation) editor.getIntent().getSerializableExtra("conversation_param")).getId();
        menu(editor, R.id.option_delete_conversation);
        // The left button of the notice dismisses it and the editor keeps running.
        dialog(editor, "notice_delete").findViewById(R.id.left).performClick();
        idle();
        assertFalse(editor.isFinishing());
        menu(editor, R.id.option_delete_conversation);
        // The right button confirms: the editor finishes with result 2, the row is gone from the
        // database and home lists two conversations.
        dialog(editor, "notice_delete").findViewById(R.id.right).performClick();
        idle();

        assertEquals(id, result(editor, 2).getId());
        assertNull(stored(editor, id));
        assertEquals(2, HomeActivityTest.list(home).getAdapter().getItemCount());
        // a new one that was never saved is only dropped
        editor = open(-1);
        menu(editor, R.id.option_delete_conversation);
        dialog(editor, "notice_delete").findViewById(R.id.right).performClick();
        idle();
        // Result 3 for a conversation never stored, and the database still holds two.
        result(editor, 3);
        assertEquals(2, new ViewDataConversation(editor).getConversationsCount());
    }

    @Test
    public void playOpensThePlayerOnTheConversationAsShown() {
        EditConversationActivity editor = open(0);
        tap(list(editor), 0);
        typeInOverlay(editor, "Hello");
        // Nothing is saved before play: the player gets the conversation as the editor holds it,
        // with Hello in place of Good morning and the 5 s wait unchanged as 2:/5.
        menu(editor, R.id.option_play_conversation);

        // The player is started with a plain startActivity, not for a result.
        Intent play = shadowOf(editor).getNextStartedActivity();
        assertEquals(ConversationOnlineActivity.class.getName(), play.getComponent().getClassName());
        Conversation conversation = (Conversation) play.getSerializableExtra("conversation_param");
        assertEquals("Morning routine", conversation.getTitle());
        assertEquals("0:Hello 0:Did you sleep well? 1: 0:Drink a glass of water and stretch for a minute. 2:/5 0:Now brush your teeth and get dressed. 0:Have a great day.",
                chats(conversation));
    }
}
