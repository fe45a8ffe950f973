/*
 * Checks a server for a newer app version at most once a day and offers the user an update dialog.
 * The constructor runs initControl, which reads the stored next-check time. If that time has
 * passed, it loads the last version already shown to the user, starts an AsyncUpdate, and moves
 * the next-check time a day ahead. The listener passes the server's answer to
 * checkAndShowDialogUpdate, which opens the dialog and records the version once the user answers.
 * onDestroy releases the preference manager and cancels the task if it is still pending.
 */
package assistant.plan.com.home.ModelView;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.helper.PrefManager;
import assistant.plan.com.home.Dialog.NotificationUpdateApp;
import assistant.plan.com.setting.asynctask.AsyncUpdate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExcuteNotificationUpdateApp extends BaseViewModelActivity {
    /**
     * Holds the latest server version reported through the listener; it is written but not read in
     * this class.
     */
    private String versionAppServer = "2.0.06.08";
    /**
     * Keeps this default until initControl replaces it with the stored value; that happens only
     * when a check actually runs.
     */
    private String versionAppNotificationedToUser = "2.0.06.08";
    private static final String TAG = "ExcuteNotifiUpdateApp";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, so the next check is due one day later.
     */
    private static final long TIME_DELAY_CHECK_UPDATED_NEXT = 1000L * 60 * 60 * 24;
    private AsyncUpdate mAsyncUpdate;
    private PrefManager mPrefManager;

    public ExcuteNotificationUpdateApp(Context context) {
        super(context);
        initControl(context);
    }

    private void initPrefabManager() {
        if (mPrefManager == null) {
            mPrefManager = new PrefManager(mContext);
        }
    }

    /**
     * Runs from the AsyncUpdate listener and needs both an update-needed result and a server
     * version newer than the stored one before it shows anything.
     */
    private void checkAndShowDialogUpdate(AsyncUpdate.STATE_UPDATE result,
                                          final String versionServer) {
        Log.d(TAG, "Dev checkAndShowDialogUpdate result = " + result + " versionServer = " + versionServer);
        // The versions are compared part by part as numbers. A version already shown to the user
        // is never offered again.
        if (result == AsyncUpdate.STATE_UPDATE.IS_NEED_UPDATE && AsyncUpdate.compareVersion(versionServer, versionAppNotificationedToUser) > 0) {
            NotificationUpdateApp dialog = new NotificationUpdateApp();
            // Sets the dialog's layout state from the current screen configuration before it is
            // shown.
            dialog.updateStateScreenFollowConfig(mContext.getResources().getConfiguration());
            NotificationUpdateApp.CallBackUpdateNotification callBackUpdateNotification = new NotificationUpdateApp.CallBackUpdateNotification() {
                @Override
                public void onClickedCancle() {
                    // Saving the server version makes the later compareVersion with the same
                    // version return 0, so this dialog is not shown again.
                    mPrefManager.setVersionNotificationedToUser(versionServer);
                }

                @Override
                public void onClickedUpdate() {
                    mPrefManager.setVersionNotificationedToUser(versionServer);
                }

                @Override
                public void onClickRemindeLateMe() {

                }
            };
            dialog.setCallBackUpdateNotification(callBackUpdateNotification);
            dialog.setShowsDialog(true);
            // The cast requires mContext to be an Activity; any other Context throws
            // ClassCastException here.
            dialog.show(((Activity) mContext).getFragmentManager(), "NotificationUpdateApp");
        }
    }

    @Override
    protected void initControl(Context context) {
        initPrefabManager();
        // The check runs only when this stored time is earlier than now.
        long timeExcutedUpdate = mPrefManager.getTimeExcuteGetVersionNext();
        // check the server version at most once per day
        if (timeExcutedUpdate < System.currentTimeMillis()) {
            versionAppNotificationedToUser = mPrefManager.getVersionNotificationedToUser();
            Log.d(TAG, "Dev request check versionAppNotificationedToUser = " + versionAppNotificationedToUser);
            AsyncUpdate.AsyncUpdateListener asyncUpdateListener = new AsyncUpdate.AsyncUpdateListener() {
                @Override
                public void onResult(AsyncUpdate.STATE_UPDATE result, String versionServer) {
                    versionAppServer = versionServer;
                    checkAndShowDialogUpdate(result, versionServer);
                }
            };
            // The task also receives the version already shown to the user.
            mAsyncUpdate = new AsyncUpdate(asyncUpdateListener, versionAppNotificationedToUser);
            mAsyncUpdate.execute();
            // The next-check time is saved as soon as the task starts, not when it finishes, so a
            // failed request still waits a full day.
            long timeNeedChecked = System.currentTimeMillis() +
                    TIME_DELAY_CHECK_UPDATED_NEXT;
            mPrefManager.setTimeExcuteGetVersionNext(timeNeedChecked);
            // The try block covers only the date formatting for the log message; the schedule is
            // already saved.
            try {
                Log.d(TAG, "Dev timeExcutedUpdate Next = timeNeedChecked = "
                        + timeNeedChecked + " same = " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(timeNeedChecked)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPrefManager != null) {
            mPrefManager.onDestroy();
            mPrefManager = null;
        }
        if (mAsyncUpdate != null) {
            // A cancelled task skips onPostExecute, so no dialog opens on the dead screen.
            mAsyncUpdate.cancel(true);
            mAsyncUpdate = null;
        }
    }
}
