package ae.evdevio.android.happinessmeter;

/**
 * Describes the basic information required to identify the app.
 */
public interface AppFeedbackInfo extends Feedback {

	/**
	 * @return Required, String identifying the app name.
	 */
	public String appName();

	/**
	 * @return Required, String identifying the platform name.
	 */
	public String platform();
}
