package ae.evdevio.android.framework.activity;

/**
 * A splash screen that shows its layout, then asks {@link #onSplashReady()} where to go;
 * it closes when that answers true.
 */
public abstract class BaseSplashActivity extends FrameworkActivity {

	private static final long SPLASH_DELAY = 1500;

	/**
	 * The splash layout.
	 */
	public abstract int getLayoutId();

	/**
	 * Called once the splash has shown.
	 *
	 * @return true when the splash is to close now
	 */
	public abstract boolean onSplashReady();

	@Override
	public final int getLayoutResId() {
		return getLayoutId();
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing() && onSplashReady()) finish();
			}
		}, SPLASH_DELAY);
	}
}
