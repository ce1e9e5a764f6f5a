/*
 * Gives access to a WebView held by the implementing class.
 */
package ae.evdevio.android.happinessmeter;

import android.webkit.WebView;

public interface WebViewProvider {
    WebView getWebView();
}
