/*
 * Dialog fragment that tells the user a new app version exists. onStart sets the message, hides
 * the version label and registers this fragment as the click listener of three views. onClick
 * routes by view id: two buttons launch the update intent, each button calls its matching callback
 * if one is set, and every button dismisses the dialog.
 */
package assistant.plan.com.home.Dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Dialog.BaseDialogFragment;
import assistant.plan.com.helper.ActivityHelper;

public class NotificationUpdateApp extends BaseDialogFragment implements View.OnClickListener {
    private CallBackUpdateNotification callBackUpdateNotification;

    public NotificationUpdateApp() {
        setScreenDialog(1f, 0.6f);
        setWrapDialog(false, false);
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_notification_update_in_home;
    }

    public void setCallBackUpdateNotification(CallBackUpdateNotification mCallBackUpdateNotification) {
        this.callBackUpdateNotification = mCallBackUpdateNotification;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up and wired on every onStart, so a restarted dialog gets its listeners
        // again.
        TextView message = getView().findViewById(R.id.message_information_app);
        message.setText(getResources().getString(R.string.message_have_new_version));

        View versionApp = getView().findViewById(R.id.version_app);
        if (versionApp != null) {
            versionApp.setVisibility(View.GONE);
        }

        View viewClickUpdateApp = getView().findViewById(R.id.view_click_update_app);
        viewClickUpdateApp.setVisibility(View.VISIBLE);
        viewClickUpdateApp.setOnClickListener(this);

        View viewExit = getView().findViewById(R.id.dialog_choose_update_exit);
        viewExit.setVisibility(View.VISIBLE);
        viewExit.setOnClickListener(this);

        View viewConfirm = getView().findViewById(R.id.dialog_choose_update_confirm);
        viewConfirm.setVisibility(View.VISIBLE);
        viewConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int idView = v.getId();
        // The context is fetched only on API 23 and above; on older versions startIntentUpdateApp
        // receives null.
        Context context = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context = this.getContext();
        }
        switch (idView) {
            case R.id.view_click_update_app:
                ActivityHelper.startIntentUpdateApp(context);
                if (callBackUpdateNotification != null) {
                    callBackUpdateNotification.onClickedUpdate();
                }
                dismiss();
                break;
            // Exit is the only choice that does not launch the update intent.
            case R.id.dialog_choose_update_exit:
                if (callBackUpdateNotification != null) {
                    callBackUpdateNotification.onClickedCancle();
                }
                dismiss();
                break;
            // Confirm launches the same update intent as the update view but reports
            // onClickRemindeLateMe to the callback.
            case R.id.dialog_choose_update_confirm:
                ActivityHelper.startIntentUpdateApp(context);
                if (callBackUpdateNotification != null) {
                    callBackUpdateNotification.onClickRemindeLateMe();
                }
                dismiss();
                break;
        }
    }

    /**
     * Each method matches one dialog view and is called just before the dialog is dismissed.
     */
    public interface CallBackUpdateNotification {
        void onClickedUpdate();

        void onClickRemindeLateMe();

        void onClickedCancle();
    }
}
