/*
 * Drives SettingActivity the way a user reaches it from HomeActivity's drawer. It checks that each
 * choice is saved in PrefManager, shown on screen and picked up by its readers: chat bubble
 * colours, text-to-speech language and speed, preview switches and wait time, the information
 * dialog's update check and links, and the about web view. Every test starts home in setUp with
 * AsyncTask work run inline. openSettings captures the intent home started for a result and builds
 * SettingActivity from it, keeping that intent so a result can later be fed back to home. The
 * helpers click or tap and then idle the main looper, so posted work has run before anything is
 * asserted.
 */
package assistant.plan.com.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.TimePicker;
import assistant.plan.com.common.Loader.ListChatLoader;
import assistant.plan.com.common.Loader.ListConversationLoader;
import assistant.plan.com.helper.HelperSetup;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.home.Activity.HomeActivity;
import assistant.plan.com.home.HomeActivityTest;
import updateserver.UpdateServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Run under `flock /tmp/port80.lock`: the update check talks to 127.0.0.1:80. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingActivityTest.EngineShadow.class)
public class SettingActivityTest {

    /** Answers as a real engine does: a plain language-and-country locale it holds is LANG_COUNTRY_AVAILABLE. */
    @Implements(TextToSpeech.class)
    public static class EngineShadow extends ShadowTextToSpeech {
        /**
         * Any result other than LANG_COUNTRY_VAR_AVAILABLE passes through unchanged. For example,
         * Locale.FRANCE has an empty variant, so a COUNTRY_VAR answer for it is reported as
         * LANG_COUNTRY_AVAILABLE.
         */
        @Implementation
        @Override
        protected int isLanguageAvailable(Locale locale) {
            int result = super.isLanguageAvailable(locale);
            return result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE && locale.getVariant().isEmpty()
                    ? TextToSpeech.LANG_COUNTRY_AVAILABLE : result;
        }
    }

    /**
     * Started fresh in setUp for each test; it is the activity that opens settings and later
     * receives their result.
     */
    private HomeActivity home;
    /**
     * Only the update-check test starts a server, so this and versions stay null in the other
     * tests.
     */
    private HttpServer server;
    private Path versions;
    /**
     * Set by openSettings and kept so receiveResult can match the result to home's earlier
     * startActivityForResult.
     */
    private Intent settingsIntent;

    @Before
    public void setUp() throws Exception {
        // The update checks run at once, so their answer is there when the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = HomeActivityTest.start();
    }

    @After
    public void tearDown() throws Exception {
        // The null guards cover tests that never start a server, and the update test clearing the
        // field after stopping it mid-test.
        if (server != null) server.stop(0);
        if (versions != null) Files.deleteIfExists(versions);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted by a click has finished before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens settings as the home drawer's settings button does. */
    private SettingActivity openSettings() {
        ((DrawerLayout) home.findViewById(R.id.activity_main_drawer)).openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.button_setting).performClick();
        idle();
        // Home starts settings for a result, so the intent is taken from the for-result record
        // rather than from getNextStartedActivity.
        settingsIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        // setup() drives the new activity through create, start and resume with home's intent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        idle();
        return settings;
    }

    /** Settings with the engine started, holding these languages. */
    private SettingActivity openSettingsWithEngine(Locale... languages) {
        SettingActivity settings = openSettings();
        // Languages are registered before the init callback is fired by hand, so availability
        // queries made while handling it see them.
        for (Locale locale : languages) ShadowTextToSpeech.addLanguageAvailability(locale);
        // Only the last TextToSpeech created is initialised, which assumes settings made the
        // newest engine instance.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        return settings;
    }

    private static View click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    private static View dialogView(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // A fragment that is still attached but whose dialog is no longer showing counts as
        // closed, so dismissed dialogs give null.
        return dialog == null || !dialog.getDialog().isShowing() ? null : dialog.getView();
    }

