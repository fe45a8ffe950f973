/*
 * A FrameLayout that inflates a layout with a close button, title, horizontal progress bar,
 * WebView and loading indicator, and shows web pages inside it. loadUrl makes the view visible,
 * builds a MyWebViewController over those child views the first time, shows the loading indicator
 * and hands the URL to the controller. The close button hides the loading indicator, calls an
 * optional registered listener and sets this view to GONE.
 */
package assistant.plan.com.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import assistant.plan.com.R;

import com.mohammedalaa.gifloading.LoadingView;

public class FrameLayoutWebView extends FrameLayout implements View.OnClickListener {
    private View allViewLayout;
    private TextView mTextViewTitle;
    private WebView mWebView;
    private ProgressBar mProgessBar;
    private LoadingView mLoadingView;
    /**
     * Stays null until the first showWebView call, then the same controller is reused for every
     * later load.
     */
    private MyWebViewController myWebViewController;
    private Context mContext;
    private View mCloseWebView;

    public FrameLayoutWebView(Context context) {
        super(context);
        mContext = context;
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout_* attributes are dropped and addView
        // below attaches it with default layout params.
        allViewLayout = layoutInflater.inflate(R.layout.layout_custormization_web_view, null);
        mCloseWebView = allViewLayout.findViewById(R.id.webview_close);
        mTextViewTitle = allViewLayout.findViewById(R.id.title_webview);
        mProgessBar = allViewLayout.findViewById(R.id.progress_bar_webview_horizontal);
        mWebView = allViewLayout.findViewById(R.id.web_view);
        mLoadingView = allViewLayout.findViewById(R.id.loading_view);
        mCloseWebView.setOnClickListener(this);
        addView(allViewLayout);
    }

    public FrameLayoutWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout(context);
    }

    private void initWebController() {
        if (myWebViewController == null) {
            myWebViewController = new MyWebViewController(mContext, mWebView, mProgessBar, mTextViewTitle, mLoadingView);
        }
    }

    /**
     * showWebView must run first because it creates the controller; the loading indicator shown
     * here is hidden again when progress reaches 100 or the close button is pressed.
     */
    public void loadUrl(String url) {
        showWebView();
        mLoadingView.showLoading();
        if (myWebViewController != null) {
            myWebViewController.goUrl(url);
        }
    }

    public void showWebView() {
        this.setVisibility(VISIBLE);
        allViewLayout.setVisibility(VISIBLE);
        initWebController();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the stored context when the view leaves the window; it is read only when the
        // controller is first created.
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webview_close) {
            if (mLoadingView != null) {
                mLoadingView.hideLoading();
            }
            // The listener is optional and is called before this view is hidden.
            if (mWebCloseInterface != null) {
                mWebCloseInterface.onClickCloseWeb();
            }
            // Only hides the view; the loaded page is not cleared, so showWebView can reveal it
            // again.
            this.setVisibility(GONE);
        }
    }

    private WebCloseInterface mWebCloseInterface;

    public interface WebCloseInterface {
        public void onClickCloseWeb();
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null removes it.
     */
    public void addListenerWebCloseInterface(WebCloseInterface webCloseInterface) {
        mWebCloseInterface = webCloseInterface;
    }


}
