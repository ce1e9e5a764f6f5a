package ae.evdevio.android.framework.utils;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for technical fragment transaction management.
 */
public final class FragmentUtils {
    /**
     * Performs a fragment transaction (ADD, REMOVE, or REPLACE) with specified animations and back stack settings.
     *
     * @return The fragment instance that was processed (or retrieved)
     */
    public static Fragment performTransaction(FragmentManager manager,
                                              int containerId, Fragment newFragment,
                                              String fragmentTag, boolean toBackStack,
                                              FRAGMENT_MODE mode,
                                              Fragment postOperation,
                                              int enterAnim, int exitAnim,
                                              int popEnterAnim, int popExitAnim) {

        FragmentTransaction fragmentTransaction;

        fragmentTransaction = manager.beginTransaction();

        // Custom animations apply only to operations added after this call, so it must come before
        // add, remove or replace.
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);

        if (toBackStack) {
            // The entry is named by the tag, so popping by that name can target it.
            fragmentTransaction.addToBackStack(fragmentTag);
        }
        switch (mode) {
            case ADD:
                fragmentTransaction.add(containerId, newFragment, fragmentTag);
                break;
            case REMOVE:
                // With no fragment given, it is looked up by tag. The method returns that
                // fragment.
                if (newFragment == null) newFragment = manager.findFragmentByTag(fragmentTag);
                fragmentTransaction.remove(newFragment);
                break;
            case REPLACE:
                fragmentTransaction.replace(containerId, newFragment, fragmentTag);
                break;
        }
        if (postOperation != null) {
            // Hidden in the same transaction, so popping the back-stack entry shows it again.
            fragmentTransaction.hide(postOperation);
        }

        // commit() runs asynchronously. It throws IllegalStateException if the state was already
        // saved.
        fragmentTransaction.commit();

        return newFragment;
    }

    /**
     * Modes of fragment management.
     */
    public enum FRAGMENT_MODE {
        ADD, //Adds the fragment with tag to the fragment container
        REPLACE, //Similar to ADD but replaces the fragment with given tag
        REMOVE//Removes the fragment from the fragment container
    }

    /**
     * Helper to fetch currently active fragments from the manager.
     */
    @SuppressLint("RestrictedApi")
    public static List<Fragment> getActiveFragments(FragmentManager manager) {
        // A copy, so callers can change the list. A null from the manager gives an empty list.
        List<Fragment> result = new ArrayList<>();

        List<Fragment> activeFragments =
                manager.getFragments();
        if (activeFragments != null) {
            result.addAll(activeFragments);
        }         //no need for else as the condition above will evaluate to false and return empty list "result"

        return result;
    }
}
