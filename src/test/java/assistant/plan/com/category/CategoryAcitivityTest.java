/*
 * Robolectric tests that drive the category screen in its two launch modes, each reached by the
 * intent the app itself starts: manage from the home drawer, and pick from the conversation
 * editor's category button. Categories are seeded directly through ViewDataCategory and read back
 * from it to check what the screen's colour dialog saved. Rows and dialog views are reached by
 * laying out each RecyclerView by hand and then sending clicks or raw touch events. Helpers idle
 * the main looper after each action so posted work finishes before the assertions run. Results are
 * read through the activity shadow's result code and result intent.
 */
package assistant.plan.com.category;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import assistant.plan.com.R;
import assistant.plan.com.category.Activity.CategoryAcitivity;
import assistant.plan.com.common.CustomView.Colorpicker.ColorViewAdapter;
import assistant.plan.com.database.ViewDataCategory;
import assistant.plan.com.database.ViewDataConversation;
import assistant.plan.com.editconversation.Activity.EditConversationActivity;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.home.Activity.HomeActivity;
import assistant.plan.com.home.HomeActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryAcitivityTest {
    /**
     * Set by manage() and pick(); one test later hands the category screen's result back to this
     * home instance.
     */
    private HomeActivity home;
    /**
     * Kept so receiveResult can match the returned result to the request home made.
     */
    private Intent manageIntent;

    /**
     * Runs every task already queued on the main looper; without it, posted fragment transactions
     * and list updates would not yet have happened when the asserts run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Manage mode, as the home drawer's "manage categories" opens it. */
    private CategoryAcitivity manage() {
        home = HomeActivityTest.start();
        ((DrawerLayout) home.findViewById(R.id.activity_main_drawer)).openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.button_manage_category).performClick();
        idle();
        // Takes the intent home started for result; Robolectric removes it from the shadow's
        // queue, so each call sees the next request.
        manageIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        return open(manageIntent);
    }

    /** Pick mode, as the editor's category button opens it. */
    private CategoryAcitivity pick() {
        home = HomeActivityTest.start();
        // The add button starts the editor for result, and that intent builds a real editor
        // activity.
        home.findViewById(R.id.button_add_conversation).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        EditConversationActivity editor = Robolectric.buildActivity(EditConversationActivity.class, intent).setup().get();
        idle();
        // Tapping the category text in the editor starts the category screen for result, this time
        // in pick mode.
        editor.findViewById(R.id.text_category_conversation).performClick();
        return open(shadowOf(editor).getNextStartedActivityForResult().intent);
    }

    private static CategoryAcitivity open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; the idle that follows lets
        // the list's posted work finish.
        CategoryAcitivity activity = Robolectric.buildActivity(CategoryAcitivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Writes to the database behind the screen's back and returns the id insertCategory gives,
     * which tests compare with later reads.
     */
    private static long addCategory(String title, String colour) {
        ViewDataCategory data = new ViewDataCategory(RuntimeEnvironment.getApplication());
        return data.insertCategory(new Category(title, colour));
    }

    /**
     * Tests index this list in query order, where a category with id 0 sits first; for example,
     * seeding Home then Work puts Work at index 2.
     */
    private static ArrayList<Category> categories() {
        return new ViewDataCategory(RuntimeEnvironment.getApplication()).getListCategoryWithNumberConversation();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list_category);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static String rowTitle(Activity activity, int position) {
        // Bound titles read as name, count in brackets and a trailing space, e.g. "Work (0) ".
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_category)).getText().toString();
    }

    private static int rowColour(Activity activity, int position) {
        View swatch = list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_color_category);
        // The swatch background is a GradientDrawable; its colour list's default is the ARGB int,
        // so "#f5ba06" reads back as 0xFFF5BA06 with full alpha.
        return ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    /** A finger on a row: a tap, or a long press when hold is set. */
    private static void touchRow(Activity activity, int position, boolean hold) {
        RecyclerView list = list(activity);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Point 10 px inside the row's left edge at its vertical middle, in the list's
        // coordinates.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Both events go through the list rather than the row, so the gesture passes through the
        // list's own touch dispatch as a real finger's would.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock 100 ms past the long-press timeout lets the pending long press fire
        // before the up event; with hold false, the up follows at once and counts as a tap.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static View dialog(Activity activity) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("ChooseColorDialog");
        // Returns null both when no fragment has the tag and when it exists but is not added, so a
        // dismissed dialog reads as null.
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    private static View openAddDialog(Activity activity) {
        // The add row opens the dialog; the idle lets its fragment transaction commit before the
        // lookup by tag.
        activity.findViewById(R.id.layout_item_category_add).performClick();
        idle();
        return dialog(activity);
    }

    private static EditText name(View dialog) {
        return dialog.findViewById(R.id.edit_name_category);
    }

    private static void chooseSwatch(View dialog, int position) {
        RecyclerView swatches = dialog.findViewById(R.id.list_color_choose);
        // The swatch grid is laid out first so that the holder at the position exists to be
        // clicked.
        swatches.measure(0, 0);
        swatches.layout(0, 0, 1080, 1000);
        swatches.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void complete(View dialog) {
        dialog.findViewById(R.id.dialog_choose_color_complete).performClick();
        idle();
    }

    private static Category pickedCategory(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Pick mode must close itself at once with RESULT_OK, and the category travels as a
        // Serializable extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (Category) shadow.getResultIntent().getSerializableExtra("category_param");
    }

    @Test
    public void manageAddsACategoryWithTheChosenColour() {
        home = HomeActivityTest.start();
        addCategory("Home", "#f5ba06");
        CategoryAcitivity activity = manage();
        View dialog = openAddDialog(activity);
        name(dialog).setText("Work");
        chooseSwatch(dialog, 3); // #67b231
        complete(dialog);

        // Index 2 comes after the first category and the seeded Home; the colour is stored in
        // uppercase even though the swatch comment gives it in lowercase.
        Category saved = categories().get(2);
        assertEquals("Work", saved.getTitleCategory());
        assertEquals("#67B231", saved.getHexaColor());
        // The screen lists one row fewer than the table holds, leaving out the first category, so
        // Work is row 1 here.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Work (0) ", rowTitle(activity, 1));
        assertEquals(0xFFF5BA06, rowColour(activity, 0));
        assertEquals(0xFF67B231, rowColour(activity, 1));
        // Manage mode stays open after a save, unlike pick mode.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedNamesShowTheirMessageAndDisableComplete() {
        home = HomeActivityTest.start();
        addCategory("Work", "#dd3d3d");
        CategoryAcitivity activity = manage();
        View dialog = openAddDialog(activity);
        TextView message = dialog.findViewById(R.id.message_name_category);
        View complete = dialog.findViewById(R.id.dialog_choose_color_complete);

        // 31 characters, one over the limit of 30 that the message names.
        name(dialog).setText("A name that is thirty-one chars");
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.message_text_too_length, 30), message.getText().toString());
        assertFalse(complete.isEnabled());

        // A name equal to an existing category's is refused with its own message.
        name(dialog).setText("Work");
        assertEquals(activity.getString(R.string.message_title_category_exist), message.getText().toString());
        assertFalse(complete.isEnabled());

        // Exactly 30 characters is accepted, which hides the message and enables complete.
        name(dialog).setText("Thirty chars is the longest ok");
        assertEquals(View.GONE, message.getVisibility());
        assertTrue(complete.isEnabled());

        // A whitespace-only name also keeps complete disabled.
        name(dialog).setText(" ");
        assertFalse(complete.isEnabled());
    }

    @Test
    public void aTapInManageModeEditsTheCategory() {
        home = HomeActivityTest.start();
        long id = addCategory("Work", "#dd3d3d");
        CategoryAcitivity activity = manage();
        // In manage mode a plain tap opens the dialog filled with the row's values rather than
        // returning the category.
        touchRow(activity, 0, false);
        View dialog = dialog(activity);
        assertEquals("Work", name(dialog).getText().toString());
        // The cursor sits after the 4 characters of "Work".
        assertEquals(4, name(dialog).getSelectionEnd());
        RecyclerView swatches = dialog.findViewById(R.id.list_color_choose);
        // The adapter reports position 1 as chosen for the stored colour.
        assertEquals(1, ((ColorViewAdapter) swatches.getAdapter()).getColorPosition());

        name(dialog).setText("Job");
        chooseSwatch(dialog, 0); // #f46a4e
        complete(dialog);

        // The edit rewrites the same row: its id is unchanged and it stays at index 1.
        Category saved = categories().get(1);
        assertEquals(id, saved.getIdCategory());
        assertEquals("Job", saved.getTitleCategory());
        assertEquals("#F46A4E", saved.getHexaColor());
        assertEquals("Job (0) ", rowTitle(activity, 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void selectionModeDeletesAndMovesConversationsToTheDefaultCategory() {
        home = HomeActivityTest.start();
        long work = addCategory("Work", "#dd3d3d");
        addCategory("Home", "#f5ba06");
        ViewDataConversation conversations = new ViewDataConversation(home);
        // Moves the first existing conversation into Work, so the row reads (1) and the delete has
        // a conversation to reassign.
        Conversation moved = conversations.getAllDataConversation().get(0);
        moved.setIdCategory(work);
        conversations.updateOnlyConversation(moved);
        CategoryAcitivity activity = manage();
        assertEquals("Work (1) ", rowTitle(activity, 0));

        // A long press selects the row and shows a Delete action, which is found by its text or
        // content description rather than by id.
        touchRow(activity, 0, true);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Delete",
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();

        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Home (0) ", rowTitle(activity, 0));
        ArrayList<Category> left = categories();
        assertEquals(2, left.size());
        // The category with id 0 now counts all 3 conversations, including the one that came from
        // Work.
        assertEquals(0, left.get(0).getIdCategory());
        assertEquals(3, left.get(0).getNumberCountCategory());
        for (Conversation conversation : conversations.getAllDataConversation()) {
            assertEquals(0, conversation.getIdCategory());
        }
        activity.onBackPressed();
        // The back result carries 2 after this deletion, while the next test sees 1 after an add.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("key_result_activity_category", -1));
    }

    @Test
    public void manageModeReturnsWhatChangedOnBackAndHomeShowsIt() {
        CategoryAcitivity activity = manage();
        View dialog = openAddDialog(activity);
        name(dialog).setText("Work");
        complete(dialog);
        activity.onBackPressed();
        idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("key_result_activity_category", -1));

        // Hands home the result under its original request intent, so home refreshes its drawer
        // list.
        shadowOf(home).receiveResult(manageIntent, Activity.RESULT_OK, shadow.getResultIntent());
        idle();
        RecyclerView drawerCategories = home.findViewById(R.id.menu_list_category);
        drawerCategories.measure(0, 0);
        // After laying out the drawer list, Work shows as its second row.
        drawerCategories.layout(0, 0, 1080, 2000);
        assertEquals(2, drawerCategories.getAdapter().getItemCount());
        assertTrue(HomeActivityTest.rowText(drawerCategories, 1).startsWith("Work"));
    }

    @Test
    public void pickReturnsTheTappedCategory() {
        home = HomeActivityTest.start();
        long id = addCategory("Work", "#dd3d3d");
        CategoryAcitivity activity = pick();
        // Nothing is returned before a category is chosen.
        assertNull(shadowOf(activity).getResultIntent());
        // In pick mode the same tap that edits in manage mode returns the category and finishes.
        touchRow(activity, 0, false);

        Category picked = pickedCategory(activity);
        assertEquals(id, picked.getIdCategory());
        assertEquals("Work", picked.getTitleCategory());
    }

    @Test
    public void pickReturnsANewCategoryAtOnce() {
        CategoryAcitivity activity = pick();
        View dialog = openAddDialog(activity);
        name(dialog).setText("Travel");
        chooseSwatch(dialog, 5); // #65ced2
        complete(dialog);

        Category picked = pickedCategory(activity);
        Category saved = categories().get(1);
        // A category made in pick mode is saved and returned at once; the returned id matches the
        // stored row at index 1.
        assertEquals(saved.getIdCategory(), picked.getIdCategory());
        assertEquals("Travel", picked.getTitleCategory());
        assertEquals("#65CED2", saved.getHexaColor());
    }

    @Test
    public void aCategorySavedWithAClearedNameCanStillBeEdited() {
        CategoryAcitivity activity = manage();
        View dialog = openAddDialog(activity);
        name(dialog).setText("");
        complete(dialog);
        // A category saved with an empty name still has a row, and a tap reopens the dialog with
        // that empty name.
        touchRow(activity, 0, false);
        assertEquals("", name(dialog(activity)).getText().toString());
    }
}
