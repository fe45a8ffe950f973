/*
 * Shows an about-app dialog with actions to quit, open the system app-details screen, rate, share
 * and update the app. onStart binds the action views to this fragment's onClick. It also hands the
 * update view, status text, version text and loading indicator to a CheckForUpdate, which runs the
 * update check and wires the update view's click to the same onClick. onClick dispatches by view
 * id to ActivityHelper, and onDestroy releases the checker.
 */
package assistant.plan.com.setting.Dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.Dialog.BaseDialogFragment;
import assistant.plan.com.helper.ActivityHelper;
import assistant.plan.com.setting.ModelView.CheckForUpdate;

import com.mohammedalaa.gifloading.LoadingView;

public class InformationAppDialog extends BaseDialogFragment implements View.OnClickListener {

    private View viewClickBack;
    private View viewClickDetailSetting;
    private View viewClickUpdateApp;
    private View viewClickRateUs;
    private View viewClickShareApp;
    private CheckForUpdate mCheckForUpdate;

    public InformationAppDialog() {
        setScreenDialog(1.0f, 0.68f);
    }

    @Override
    public void onStart() {
        super.onStart();

        viewClickBack = getView().findViewById(R.id.view_click_quit);
        viewClickDetailSetting = getView().findViewById(R.id.view_click_information_setting);
        viewClickUpdateApp = getView().findViewById(R.id.view_click_update_app);
        viewClickRateUs = getView().findViewById(R.id.view_click_rate_app);
        viewClickShareApp = getView().findViewById(R.id.view_click_share_app);

        // The update view is not registered here; CheckForUpdate sets this fragment as its click
        // listener.
        viewClickBack.setOnClickListener(this);
        viewClickDetailSetting.setOnClickListener(this);
        viewClickRateUs.setOnClickListener(this);
        viewClickShareApp.setOnClickListener(this);

        LoadingView loadingViewUpdate = getView().findViewById(R.id.loading_update);
        TextView textViewMessage = getView().findViewById(R.id.message_information_app);
        TextView textViewVersionApp = getView().findViewById(R.id.version_app);

        // Created once per instance, so the update check runs on the first start only, and a later
        // start keeps the views passed then.
        if (mCheckForUpdate == null) {
            mCheckForUpdate = new CheckForUpdate(getActivity(), loadingViewUpdate, textViewMessage, textViewVersionApp, viewClickUpdateApp, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Below API 23, where Fragment has no getContext(), the activity is the context.
        Context context = getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context = getContext();
        }

        // Every action except quit uses the resolved context. The update action also closes the
        // dialog after opening the update screen.
        switch (v.getId()) {
            case R.id.view_click_information_setting:
                ActivityHelper.startInstalledAppDetailsActivity(context);
                break;
            case R.id.view_click_quit:
                dismiss();
                break;
            case R.id.view_click_rate_app:
                ActivityHelper.startIntentRateApp(context);
                break;
            case R.id.view_click_share_app:
                ActivityHelper.startIntentShareApp(context);
                break;
            case R.id.view_click_update_app:
                ActivityHelper.startIntentUpdateApp(context);
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the checker and clears the field so it is not released twice.
        if (mCheckForUpdate != null) {
            mCheckForUpdate.onDestroy();
            mCheckForUpdate = null;
        }
    }

    @Override
    public int getIdLayoutFragment() {
        return R.layout.dialog_information_app;
    }
}
