/*
 * Exercises the home screen's conversation list, drawer filters, selection mode, results from the
 * editor, categories and settings screens, and ad counters under Robolectric, on a database seeded
 * with three conversations: Morning routine, Short workout and Hello. Tests change the database or
 * preferences through the app's own data classes first, then build HomeActivity with start(), so
 * the activity reads the changed state when created. Rows are read back as text by walking each
 * row's visible TextViews, and drawer lists are opened and laid out by hand since nothing draws.
 * The editor is sometimes built from the started intent and sometimes imitated by writing the
 * database and handing home a result intent; start(), list() and rowText() are public for the
 * editor tests.
 */
package assistant.plan.com.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import assistant.plan.com.R;
import assistant.plan.com.category.Activity.CategoryAcitivity;
import assistant.plan.com.database.ViewDataCategory;
import assistant.plan.com.database.ViewDataConversation;
import assistant.plan.com.editconversation.Activity.EditConversationActivity;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.home.Activity.HomeActivity;
import assistant.plan.com.setting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    public static HomeActivity start() {
        // setup() runs create, start and resume; the idle afterwards lets posted list and drawer
        // work finish.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    public static RecyclerView list(HomeActivity activity) {
        return laidOut(activity, R.id.list_conversation);
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Both measure specs are unspecified, then a 1080 by 4000 layout gives holders to the rows
        // of these short lists, which titleAt and rowText need.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // lets the row animations end, so a removed row no longer sits under the finger
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    static String titleAt(RecyclerView list, int position) {
        // Throws a NullPointerException when the position has no laid-out holder, so callers lay
        // the list out first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_conversation)).getText().toString();
    }

    /** Every text the row shows, in layout order. */
    public static String rowText(RecyclerView list, int position) {
        StringBuilder text = new StringBuilder();
        collectText(list.findViewHolderForAdapterPosition(position).itemView, text);
        // trim drops the space after the last separator, so a drawer row with label All and count
        // 3 reads All | 3 |.
        return text.toString().trim();
    }

    private static void collectText(View view, StringBuilder text) {
        // Views that are gone or invisible are skipped with everything inside them, so the text
        // matches what is on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are collected.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Kept in adapter order, unsorted, so drawer checks also check the order of the rows.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(rowText(list, i));
        return rows;
    }

    private static List<String> titles(HomeActivity activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(titleAt(list, i));
        // Sorted so the assertions don't depend on the order of the list.
        Collections.sort(titles);
        return titles;
    }

    private static RecyclerView drawer(HomeActivity activity, int id) {
        ((DrawerLayout) activity.findViewById(R.id.activity_main_drawer)).openDrawer(GravityCompat.START, false);
        return laidOut(activity, id);
    }

    /** Nothing draws here: the drawer's slide is run by hand until it settles. */
    private static boolean drawerOpen(HomeActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a row tap starts closing the drawer, the second of idling plus computeScroll lets
        // the close finish; after tapping Favourites the drawer reads closed.
        drawer.computeScroll();
        idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** A finger on the row: a tap, or a long press when held. */
    private static void touch(RecyclerView list, int position, boolean hold) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // 10 pixels in from the row's left edge, halfway down.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the looper for a second goes past the long-press timeout, so the row gets a long
        // press instead of a tap.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A tap on the action shown with this word. */
    private static void clickActionModeItem(View view, String word) {
        // Clicks each shown TextView with a click listener whose text is exactly the word, and
        // searches a group's children only when the group itself is not a match; in selection mode
        // this finds the Delete action in the decor view.
        if (view instanceof TextView && view.isShown() && view.hasOnClickListeners() && word.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickActionModeItem(((ViewGroup) view).getChildAt(i), word);
        }
        // Idles after every visit, recursive ones included, so the click's work has run before the
        // caller checks.
        idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static ViewDataConversation data() {
        // A new data object on the application context, usable before any activity exists.
        return new ViewDataConversation(RuntimeEnvironment.getApplication());
    }

    private static Conversation find(String title) {
        for (Conversation conversation : data().getAllDataConversation()) {
            // First conversation with exactly this title, or null when none has it.
            if (conversation.getTitle().equals(title)) return conversation;
        }
        return null;
    }

    @Test
    public void firstStartListsTheSeededConversations() {
        HomeActivity activity = start();
        RecyclerView list = list(activity);
        // title, preview (the longest chat between its neighbours), chat count, updated time
        String row = rowText(list, 0);
        assertTrue(row, row.matches(Pattern.quote("Morning routine | ... | Drink a glass of water and stretch for a minute. | ... | 7 chats | ") + "\\d\\d:\\d\\d \\|"));
        assertEquals(Arrays.asList("Short workout", "Hello"), Arrays.asList(titleAt(list, 1), titleAt(list, 2)));
        assertEquals("2 chats", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.number_chat_conversation)).getText());
        GradientDrawable strip = (GradientDrawable) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_color_category_conversation).getBackground();
        // The row's category strip of Morning routine, which has no category, is painted with this
        // colour.
        assertEquals(0xFF0A0A0A, strip.getColor().getDefaultColor());
        // The empty-list notice stays gone while there are rows.
        assertEquals(View.GONE, visibility(activity, R.id.layout_notification_list_conversation));
    }

    @Test
    public void drawerRowsFilterTheList() {
        // Work is inserted and its id kept; Hello becomes a looping Work conversation and Short
        // workout a favourite, all before home starts so it reads them.
        long work = new ViewDataCategory(RuntimeEnvironment.getApplication()).insertCategory(new Category("Work", "#FF0000"));
        Conversation hello = find("Hello");
        hello.setLoop(1);
        hello.setIdCategory(work);
        data().updateOnlyConversation(hello);
        Conversation workout = find("Short workout");
        workout.setFavorite(1);
        data().updateOnlyConversation(workout);
        HomeActivity activity = start();

        RecyclerView menu = drawer(activity, R.id.menu_list_main);
        RecyclerView categories = laidOut(activity, R.id.menu_list_category);
        // Each drawer row is a label and a count: three in all, one favourite, one looping; by
        // category two have none and one is Work.
        assertEquals(Arrays.asList("All | 3 |", "Favourites | 1 |", "Loop | 1 |"), rows(menu));
        assertEquals(Arrays.asList("No category | 2 |", "Work | 1 |"), rows(categories));
        assertTrue(drawerOpen(activity));
        // Tapping Favourites filters the list to Short workout, shows its star and closes the
        // drawer.
        touch(menu, 1, false);
        assertEquals(Collections.singletonList("Short workout"), titles(activity));
        assertEquals(View.VISIBLE, list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_conversation_favor).getVisibility());
        assertFalse(drawerOpen(activity));
        touch(drawer(activity, R.id.menu_list_main), 2, false);
        assertEquals(Collections.singletonList("Hello"), titles(activity));
        assertEquals(View.VISIBLE, list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_conversation_loop).getVisibility());
        // Category row 0 is No category and row 1 is Work.
        touch(drawer(activity, R.id.menu_list_category), 0, false);
        assertEquals(Arrays.asList("Morning routine", "Short workout"), titles(activity));
        touch(drawer(activity, R.id.menu_list_category), 1, false);
        assertEquals(Collections.singletonList("Hello"), titles(activity));
        touch(drawer(activity, R.id.menu_list_main), 0, false);
        // All brings back the three.
        assertEquals(3, titles(activity).size());
    }

    @Test
    public void drawerButtonsFoldCategoriesAndOpenCategoriesAndSettings() {
        HomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        drawer(activity, R.id.menu_list_main);
        // The fold button hides the category list after an animation that the one-second idle
        // runs; a second click shows it again.
        activity.findViewById(R.id.button_show_list_category).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, visibility(activity, R.id.layout_menu_category));
        activity.findViewById(R.id.button_show_list_category).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_menu_category));

        activity.findViewById(R.id.button_manage_category).performClick();
        ShadowActivity.IntentForResult categories = shadow.getNextStartedActivityForResult();
        assertEquals(CategoryAcitivity.class.getName(), categories.intent.getComponent().getClassName());
        assertEquals(1, categories.intent.getIntExtra("activity_category", 0));
        assertEquals(96, categories.requestCode);

        activity.findViewById(R.id.button_setting).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(868, settings.requestCode);
        // settings turned "show length" off: the preview shows the first chat
        new PrefManager(activity).setShowLengthChatConversation(false);
        // A RESULT_OK with an empty intent is enough for home to redraw its rows with the current
        // preferences, so the preview becomes the first chat.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals("Good morning. Time to get up.", ((TextView) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_chat_specical)).getText());
    }

    @Test
    public void categoriesResultKeepsTheSelectedCategoryFilter() {
        ViewDataCategory categories = new ViewDataCategory(RuntimeEnvironment.getApplication());
        Category home = new Category("Home", "#00FF00");
        home.setIdCategory(categories.insertCategory(home));
        Category work = new Category("Work", "#FF0000");
        work.setIdCategory(categories.insertCategory(work));
        Conversation hello = find("Hello");
        hello.setIdCategory(work.getIdCategory());
        data().updateOnlyConversation(hello);
        HomeActivity activity = start();
        // Category rows are No category, Home and Work in that order, so row 2 filters to Hello,
        // the only Work conversation.
        touch(drawer(activity, R.id.menu_list_category), 2, false);
        assertEquals(Collections.singletonList("Hello"), titles(activity));

        // the categories screen deletes the row before the selected one, then the selected one
        for (Category deleted : Arrays.asList(home, work)) {
            activity.findViewById(R.id.button_manage_category).performClick();
            ShadowActivity.IntentForResult manage = shadowOf(activity).getNextStartedActivityForResult();
            categories.deleteListCategory(new ArrayList<>(Collections.singletonList(deleted)));
            shadowOf(activity).receiveResult(manage.intent, Activity.RESULT_OK, new Intent().putExtra("key_result_activity_category", 1));
            idle();
            // Deleting Home keeps the Work filter though Work moved up a row; deleting Work drops
            // the filter and all three show.
            assertEquals(deleted == home ? Collections.singletonList("Hello") : Arrays.asList("Hello", "Morning routine", "Short workout"), titles(activity));
        }
        // Hello falls back to No category once Work is deleted, so that row counts three.
        assertEquals(Collections.singletonList("No category | 3 |"), rows(drawer(activity, R.id.menu_list_category)));
    }

    @Test
    public void selectionModeDeletesFromDatabaseAndList() {
        Conversation empty = new Conversation("No chats yet", new ArrayList<Chat>());
        // Id -1 makes addOrUpdateConversation insert it as new, and it then heads the list.
        empty.setId(-1);
        data().addOrUpdateConversation(empty, new ArrayList<Chat>());
        HomeActivity activity = start();
        RecyclerView list = list(activity);
        assertEquals("No chats yet", titleAt(list, 0));

        // the menu's edit item opens selection mode with nothing chosen
        shadowOf(activity).clickMenuItem(R.id.option_menu_edit);
        idle();
        assertEquals(View.GONE, visibility(activity, R.id.button_add_conversation));
        touch(list(activity), 0, false);
        // Deleting the one chosen row leaves three and ends selection mode, which brings the add
        // button back.
        clickActionModeItem(activity.getWindow().getDecorView(), "Delete");
        assertEquals(3, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, visibility(activity, R.id.button_add_conversation));

        // a long press opens it on that row
        touch(list(activity), 0, true);
        // Rows 1 and 2 join the long-pressed row 0, so Delete removes all three.
        touch(list(activity), 1, false);
        touch(list(activity), 2, false);
        clickActionModeItem(activity.getWindow().getDecorView(), "Delete");
        assertEquals(0, data().getConversationsCount());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        // The empty notice shows and the drawer's All row counts zero.
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_notification_list_conversation));
        assertEquals(Collections.singletonList("All | 0 |"), rows(drawer(activity, R.id.menu_list_main)));
    }

    @Test
    public void editorResultsApplyToTheListWithoutRestart() {
        HomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        // a tap opens the editor on that conversation; it saves it as a favourite under a new title
        touch(list(activity), 0, false);
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(EditConversationActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(86, edit.requestCode);
        Conversation updated = (Conversation) edit.intent.getSerializableExtra("conversation_param");
        assertEquals("Morning routine", updated.getTitle());
        // The editor is imitated: the passed conversation is changed and written to the database,
        // then home receives result 4 with it.
        updated.setTitle("Evening routine");
        updated.setFavorite(1);
        data().addOrUpdateConversation(updated, updated.getListChat());
        shadow.receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("key_result_activity_edit", 4).putExtra("conversation_param", updated));
        idle();
        // Home updates the row and the drawer's favourite count without restarting.
        assertEquals("Evening routine", titleAt(list(activity), 0));
        assertEquals(Arrays.asList("All | 3 |", "Favourites | 1 |"), rows(drawer(activity, R.id.menu_list_main)));

        // the add button passes the category chosen in the drawer; the editor saves a new one
        touch(drawer(activity, R.id.menu_list_category), 0, false);
        activity.findViewById(R.id.button_add_conversation).performClick();
        ShadowActivity.IntentForResult add = shadow.getNextStartedActivityForResult();
        assertEquals(86, add.requestCode);
        // A new conversation gets no conversation extra, only the category chosen in the drawer,
        // here No category with id 0.
        assertNull(add.intent.getSerializableExtra("conversation_param"));
        Category category = (Category) add.intent.getSerializableExtra("insert_category_in_conversaiton");
        assertEquals(0, category.getIdCategory());
        Conversation added = new Conversation("Lunch", new ArrayList<>(Collections.singletonList(new Chat())));
        // Id -1 makes the data class insert it; result 1 then puts Lunch at the top and No
        // category counts four.
        added.setId(-1);
        data().addOrUpdateConversation(added, added.getListChat());
        shadow.receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("key_result_activity_edit", 1).putExtra("conversation_param", added));
        idle();
        assertEquals("Lunch", titleAt(list(activity), 0));
        assertEquals("No category | 4 |", rows(drawer(activity, R.id.menu_list_category)).get(0));

        // the editor deletes each in turn; the last one leaves the empty notice
        while (list(activity).getAdapter().getItemCount() > 0) {
            touch(list(activity), 0, false);
            ShadowActivity.IntentForResult delete = shadow.getNextStartedActivityForResult();
            Conversation deleted = (Conversation) delete.intent.getSerializableExtra("conversation_param");
            // Each pass deletes the top row from the database and sends result 2 with it, so home
            // removes that row; with three seeded plus Lunch the loop runs four times.
            data().deleteConversation(deleted);
            shadow.receiveResult(delete.intent, Activity.RESULT_OK, new Intent().putExtra("key_result_activity_edit", 2).putExtra("conversation_param", deleted));
            idle();
        }
        assertEquals(View.VISIBLE, visibility(activity, R.id.layout_notification_list_conversation));
        assertEquals(Collections.singletonList("All | 0 |"), rows(drawer(activity, R.id.menu_list_main)));
    }

    @Test
    public void editorResultsShowUnderTheSelectedDrawerRow() {
        for (String title : Arrays.asList("Short workout", "Hello")) {
            // Short workout and Hello are made favourites before home starts.
            Conversation conversation = find(title);
            conversation.setFavorite(1);
            data().updateOnlyConversation(conversation);
        }
        HomeActivity activity = start();
        touch(drawer(activity, R.id.menu_list_main), 1, false);
        assertEquals(Arrays.asList("Hello", "Short workout"), titles(activity));

        // the editor takes the star off Short workout and saves it
        touch(list(activity), titleAt(list(activity), 0).equals("Short workout") ? 0 : 1, false);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The real editor is built from home's intent here; its favour toggle and save run through
        // its toolbar menu, and its own result is handed back.
        EditConversationActivity editor = Robolectric.buildActivity(EditConversationActivity.class, edit.intent).setup().get();
        idle();
        Menu menu = ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.option_favor_conversation, 0);
        idle();
        menu.performIdentifierAction(R.id.option_save_conversation, 0);
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();

        // Home keeps the Favourites filter, so Short workout leaves the list and the favourite
        // count drops to one.
        assertEquals(Collections.singletonList("Hello"), titles(activity));
        assertEquals(Arrays.asList("All | 3 |", "Favourites | 1 |"), rows(drawer(activity, R.id.menu_list_main)));
    }

    @Test
    public void bannerShowsOnTheThirdOpeningThenEvery18th() {
        // the first start counts as 16 (ManageAdmod), so openings 3, 21, 39 ... show the banner
        for (int opening = 1; opening <= 21; opening++) {
            // Each iteration creates a new home activity on the same preferences, so the opening
            // count carries across; create() alone sets the banner.
            TextView banner = Robolectric.buildActivity(HomeActivity.class).create().get().findViewById(R.id.adView);
            // Counting from 16, opening 3 reaches 18, and 18 more reach opening 21.
            boolean shown = opening == 3 || opening == 21;
            assertEquals("opening " + opening, shown ? View.VISIBLE : View.GONE, banner.getVisibility());
            // A shown banner carries the text Ad, a hidden one is empty.
            assertEquals(shown ? "Ad" : "", banner.getText().toString());
        }
    }

    @Test
    public void fullScreenAdShowsWhenTheCountersPickIt() {
        // the 18th opening since the last ad, and the 8th ad shown: full screen
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setNumberAddModClick(17);
        prefs.setNumberAddModShowed(8);
        // The preferences are written before the activity exists, so create() reads them; the
        // full-screen ad is seen here as this toast.
        Robolectric.buildActivity(HomeActivity.class).create();
        assertEquals("Sorry for the ad", ShadowToast.getTextOfLatestToast());
    }
}
