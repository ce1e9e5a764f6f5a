package ae.evdevio.usc.controllers;

/**
 * Provides fragment manager.
 */
public interface FragmentManagerHost {
    /**
     * @return fragment manager for the host.
     */
    android.support.v4.app.FragmentManager getSupportFragmentManager();
}
