package ae.evdevio.android.happinessmeter.callbacks;

/**
 * FeedbackLauncher hides the launch view for Activities marked with this.
 */
public interface NoLaunch {
    // just to mark none-feedback launch Activity
}
