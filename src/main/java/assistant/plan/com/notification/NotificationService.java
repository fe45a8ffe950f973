/*
 * Runs a foreground service whose ongoing status-bar notification uses a custom RemoteViews layout
 * with previous, play, next, loop and quit buttons. Each button holds a PendingIntent that starts
 * this same service again with its own action string. onStartCommand routes that action to a
 * protected handler, and the start-foreground action builds and posts the notification. The
 * notification and its layout live in fields shared by showNotification and its setup helpers, so
 * the helpers only take effect after showNotification creates them. Subclasses can change the
 * service class, tap target, layout and click handlers through the protected hooks.
 */
package assistant.plan.com.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import assistant.plan.com.R;
import assistant.plan.com.home.Activity.HomeActivity;

public class NotificationService extends Service {
    private final String LOG_TAG = "NotificationService";
    /**
     * Used both to create the channel and to build the notification; on API 26 and later the two
     * must match or the notification has no channel to post to.
     */
    private static String CHANEL_ID = "ChatOnlineServiceNotification";

    /**
     * Built in showNotification; setupClickStatusBar does nothing while this is null, so it has to
     * run after the build.
     */
    protected Notification status;

    /**
     * Recreated on every start-foreground action and dropped in onDestroy.
     */
    protected RemoteViews mRemoteViewNotification;

    public NotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; they reach the service only with start intents
        // that carry an action.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mRemoteViewNotification != null) {
            mRemoteViewNotification = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        String action = intent != null ? intent.getAction() : null;
        // Turning a null action into an empty string lets the chain below call equals without null
        // checks; an empty or unknown action matches no branch, and the service simply keeps
        // running.
        if (action == null) {
            action = "";
        }

        // These strings must match the actions set on the button intents in setupBasicLayout, or a
        // button press reaches no branch.
        if (action.equals("assistant.plan.com.customnotification.action.startforeground")) {
            showNotification();
        } else if (action.equals("assistant.plan.com.customnotification.action.prev")) {
            onClickPreviewInNotificaiton();
        } else if (action.equals("assistant.plan.com.customnotification.action.play")) {
            onClickPlayInNotificaiton();
        } else if (action.equals("assistant.plan.com.customnotification.action.next")) {
            onClickNextInNotificaiton();
        } else if (action.equals("assistant.plan.com.customnotification.action.stopforeground")) {
            onClickStopActionInNotificaiton();
        } else if (action.equals("assistant.plan.com.customnotification.action.loop")) {
            onClickLoopInNotificaiton();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is what
        // produces the null intent handled above.
        return START_STICKY;
    }

    /**
     * Called on each show; creating a channel with an id that already exists only updates its name
     * and description, and the call does nothing below API 26.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String name = getBaseContext().getResources().getString(R.string.name_notification_status_bar);
            String description = getBaseContext().getResources().getString(R.string.description_notification_status_bar);
            NotificationChannel channel = new NotificationChannel(CHANEL_ID, name, importance);
            channel.setDescription(description);
            // A null sound makes the channel silent; the app cannot change sound or importance
            // once the channel exists, so editing these values has no effect on a channel already
            // created on a device.
            channel.setSound(null,null);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Target of every button intent; a subclass overrides it so presses are delivered to the
     * subclass's onStartCommand.
     */
    protected Class getMyClassService() {
        return NotificationService.class;
    }

    protected void setUpNotification(RemoteViews notificationView, String title, String content) {
        notificationView.setTextViewText(R.id.notification_title_conversation, title);
        notificationView.setTextViewText(R.id.notification_content_chat,
                content);
    }