    private static RecyclerView laidOut(View parent, int id) {
        RecyclerView list = parent.findViewById(id);
        // A RecyclerView has no row views until measured and laid out. Width is fixed at 1080 px
        // and height is capped at 4000 px, so only rows fitting in that height get a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A finger tap on a row, as the list's touch listener and the row's own click see it. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's left and top are relative to the list, so this is the row's centre in the
        // list's own coordinates, where the touch events are dispatched.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // DOWN at time 0 and UP at 50 ms at the same point, well under the long-press timeout, so
        // it is read as a tap rather than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static int colourOf(View view) {
        // Assumes the background is a GradientDrawable with a solid colour; getColor gives a
        // ColorStateList, whose default colour is compared.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bubbleColoursAreSavedShownAndUsedByChatLists() {
        SettingActivity settings = openSettings();
        PrefManager pref = new PrefManager(settings);
        int[][] sides = {{R.id.view_click_setting_color_background_assistant, R.id.view_back_ground_assistant_chat},
                {R.id.view_click_setting_color_background_my_chat, R.id.view_back_ground_my_chat}};
        for (int[] side : sides) {
            // Identity comparison with sides[0] marks the first pair as the assistant side.
            boolean assistant = side == sides[0];
            // Index 2 for the assistant and 5 for the user's own chat, so the two sides end with
            // different saved colours.
            int i = assistant ? 2 : 5;
            String colour = HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT[i];
            click(settings, side[0]);
            View dialog = dialogView(settings, "ChooseColorDialog");
            // Tapping position i relies on the palette rows following
            // LIST_HAXA_COLOR_BACK_GROUND_CHAT's order, which the preview assertion then checks.
            tap(laidOut(dialog, R.id.list_color_choose), i);
            assertEquals("preview " + colour, android.graphics.Color.parseColor(colour), colourOf(dialog.findViewById(R.id.layout_content_chat)));
            dialog.findViewById(R.id.dialog_choose_color_complete).performClick();
            idle();
            assertEquals(colour, assistant ? pref.getBackGroundAssistantChat() : pref.getBackGroundMyChat());
            // The sample text colour comes from the parallel array at the same index as the
            // background.
            assertEquals(HelperSetup.LIST_HAXA_COLOR_SAMPLE_TEXT_CHAT[i], assistant ? pref.getTextAssistantChat() : pref.getTextMyChat());
            assertEquals(android.graphics.Color.parseColor(colour), colourOf(settings.findViewById(side[1])));
        }
        // Copies the saved colours into ListChatLoader's static fields, which the last two
        // assertions read.
        ListChatLoader.reloadDataSetting(settings);
        assertEquals(HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT[2], ListChatLoader.HEXA_BACK_GROUND_COLOR_CHAT_ASSISTANT);
        assertEquals(HelperSetup.LIST_HAXA_COLOR_BACK_GROUND_CHAT[5], ListChatLoader.HEXA_BACK_GROUND_COLOR_MY_CHAT);
    }

