package ae.evdevio.android.happinessmeter;

import android.content.Context;

/**
 * The base for all happiness feedback dialogs
 *
 * @see Feedback
 */
public class BaseFeedback implements Feedback {

	/**
	 * the web-view provider
	 */
	private transient WebViewProvider webViewProvider;

	/**
	 * the description details part
	 */
	private String extra = "";
	
	/**
	 * the dialog title
	 */
	private String title = "";
	
	/**
	 * true if the dialog is rtl, and false otherwise
	 */
	private boolean rtl = false;
	
    /**
     *	the public constructor
     *
     * @param title the title
     * @param rtl true for right to left languages
     * @param description extra details part for the description
     */
    public BaseFeedback(String title, boolean rtl, String description) {

		// The description is stored as given. Passing null makes getExtra return null instead of
		// the "" default.
		this.extra = description;
		this.title = title;
		this.rtl = rtl;
    }
    
	@Override
    public final String getTitle(Context context) {
		return title;
    }
    
	@Override
    public final void setWebViewProvider(WebViewProvider webViewProvider) {

		// The provider is transient, so a copy passed through an Intent or Bundle arrives without
		// it. HappinessFragment sets it again after reading the arguments.
		this.webViewProvider = webViewProvider;
    }

	@Override
    public final WebViewProvider getWebViewProvider() {
		return webViewProvider;
    }
    
	@Override
    public final boolean isRtl() {
		return rtl;
    }

	@Override
    public final String getExtra() {
		return extra;
    }
}
