// Stand-in for the Android support library's v4 FragmentTransaction: wraps an android.app.FragmentTransaction.
package android.support.v4.app;

/** Support fragment transaction handing each step on to the framework transaction it wraps. */
public class FragmentTransaction {

    /**
     * Unlike the library, where FragmentTransaction is abstract and its subclass records steps for
     * the support fragment manager, this stub is concrete and passes each call straight to the
     * framework transaction it wraps, so the framework fragment manager does the work.
     */
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment, tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        framework.add(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        framework.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        framework.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        framework.remove(fragment);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        framework.hide(fragment);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        framework.show(fragment);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        framework.detach(fragment);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        framework.attach(fragment);
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        framework.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        framework.addToBackStack(name);
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }
}
