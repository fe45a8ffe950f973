/*
 * Configures a WebView and mirrors its loading state onto a progress bar, a title text and a
 * loading indicator. The constructor installs a MyWebViewClient that is given this controller as
 * its ObserverLoadWebViewInteface, plus a WebChromeClient that drives the progress bar. goUrl adds
 * a missing scheme and loads the URL, and onDestroy drops the view references.
 */
package assistant.plan.com.webView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import assistant.plan.com.common.ModelView.BaseViewModelActivity;

import com.mohammedalaa.gifloading.LoadingView;

public class MyWebViewController extends BaseViewModelActivity implements ObserverLoadWebViewInteface {
    protected WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleWebView;
    private LoadingView mLoadingView;

    public MyWebViewController(Context context, WebView webView, ProgressBar progressBar_webView, TextView titleWebView, LoadingView loadSiteView) {
        super(context);
        this.mProgressBar = progressBar_webView;
        this.mWebView = webView;
        this.mTitleWebView = titleWebView;
        this.mLoadingView = loadSiteView;
        setUpWebView();
    }

    @Override
    protected void initControl(Context context) {
    }

    private void setUpWebView() {
        // The client receives this controller, which implements ObserverLoadWebViewInteface, so it
        // can call onPageStarted and onPageFinished below.
        mWebView.setWebViewClient(new MyWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {

                if (mProgressBar != null) {
                    mProgressBar.setProgress(progress);

                    // Values below 100 only move the bar; at 100 the bar and loading indicator are
                    // hidden, and onPageStarted shows them again for the next page.
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                        if (mLoadingView != null) {
                            mLoadingView.hideLoading();
                        }
                    }

                }

            }
        });


    }

    private String editUrlAvaiable(String url) {
        if (url.matches("(?i)https?://.*")) {
            //ok
        } else {
            url = "http://" + url;
        }
        return url;
    }

    public void goUrl(String url) {
        url = editUrlAvaiable(url);
        // These settings are reapplied on every load; JavaScript is also enabled once in
        // setUpWebView.
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mTitleWebView != null) {
            // The new page's title may not be known yet, so onPageFinished sets the title again.
            mTitleWebView.setText(view.getTitle());
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }


    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mTitleWebView != null) {
            mTitleWebView.setText(view.getTitle());
        }

    }

    /**
     * The null checks in the chrome client and page callbacks tolerate the progress bar and title
     * cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressBar != null) {
            mProgressBar = null;
        }

        if (mTitleWebView != null) {
            mTitleWebView = null;
        }

        if (mWebView != null) {
            mWebView = null;
        }

    }
}
