package ae.evdevio.usc.controllers;

/**
 * A callback for getting action result as success or failure.
 */
public interface ActionCallback {
    /**
     * Called on success result.
     */
    void onSuccess();

    /**
     * Called on failed result.
     */
    void onFailure();
}
