/*
 * Callbacks through which a web view client reports page start and page finish to an observer.
 */
package assistant.plan.com.webView;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface ObserverLoadWebViewInteface {
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onPageFinished(WebView view, String url);
}
