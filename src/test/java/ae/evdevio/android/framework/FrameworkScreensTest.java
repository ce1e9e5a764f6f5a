/*
 * Drives framework screens under Robolectric with BaseApplication as the application: the language
 * setting, a fragment transaction, BaseAsyncTask results and cancelling, the change callback of an
 * editable key-value widget, and the required-field check of FormValidator. Screen and Page both
 * use the splash layout, so the tests can find its views. start() builds a fully set-up Screen for
 * each test that needs one.
 */
package ae.evdevio.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ae.evdevio.android.framework.activity.FrameworkActivity;
import ae.evdevio.android.framework.async.BaseAsyncTask;
import ae.evdevio.android.framework.contact.BaseFragment;
import ae.evdevio.android.framework.utils.FormValidator;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.LanguageHelper;
import ae.evdevio.android.framework.utils.ValidationRule;
import ae.evdevio.android.framework.widget.keyvalue.EditableKeyValueWidget;
import ae.evdevio.android.framework.widget.keyvalue.editors.DefaultEditor;
import ae.gov.oblavex.app.brokers.R;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FrameworkScreensTest {

    /**
     * A minimal FrameworkActivity on the splash layout, started through start().
     */
    public static class Screen extends FrameworkActivity {
        @Override
        public int getLayoutResId() {
            return R.layout.activity_splash;
        }
    }

    public static class Page extends BaseFragment {
        @Override
        protected int getLayoutResId() {
            return R.layout.activity_splash;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Upper-cases its input, throws on null, and records each success or error callback as a
     * string in seen.
     */
    static class Task extends BaseAsyncTask<String, Void, String> {
        final List<String> seen = new ArrayList<>();

        Task(Screen screen) {
            super(screen);
        }

        @Override
        protected String runTask(String... param) {
            // Throwing here is how the test reaches onError; "no input" is the message it expects.
            if (param[0] == null) throw new IllegalStateException("no input");
            return param[0].toUpperCase();
        }

        @Override
        protected void onError(Exception error) {
            seen.add("error " + error.getMessage());
        }

        @Override
        protected void onSuccess(String result) {
            seen.add("success " + result);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and fragment
     * manager are ready.
     */
    static Screen start() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        return controller.get();
    }

    @Test
    public void languageSwitchReachesApplicationPreferencesAndActivities() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The switch to Arabic is checked in three places: the application's language field, the
        // stored preferences_language value, and what a newly started activity reports.
        LanguageHelper.setLanguage(LanguageHelper.Languages.ARABIC, app, true);

        assertEquals(LanguageHelper.Languages.ARABIC, app.language);
        assertEquals("ARABIC", PreferenceManager.getDefaultSharedPreferences(app).getString("preferences_language", null));
        assertTrue(BaseApplication.isArabicLocale());
        // A new Screen is started after each switch, so it reads the language then in force.
        assertTrue(start().isArabic());

        LanguageHelper.setLanguage(LanguageHelper.Languages.ENGLISH, app, true);
        assertFalse(BaseApplication.isArabicLocale());
        assertFalse(start().isArabic());
    }

    @Test
    public void fragmentIsShownInTheActivity() {
        Screen screen = start();
        Page page = new Page();
        FragmentUtils.performTransaction(screen.getSupportFragmentManager(), android.R.id.content, page, "page",
                false, FragmentUtils.FRAGMENT_MODE.ADD, null, 0, 0, 0, 0);
        // Lets the pending transaction run before the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(page.isAdded());
        // txt_version comes from the splash layout that Page inflates, so finding it under content
        // shows the fragment's view is attached.
        assertNotNull(screen.findViewById(android.R.id.content).findViewById(R.id.txt_version));
        assertSame(page, screen.findFragment("page"));
        assertEquals(1, FragmentUtils.getActiveFragments(screen.getSupportFragmentManager()).size());
    }

    @Test
    public void asyncTaskReportsSuccessFailureAndCancel() throws Exception {
        Screen screen = start();
        Task ok = new Task(screen);
        ok.executeTask("done");
        // get() waits for the background work; the success and error callbacks still need the main
        // looper idled below before seen is read.
        ok.get();
        Task failing = new Task(screen);
        failing.executeTask((String) null);
        failing.get();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("success DONE"), ok.seen);
        assertEquals(List.of("error no input"), failing.seen);

        Task cancelled = new Task(screen);
        // onCancel is called directly, with no execute; the asserts expect the task to report
        // cancelled and the screen's cancelled flag to be set.
        cancelled.onCancel(null);
        assertTrue(cancelled.isCancelled());
        assertTrue(screen.cancelled);
    }

    @Test
    public void keyValueEditorRunsItsChecksOnEachChange() {
        EditableKeyValueWidget widget = new EditableKeyValueWidget(start());
        widget.startEditing();
        List<String> checked = new ArrayList<>();
        // Each change passes its value to this check, and the list keeps them in order.
        widget.combine((sender, value, errors) -> checked.add(value.toString()));
        ViewGroup wrapper = widget.findViewById(FrameworkResources.Id.editor_wrapper);
        ((DefaultEditor) wrapper.getChildAt(0)).setData("Alpha");

        // One setData call gives exactly one check, with the value as set.
        assertEquals(List.of("Alpha"), checked);
    }

    @Test
    public void formValidatorStopsAtTheFirstMissingField() {
        Screen screen = start();
        EditText name = new EditText(screen);
        screen.setContentView(name);
        FormValidator validator = new FormValidator(new Fragment(), name);
        // The asserts show that this rule makes the empty field fail with the message "This field
        // is required".
        validator.addRule(name, new ValidationRule(true, 0));

        assertFalse(validator.validate());
        assertEquals("This field is required", name.getError().toString());

        // Once the field has text it passes, and its error is cleared to null.
        name.setText("Alpha");
        assertTrue(validator.validate());
        assertNull(name.getError());
    }
}
