/*
 * Lets an Activity supply its own feedback data instead of the default.
 */
package ae.evdevio.android.happinessmeter;

public interface FeedbackProvider {
    AppFeedbackInfo getFeedback();
}
