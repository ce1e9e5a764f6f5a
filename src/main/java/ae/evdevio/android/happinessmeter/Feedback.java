package ae.evdevio.android.happinessmeter;

import android.content.Context;

import java.io.Serializable;

/**
 * Fully describes a specific feedback information.
 */
public interface Feedback extends Serializable {

	/**
	 * @param context the context
	 * 
	 * @return Required, holds the title of happiness dialog
	 */
	public String getTitle(Context context);

	/**
	 * @param webViewProvider the web-view provider
	 */
	public void setWebViewProvider(WebViewProvider webViewProvider);
	
	/**
	 * @return Required, holds the web-view provider
	 */
	public WebViewProvider getWebViewProvider();
	
	/**
	 * @return Optional, holds a value 'true' if the html is using rtl, else default is 'false' using ltr
	 */
	public boolean isRtl();

	/**
	 * @return Optional, holds string values with extras for output destination.
	 */
	public String getExtra();
}
