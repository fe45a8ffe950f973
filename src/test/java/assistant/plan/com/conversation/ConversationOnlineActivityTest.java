/*
 * Robolectric tests for the conversation player and its ChatService. Each test builds a
 * conversation, takes the intent that the editor's play menu item starts, and opens the player
 * with the service binding wired by hand. setUp registers Songs under the media authority, along
 * with matching MediaPlayer info and an available speech language, so song rows and spoken lines
 * can play. Progress is driven by idling the main looper for set times, and recognised speech
 * comes back as an activity result. Background playback is checked through the foreground
 * notification's views, and its button intents are delivered back to the same service.
 */
package assistant.plan.com.conversation;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import assistant.plan.com.R;
import assistant.plan.com.common.CustomView.TimerView;
import assistant.plan.com.conversation.Activity.ConversationOnlineActivity;
import assistant.plan.com.conversation.ModelView.ListChatViewOnline;
import assistant.plan.com.conversation.assistantservice.ChatService;
import assistant.plan.com.editconversation.Activity.EditConversationActivity;
import assistant.plan.com.entity.Chat;
import assistant.plan.com.entity.Conversation;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.util.ComonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationOnlineActivityTest {

    /** The device's audio files: one song of 4 s. */
    public static class Songs extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores uri, projection and selection: every query gets the same single row, whose id 7
         * matches the media info registered in setUp.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title", "artist", "duration"});
            cursor.addRow(new Object[]{7L, "Song A", "Band", 4000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    /**
     * Replaced by each open(); tests that reopen the player keep the previous controller so they
     * can destroy it afterwards.
     */
    private ServiceController<ChatService> service;
    private ActivityController<ConversationOnlineActivity> player;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MediaStore audio uris use the "media" authority, so the app's media query reaches Songs.
        Robolectric.setupContentProvider(Songs.class, "media");
        // The shadow player needs info for this exact data source, the uri of row 7: 4000 ms long,
        // with a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7)),
                new ShadowMediaPlayer.MediaInfo(4000, 100));
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Advances the looper clock by ms, running the delayed tasks that fall due; the player's
     * timers move only through these calls.
     */
    private static void idleFor(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** The intent the editor's play action starts for these chats. */
    private Intent playIntent(Chat... chats) {
        Conversation conversation = new Conversation("Trip", new ArrayList<>(Arrays.asList(chats)));
        // Category 0 is set here; the reopen test checks that it survives into the notification's
        // intent.
        conversation.setIdCategory(0);
        EditConversationActivity editor = Robolectric.buildActivity(EditConversationActivity.class,
                new Intent().putExtra("conversation_param", conversation)).setup().get();
        // Clicking play in the editor starts the player, and the started intent is returned
        // unchanged.
        shadowOf(editor).clickMenuItem(R.id.option_play_conversation);
        return shadowOf(editor).getNextStartedActivity();
    }

    /** A line, a user row, an auto row of 3 s and the device's song. */
    private Intent playIntent() {
        // Rows of types 0, 1 and 2 (the last with 3 s), then row 7 from Songs turned into a chat.
        return playIntent(new Chat(0, "Hello"), new Chat(1, ""), new Chat(2, "", 3),
                ListChatViewOnline.createChatFromMedia(ComonUtils.getListMediaPlay(app).get(0)));
    }

    /** Opens the player with the system's part: the service to bind, its onBind, the engine starting. */
    private ConversationOnlineActivity open(Intent intent) {
        return open(intent, null);
    }

    /** The same, for a player the system makes again with its saved state. */
    private ConversationOnlineActivity open(Intent intent, Bundle saved) {
        // A fresh service each time; bindService hands the player the binder from its onBind.
        service = Robolectric.buildService(ChatService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), service.get().onBind(new Intent()));
        player = Robolectric.buildActivity(ConversationOnlineActivity.class, intent).create(saved);
        // the system hands the player's binding intent to onBind before the connection arrives
        service.get().onBind(shadowOf(app).peekNextStartedService());
        // create has already run with the saved state, so the rest of the lifecycle follows with
        // that same bundle.
        player.start().postCreate(saved).resume().visible();
        idle();
        // An engine exists only when the conversation has a type-0 line; onInit is called by hand
        // with SUCCESS so speaking can begin.
        if (ShadowTextToSpeech.getLastTextToSpeechInstance() != null) {
            tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
            idle();
        }
        return player.get();
    }

    private static ShadowTextToSpeech tts() { return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()); }

    /** The recogniser hears the user after the player asked for speech. */
    private void answer(String said) {
        // Gives the player 500 ms to ask the recogniser after the previous step.
        idleFor(500);
        ShadowActivity.IntentForResult asked = shadowOf(player.get()).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The phrase is returned as the only entry in EXTRA_RESULTS under RESULT_OK.
        shadowOf(player.get()).receiveResult(asked.intent, ConversationOnlineActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(said))));
        idle();
    }

    private View row(int position) {
        RecyclerView list = player.get().findViewById(R.id.list_chat);
        list.measure(0, 0);
        // The list is laid out 4000 px tall so that every row binds.
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each row as "type:text". */
    private List<String> rows() {
        RecyclerView list = player.get().findViewById(R.id.list_chat);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(i).findViewById(R.id.content_chat);
            // A row without a content_chat view contributes only its type and a colon.
            rows.add(list.getAdapter().getItemViewType(i) + ":" + (text == null ? "" : text.getText()));
        }
        return rows;
    }

    private void leave() {
        player.get().onBackPressed();
        // After back, the player runs pause, stop and destroy, so playback goes on in the service
        // alone; clearing the started services leaves press() to find only the notification's
        // intent.
        player.pause().stop().destroy();
        idle();
        shadowOf(app).clearStartedServices();
    }

    private View notification() {
        // Inflates the last foreground notification's RemoteViews so its views can be read and
        // clicked.
        return shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null);
    }

    /** Title | chat | (n / N) | loop mark | play-button icon, as the notification shows them. */
    private String notificationText() {
        View view = notification();
        ImageView play = view.findViewById(R.id.view_click_notification_play);
        return ((TextView) view.findViewById(R.id.notification_title_conversation)).getText() + "|"
                + ((TextView) view.findViewById(R.id.notification_content_chat)).getText() + "|"
                + ((TextView) view.findViewById(R.id.notification_sequence_chat)).getText().toString().trim() + "|"
                + ((TextView) view.findViewById(R.id.notification_message_loop)).getText() + "|"
                + app.getResources().getResourceEntryName(shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** A tap on a notification button: its intent reaches the running service. */
    private void press(int button) {
        notification().findViewById(button).performClick();
        // The click starts a service intent, and that intent is delivered to the running service
        // through onStartCommand with start id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle();
    }

    @Test
    public void playsInFrontWithTheSavedColoursAndSpeedAndStartsOverOnLoop() {
        new PrefManager(app).setBackGroundAssistantChat("#112233", "#FFFFFF");
        new PrefManager(app).setBackGroundMyChat("#445566", "#EEEEEE");
        new PrefManager(app).setValueSeekBarSpeedLanguage(30);
        ConversationOnlineActivity activity = open(playIntent());
        Bundle engineParams = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams");
        // The speed setting of 30 shows up as rate 60 in the engine's params, which are read by
        // reflection.
        assertEquals(60, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals("Trip", ((TextView) activity.findViewById(R.id.title_chat_online)).getText().toString());
        // Only the line has been spoken so far; the player now waits at the user row.
        assertEquals(Collections.singletonList("Hello"), tts().getSpokenTextList());

        answer("Fine thanks");
        assertEquals(Arrays.asList("0:Hello", "1:Fine thanks", "2:"), rows());
        idleFor(1000);
        // After 1 s of the 3 s auto row its timer has not yet finished; tapping the timer skips on
        // to the song.
        assertTrue(((TimerView) row(2).findViewById(R.id.timer)).getProgressDisplay() < 1f);
        row(2).findViewById(R.id.timer).performClick();
        idle();
        assertEquals("3:Song A", rows().get(3));

        activity.findViewById(R.id.view_click_loop_chat).performClick();
        // With loop on, 4.2 s covers the 4 s song, the end row (type 5) and a restart at Hello,
        // which is spoken a second time.
        idleFor(4200);
        assertEquals(Arrays.asList("0:Hello", "1:Fine thanks", "2:", "3:Song A", "5:", "0:Hello"), rows());
        assertEquals(Arrays.asList("Hello", "Hello"), tts().getSpokenTextList());

        idleFor(500);
        activity.findViewById(R.id.button_keypad).performClick();
        ((TextView) activity.findViewById(R.id.edit_text_keypad_control_chat)).setText("Typed");
        // Text typed in the keypad is taken as the user's answer instead of speech, adding rows 6
        // and 7.
        activity.findViewById(R.id.button_change_edit_to_voice).performClick();
        idle();
        assertEquals(Arrays.asList("1:Typed", "2:"), rows().subList(6, 8));

        TextView line = row(0).findViewById(R.id.content_chat), reply = row(1).findViewById(R.id.content_chat);
        assertEquals(Color.parseColor("#FFFFFF"), line.getCurrentTextColor());
        // Saved colours: the assistant pair goes on the line row and the user's pair on the reply
        // row, with each background on the bubble that is the text's parent.
        assertEquals(Color.parseColor("#112233"), ((GradientDrawable) ((View) line.getParent()).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#EEEEEE"), reply.getCurrentTextColor());
        assertEquals(Color.parseColor("#445566"), ((GradientDrawable) ((View) reply.getParent()).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void keepsPlayingInTheBackgroundUnderTheNotificationControls() {
        // A 2 s delay in the background: the waiting user turn moves on after 2 s.
        new PrefManager(app).setTimeDelayTalkBackGround(2);
        open(playIntent());
        leave();
        // Reads as title, chat, "(n / N)", loop mark (0 off, A on) and play icon.
        assertEquals("Trip|Your turn to speak|(2 / 4)|0|button_stop", notificationText());
        idleFor(2000);
        assertEquals("Trip|Auto pause|(3 / 4)|0|button_stop", notificationText());

        press(R.id.view_click_notification_next);
        idleFor(1000);
        assertEquals("Trip|Song A|(4 / 4)|0|button_stop", notificationText());
        // Previous goes back to the auto row and play pauses it, so 5 s later, well past its 3 s,
        // it is still there showing the play icon.
        press(R.id.view_click_notification_previous);
        press(R.id.view_click_notification_play);
        idleFor(5000);
        assertEquals("Trip|Auto pause|(3 / 4)|0|controll_notification_play", notificationText());
        // Play resumes it, and after 3 s the song is playing.
        press(R.id.view_click_notification_play);
        idleFor(3000);
        assertEquals("Trip|Song A|(4 / 4)|0|button_stop", notificationText());
        press(R.id.notification_view_click_loop);
        assertEquals("Trip|Song A|(4 / 4)|A|button_stop", notificationText());

        press(R.id.view_click_notification_quit);
        // Quit stops the service itself and removes it from the foreground.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void pauseHoldsAtAWaitingUserRowUntilPlay() {
        new PrefManager(app).setTimeDelayTalkBackGround(2);
        open(playIntent());
        leave();
        // Pausing at the waiting user turn holds it past its 2 s delay; after play, the delay runs
        // and moves on.
        press(R.id.view_click_notification_play);
        idleFor(3000);
        assertEquals("Trip|Your turn to speak|(2 / 4)|0|controll_notification_play", notificationText());
        press(R.id.view_click_notification_play);
        idleFor(2000);
        assertEquals("Trip|Auto pause|(3 / 4)|0|button_stop", notificationText());
    }

    @Test
    public void notificationTapReopensAtTheCurrentChatWithTheEarlierRows() {
        open(playIntent());
        answer("Fine thanks");
        leave();
        // Loop is turned on before the 3 s wait, and the reopened player must show it.
        press(R.id.notification_view_click_loop);
        idleFor(3000);
        // The notification's tap intent, as saved in its PendingIntent, is what the system would
        // start.
        Intent tap = shadowOf(shadowOf(service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();

        // The system: the service runs until the reopened player stops it; binding then creates a new one.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ChatService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ServiceController<ChatService> old = service;
        ConversationOnlineActivity activity = open(tap);
        // The reopened player stops the running service; destroying the old controller then ends
        // it.
        assertNotNull(shadowOf(app).getNextStoppedService());
        old.destroy();

        // Rows are rebuilt up to the current song; the user row shows the dotted text rather than
        // the answer that was given.
        assertEquals(Arrays.asList("0:Hello", "1:...............", "2:", "3:Song A"), rows());
        assertEquals(0, ((Conversation) tap.getSerializableExtra("conversation_param")).getIdCategory());
        assertEquals("A", ((TextView) activity.findViewById(R.id.text_message_loop)).getText().toString());
        assertTrue(service.get().isLoopChat());
    }

    @Test
    public void recreatedPlayerGoesOnAtTheCurrentChat() {
        Intent intent = playIntent();
        open(intent);
        answer("Fine thanks");
        Bundle saved = new Bundle();
        player.saveInstanceState(saved).pause().stop().destroy();
        ServiceController<ChatService> old = service;
        open(intent, saved);
        old.destroy();
        // The saved bundle carries the position, so the new player shows the three rows reached so
        // far.
        assertEquals(Arrays.asList("0:Hello", "1:Fine thanks", "2:"), rows());
    }

    @Test
    public void endRowFollowsTheSettingAndPlayStopsThereWithoutLoop() {
        new PrefManager(app).setShowTheEndChatConversation(false);
        open(playIntent(new Chat(0, "Hello")));
        // With the end row off and no loop, after 10 s there is still just the one row, spoken
        // once.
        idleFor(10000);
        assertEquals(Collections.singletonList("0:Hello"), rows());
        assertEquals(Collections.singletonList("Hello"), tts().getSpokenTextList());
    }

    @Test
    public void conversationWithoutSpokenLinesPlaysWithoutTheEngine() {
        open(playIntent(new Chat(1, ""), new Chat(2, "", 1)));
        // Without a type-0 line no engine is created.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        answer("Ready");
        // 1.1 s covers the 1 s auto row, after which the end row appears.
        idleFor(1100);
        assertEquals(Arrays.asList("1:Ready", "2:", "5:"), rows());
    }
}