    /** The row showing this language; fails when the list lacks it. */
    private static int rowOf(RecyclerView list, Locale locale) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Titles are compared with getDisplayName in the JVM's default locale. Every position
            // must have a laid-out holder, or the lookup throws instead of reporting the missing
            // language.
            if (text(list.findViewHolderForAdapterPosition(i).itemView, R.id.title_item).equals(locale.getDisplayName())) return i;
        }
        throw new AssertionError(locale + " not listed");
    }

    @Test
    public void languageAndSpeedChosenInTheDialogAreSavedAndShown() {
        // With the engine holding the US and France, the US locale is what ends up saved and shown
        // before any choice.
        SettingActivity settings = openSettingsWithEngine(Locale.US, Locale.FRANCE);
        assertEquals(Locale.US, new PrefManager(settings).getLocalLanguageSpeechSaved());
        assertEquals(Locale.US.getDisplayName(), text(settings, R.id.text_language_setting));

        click(settings, R.id.view_click_setting_language);
        View dialog = dialogView(settings, "ChooseMusicDialog");
        RecyclerView list = laidOut(dialog, R.id.list_language_avaiable);
        int french = rowOf(list, Locale.FRANCE);
        SeekBar speed = dialog.findViewById(R.id.seek_bar_speed_language);
        // The dialog's speed bar starts at 50; it is moved to 80 before confirming.
        assertEquals(50, speed.getProgress());
        speed.setProgress(80);

        // The play button speaks the sample text in the row's language without choosing that
        // language.
        list.findViewHolderForAdapterPosition(french).itemView.findViewById(R.id.button_play_sound).performClick();
        idle();
        // The cast holds because @Config registers EngineShadow as the TextToSpeech shadow.
        EngineShadow engine = (EngineShadow) shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(settings.getString(R.string.content_text_test_language), engine.getLastSpokenText());
        assertEquals(Locale.FRANCE, engine.getCurrentLanguage());

        laidOut(dialog, R.id.list_language_avaiable).findViewHolderForAdapterPosition(french).itemView.findViewById(R.id.view_click_choose_item).performClick();
        idle();
        // Only confirming writes the language and speed to the preferences and the settings
        // screen.
        dialog.findViewById(R.id.dialog_choose_language_confirm).performClick();
        idle();
        PrefManager pref = new PrefManager(settings);
        assertEquals(Locale.FRANCE, pref.getLocalLanguageSpeechSaved());
        assertEquals(80, pref.getValueSpeedSeekBarLanguage());
        assertEquals(Locale.FRANCE.getDisplayName(), text(settings, R.id.text_language_setting));
        assertEquals(80, ((SeekBar) settings.findViewById(R.id.seek_bar_language)).getProgress());
    }

    @Test
    public void engineWithoutTheLanguageAsksForAnInstallThenOffersTheDialog() {
        // Only France is held, not the US locale the previous test saw saved by default. The
        // settings screen then starts the install-data intent for a result instead of showing the
        // dialog.
        SettingActivity settings = openSettingsWithEngine(Locale.FRANCE);
        Intent install = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.getAction());
        assertNull(dialogView(settings, "ChooseMusicDialog"));

        // A cancelled install still leads to the language dialog, which must list French.
        shadowOf(settings).receiveResult(install, Activity.RESULT_CANCELED, null);
        idle();
        rowOf(laidOut(dialogView(settings, "ChooseMusicDialog"), R.id.list_language_avaiable), Locale.FRANCE);
    }

    @Test
    public void switchesAndWaitTimeAreSavedAndReachTheirReaders() {
        RecyclerView homeList = HomeActivityTest.list(home);
        // Row 0 of the home list is read while the show-length setting is still on, to compare
        // after home reloads.
        String previewLongest = HomeActivityTest.rowText(homeList, 0);
        SettingActivity settings = openSettings();
        Switch showLength = settings.findViewById(R.id.switch_choose_show_chat_length);
        Switch showTheEnd = settings.findViewById(R.id.switch_choose_show_the_end);
        assertTrue(showLength.isChecked());
        assertTrue(showTheEnd.isChecked());

        // Clicking each row toggles its switch, and both start checked, so both preferences become
        // false.
        click(settings, R.id.view_click_show_length_chat);
        click(settings, R.id.view_click_show_the_end);
        PrefManager pref = new PrefManager(settings);
        assertFalse(pref.isShowLengthChatConversation());
        assertFalse(pref.isShowTheEndChatConversation());

        // The default wait shows as 00:08, that is 8 seconds, which the picker confirms below.
        assertEquals("00:08", text(settings, R.id.text_view_choose_time_delay));
        click(settings, R.id.view_click_choose_time_delay);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = (TimePicker) shadowOf(picker).getView();
        assertEquals(8, time.getSecond());
        time.setTime(0, 1, 30);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("00:01:30", text(settings, R.id.text_view_choose_time_delay));
        // 0 h, 1 min and 30 s is stored as 0·3600 + 1·60 + 30 = 90 seconds, while the label shows
        // hours.
        assertEquals(90, pref.getTimeDelayTimeBackGround());
        // Reopening the picker shows the saved 90 seconds split back into 0, 1 and 30.
        click(settings, R.id.view_click_choose_time_delay);
        time = (TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(0, time.getHour());
        assertEquals(1, time.getMinute());
        assertEquals(30, time.getSecond());

        // Back tells home that the preview setting changed; home reloads it.
        click(settings, R.id.actionbar_back);
        assertTrue(settings.isFinishing());
        // Robolectric does not pass results between activities built on their own, so settings'
        // result code and intent are handed to home by hand. The saved settingsIntent identifies
        // the request.
        shadowOf(home).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idle();
        // After the result, home's loader no longer loads the longest chat, so row 0 changes.
        assertFalse(ListConversationLoader.IS_LOAD_CHAT_MAX_LENGTH);
        assertNotEquals(previewLongest, HomeActivityTest.rowText(HomeActivityTest.list(home), 0));
    }

    /** Opens the information dialog and returns its view once the update check has answered. */
    private View openInformation(SettingActivity settings) {
        click(settings, R.id.view_click_information_assistant_plam);
        // Gives null if the information dialog did not show.
        return dialogView(settings, "InformationAppDialog");
    }

    private void quit(View information) {
        // Each outcome below opens a new dialog, so the current one is closed first.
        information.findViewById(R.id.view_click_quit).performClick();
        idle();
    }

    @Test
    public void updateCheckShowsEachOutcomeAndTheUpdateRowOpensTheStore() throws Exception {
        // This is the only test that serves versions. Each write below comes before
        // openInformation, because the check runs when the dialog opens.
        versions = Files.createTempFile("versions", ".properties");
        server = UpdateServer.start(80, versions);
        SettingActivity settings = openSettings();

        Files.write(versions, "assistant_plan_com=2.0.06.09\n".getBytes());
        View information = openInformation(settings);
        assertEquals("Version 2.0.06.08", text(information, R.id.version_app));
        assertEquals(settings.getString(R.string.message_have_new_version), text(information, R.id.message_information_app));
        assertEquals(View.VISIBLE, information.findViewById(R.id.view_click_update_app).getVisibility());
        information.findViewById(R.id.view_click_update_app).performClick();
        idle();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=assistant.plan.com", store.getDataString());
        // Following the update row also closes the dialog.
        assertNull(dialogView(settings, "InformationAppDialog"));

        Files.write(versions, "assistant_plan_com=2.0.06.08\n".getBytes());
        information = openInformation(settings);
        assertEquals(settings.getString(R.string.message_last_version), text(information, R.id.message_information_app));
        assertEquals(View.GONE, information.findViewById(R.id.view_click_update_app).getVisibility());
        quit(information);

        // the server publishes no version for the key: it answers 404
        Files.write(versions, new byte[0]);
        information = openInformation(settings);
        assertEquals(settings.getString(R.string.message_error_server), text(information, R.id.message_information_app));
        quit(information);

        // Nothing is listening after this, and clearing the field keeps tearDown from stopping the
        // server twice. No reply is read as the same server error as the empty file.
        server.stop(0);
        server = null;
        information = openInformation(settings);
        assertEquals(settings.getString(R.string.message_error_server), text(information, R.id.message_information_app));
        quit(information);

        // With no active network the dialog reports no internet. This comes last because the
        // change lasts for the rest of the test.
        shadowOf((android.net.ConnectivityManager) settings.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        information = openInformation(settings);
        assertEquals(settings.getString(R.string.message_not_internet), text(information, R.id.message_information_app));
    }

    @Test
    public void detailsRateAndShareOpenTheirScreens() {
        SettingActivity settings = openSettings();
        // No server is started here; the check's message is not asserted, only the three links.
        View information = openInformation(settings);

        information.findViewById(R.id.view_click_information_setting).performClick();
        // getNextStartedActivity removes each intent as it returns it, so each click's intent is
        // read in turn.
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:assistant.plan.com", details.getDataString());

        information.findViewById(R.id.view_click_rate_app).performClick();
        assertEquals("market://details?id=assistant.plan.com", shadowOf(settings).getNextStartedActivity().getDataString());

        information.findViewById(R.id.view_click_share_app).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=assistant.plan.com"));
    }

    @Test
    public void aboutOpensTheWebViewAndBackOrCloseHidesIt() {
        SettingActivity settings = openSettings();
        View web = settings.findViewById(R.id.layout_web_view);
        assertEquals(View.GONE, web.getVisibility());

        click(settings, R.id.view_click_about_us);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://helper-app.example/thong-tin/", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Back is called directly. While the page is visible it only hides it, and the activity
        // stays open.
        settings.onBackPressed();
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(settings.isFinishing());

        click(settings, R.id.view_click_about_us);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The close button hides the page the same way, again without finishing settings.
        click(settings, R.id.webview_close);
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(settings.isFinishing());
    }
}
