/*
 * Runs the app's update check and shows its outcome in views owned by the caller. The constructor
 * stores the loading indicator, the message and version text views, the update action view and its
 * click listener, then calls initControl. initControl hides the update action, sets the version
 * label and, when NetWorkHelper reports a network, starts an AsyncUpdate. Its result callback sets
 * the message, shows the update action only when an update is needed and hides the loading
 * indicator. Without a network it shows the no-internet message at once.
 */
package assistant.plan.com.setting.ModelView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import assistant.plan.com.R;
import assistant.plan.com.common.ModelView.BaseViewModelActivity;
import assistant.plan.com.helper.NetWorkHelper;
import assistant.plan.com.setting.asynctask.AsyncUpdate;

import com.mohammedalaa.gifloading.LoadingView;

public class CheckForUpdate extends BaseViewModelActivity {
    private LoadingView loadingViewUpdate;
    private TextView textViewMessage;
    private TextView textViewVersionApp;

    private View viewClickUpdate;

    private View.OnClickListener viewOnClickCallBack;

    public CheckForUpdate(Context context, LoadingView loadingViewUpdate, TextView textViewMessage, TextView textViewVersionApp, View viewClickUpdate, View.OnClickListener viewOnClickCallBack) {
        super(context);
        this.loadingViewUpdate = loadingViewUpdate;
        this.textViewMessage = textViewMessage;
        this.textViewVersionApp = textViewVersionApp;
        this.viewClickUpdate = viewClickUpdate;
        this.viewOnClickCallBack = viewOnClickCallBack;

        // Called last because initControl reads every field assigned above.
        initControl(context);
    }

    /**
     * Add custom view controller initialize
     *
     * @param context
     */
    @Override
    protected void initControl(Context context) {
        // The listener is attached while the view is hidden, so the view only becomes tappable
        // once a newer version is reported.
        viewClickUpdate.setOnClickListener(viewOnClickCallBack);
        viewClickUpdate.setVisibility(View.GONE);

        /* Set version name app */
        textViewVersionApp.setText(context.getResources().getString(R.string.version_app_name, "2.0.06.08"));

        if (NetWorkHelper.checkStateNetWork(context)) {
            // The message is cleared while the loading indicator runs, so no old text shows during
            // the check.
            textViewMessage.setText("");
            loadingViewUpdate.showLoading();

            AsyncUpdate asyncUpdate = new AsyncUpdate(new AsyncUpdate.AsyncUpdateListener() {
                @Override
                public void onResult(AsyncUpdate.STATE_UPDATE stateUpdate, String dataResponse) {
                    // These defaults keep the update action hidden and the message empty for any
                    // state outside the three cases below.
                    int visibleUpdateApp = View.GONE;
                    String messageUpdate = "";

                    switch (stateUpdate) {
                        case ERROR_SERVER:
                            messageUpdate = context.getResources().getString(R.string.message_error_server);
                            break;
                        case IS_NEED_UPDATE:
                            visibleUpdateApp = View.VISIBLE;
                            messageUpdate = context.getResources().getString(R.string.message_have_new_version);
                            break;
                        case NOT_NEED_UPDATE:
                            messageUpdate = context.getResources().getString(R.string.message_last_version);
                            break;
                    }

                    viewClickUpdate.setVisibility(visibleUpdateApp);
                    textViewMessage.setText(messageUpdate);
                    loadingViewUpdate.hideLoading();
                }
            }, null);

            asyncUpdate.execute();
        } else {
            // When offline, no AsyncUpdate is created and the loading indicator is hidden straight
            // away.
            textViewMessage.setText(context.getResources().getString(R.string.message_not_internet));
            loadingViewUpdate.hideLoading();
        }
    }
}
