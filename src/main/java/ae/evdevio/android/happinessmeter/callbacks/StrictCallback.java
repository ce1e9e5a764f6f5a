package ae.evdevio.android.happinessmeter.callbacks;

/**
 * Turns off the long-press drag only while strict mode is on, which is the default.
 */
public interface StrictCallback {
    // just to mark strict feedback-launch Activity wo drag move
}
