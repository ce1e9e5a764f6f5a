package ae.evdevio.android.happinessmeter;

/**
 * a feedback for the smart app
 * 
 * @see AppFeedbackInfo
 */
public class SmartAppFeedback extends BaseFeedback implements AppFeedbackInfo {

	/**
	 * The app name
	 */
	private String appName = "SMARTAPP";
	
	/**
	 * The platform name
	 */
	private String platform = "ANDROID";
    
    /**
     * public constructor
     * 
     * @see BaseFeedback#BaseFeedback(String, boolean, String)
     */
    public SmartAppFeedback(String title, boolean rtl) {
		
		// The description is always empty, so getExtra returns "" and the app branch sends an
		// empty userId.
		this(title, rtl, "");
    }
    
    
    /**
     * private constructor
     * 
     * @see BaseFeedback#BaseFeedback(String, boolean, String)
     */
    private SmartAppFeedback(String title, boolean rtl, String description) {
		
		super(title, rtl, description);
    }
    
	@Override
    public final String appName() {
		// Fixed values that no setter changes.
		return appName;
    }

	@Override
    public final String platform() {
		return platform;
    }	
}
