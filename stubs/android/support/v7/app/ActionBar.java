// Stand-in for the Android support library's v7 ActionBar: hands on to android.app.ActionBar.
package android.support.v7.app;

/** The support action bar, over the framework action bar of the activity. */
public class ActionBar {

    private final android.app.ActionBar framework;

    ActionBar(android.app.ActionBar framework) {
        this.framework = framework;
    }

    public int getHeight() {
        return framework.getHeight();
    }
}