    /**
     * All five PendingIntents share request code 0 and flags 0, yet stay distinct because
     * PendingIntent matching compares the intent action: prev and play differ only in action, so
     * each button keeps its own intent.
     */
    protected void setupBasicLayout(RemoteViews notificationView) {
        if (notificationView != null) {
            // Previous
            Intent intentPrevious = new Intent(this, getMyClassService());
            intentPrevious.setAction("assistant.plan.com.customnotification.action.prev");
            PendingIntent pendingIntentPrevious =
                    PendingIntent.getService(this, 0,
                            intentPrevious, 0);

            // Play
            Intent intentPlay = new Intent(this, getMyClassService());
            intentPlay.setAction("assistant.plan.com.customnotification.action.play");
            PendingIntent pendingIntentPlay =
                    PendingIntent.getService(this, 0,
                            intentPlay, 0);

            // Next
            Intent intentNext = new Intent(this, getMyClassService());
            intentNext.setAction("assistant.plan.com.customnotification.action.next");
            PendingIntent pendingIntentNext =
                    PendingIntent.getService(this, 0,
                            intentNext, 0);

            // Stop
            Intent intentStop = new Intent(this, getMyClassService());
            intentStop.setAction("assistant.plan.com.customnotification.action.stopforeground");
            PendingIntent pendingIntentStop =
                    PendingIntent.getService(this, 0,
                            intentStop, 0);

            notificationView.setOnClickPendingIntent(R.id.view_click_notification_play,
                    pendingIntentPlay);
            notificationView.setOnClickPendingIntent(R.id.view_click_notification_previous,
                    pendingIntentPrevious);
            notificationView.setOnClickPendingIntent(R.id.view_click_notification_next,
                    pendingIntentNext);
            notificationView.setOnClickPendingIntent(R.id.view_click_notification_quit,
                    pendingIntentStop);

            Intent intentLoop = new Intent(this, getMyClassService());
            intentLoop.setAction("assistant.plan.com.customnotification.action.loop");
            PendingIntent pendingIntentLoop =
                    PendingIntent.getService(this, 0,
                            intentLoop, 0);
            notificationView.setOnClickPendingIntent(R.id.notification_view_click_loop,
                    pendingIntentLoop);

            // Blanks the title and content each time the buttons are wired.
            setUpNotification(notificationView, "", "");
        }
    }

    protected void setUpLayoutNormal(RemoteViews layout) {
        if(layout != null) {
            setupBasicLayout(layout);
        }
    }

    protected Class<?> getClassActivityClick() {
        return HomeActivity.class;
    }

    /**
     * The tap intent is placed directly on the built notification's contentIntent field.
     */
    protected void setupClickStatusBar(){
        if (status != null) {
            Intent notificationIntent = new Intent(this, getClassActivityClick());
            notificationIntent.setAction("assistant.plan.com.customnotification.action.main");
            // NEW_TASK is required to start an activity from a service context, and together with
            // CLEAR_TASK it clears the existing task so the activity opens as its new root.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);
            status.contentIntent = pendingIntent;
        }
    }

    /**
     * The channel must exist and the layout must be wired before the notification is built and
     * handed to startForeground.
     */
    protected void showNotification() {
        createNotificationChannel();


        mRemoteViewNotification = new RemoteViews(getPackageName(), getIdLayoutNotificationNormal());

        setUpLayoutNormal(mRemoteViewNotification);

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
            // The builder only supplies a base notification tied to the channel id; its fields are
            // then set directly below.
            NotificationCompat.Builder builderCompat = new NotificationCompat.Builder(this, CHANEL_ID);
            status = builderCompat.build();
        }
        status.contentView = mRemoteViewNotification;


        // Plain assignment replaces any flags the builder set, leaving only the ongoing flag,
        // which stops the user from swiping the notification away.
        status.flags = Notification.FLAG_ONGOING_EVENT;

        status.icon = R.mipmap.ic_launcher;
        // Zero turns off the default sound, vibration and lights.
        status.defaults = 0;

        setupClickStatusBar();

        // Id 101 names the notification; calling this again with the same id replaces the one
        // already shown.
        startForeground(101,
                status);
    }

    protected void hideNotification() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only id 101.
        notificationManager.cancelAll();
    }


    /**
     * The button handlers only log here; subclasses override them to act on the presses.
     */
    protected void onClickPreviewInNotificaiton() {
        Log.i(LOG_TAG, "Mira clicked Previous");
    }
    protected void onClickNextInNotificaiton() {
        Log.i(LOG_TAG, "Mira clicked Next");
    }
    protected void onClickPlayInNotificaiton() {
        Log.i(LOG_TAG, "Mira clicked Play");
    }
    protected void onClickLoopInNotificaiton() {
        Log.i(LOG_TAG, "Mira clicked Play");
    }

    /**
     * Removes the notification and leaves foreground state, then stopSelf ends the service, whose
     * onDestroy clears the layout field.
     */
    protected void onClickStopActionInNotificaiton(){
        Log.i(LOG_TAG, "Mira received Stop Foreground Intent");
        stopForeground(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /**
     * Layout inflated by showNotification; an override must still contain the view ids used in
     * setupBasicLayout and setUpNotification.
     */
    protected int getIdLayoutNotificationNormal() {
        return R.layout.notification_chat_conversation;
    }
}
