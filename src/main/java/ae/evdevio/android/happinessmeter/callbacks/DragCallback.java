package ae.evdevio.android.happinessmeter.callbacks;

/**
 * FeedbackLauncher checks this only while its strict mode is off.
 */
public interface DragCallback {
    // marks a feedback-launch Activity that keeps drag move when strict mode is off
}
