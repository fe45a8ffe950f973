/*
 * Forwards each WebView page-start and page-finish callback to the observer given at construction,
 * after WebViewClient's own handling runs.
 */
package assistant.plan.com.webView;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes page start and finish on to the observer.
 */
public class MyWebViewClient extends WebViewClient {
    /**
     * May be null; both callbacks check it, so with no observer only the base handling happens.
     */
    private ObserverLoadWebViewInteface mObserver;

    public MyWebViewClient(ObserverLoadWebViewInteface observer) {
        this.mObserver = observer;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mObserver != null) {
            mObserver.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mObserver != null) {
            mObserver.onPageFinished(view, url);
        }
    }
}
