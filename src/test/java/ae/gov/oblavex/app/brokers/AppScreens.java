package ae.gov.oblavex.app.brokers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's screens as the phone runs them: each screen the app starts is created on top, a finished one hands
 * its result to the one below, and after each step the app's work (main looper, background tasks) is let finish.
 */
final class AppScreens {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents for other apps (dial, browser...) the app started. */
    final List<Intent> outside = new ArrayList<>();

    /** Launches the manifest's launcher screen, as the phone's home screen does. */
    Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    Activity start(Intent intent) {
        push(intent);
        return settle();
    }

    Activity current() {
        // Fails with an index error when no screen was ever started.
        return stack.get(stack.size() - 1).get();
    }

    /** The screen of that class the app still holds, the topmost. */
    <A extends Activity> A find(Class<A> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (cls.isInstance(stack.get(i).get())) return cls.cast(stack.get(i).get());
        }
        return null;
    }

    Activity back() {
        current().onBackPressed();
        return settle();
    }

    /** Taps the view of that id on the current screen or in its side menu. */
    Activity tap(int id) {
        current().findViewById(id).performClick();
        return settle();
    }

    /** Runs the main looper, its clock going, until for 3 s no screen moved and no background task worked. */
    Activity settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Each round idles the looper's clock, 100 ms after activity and 1000 ms once quiet, so 4
        // quiet rounds come to about 3.1 s of app time (100 + 3 × 1000). The cap of 400 rounds
        // ends a screen that never settles, and the current screen is returned without failing.
        for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
            main.idleFor(Duration.ofMillis(quiet == 0 ? 100 : 1000));
            quiet = follow() || working() ? 0 : quiet + 1;
            try {
                // idleFor only moves the main looper's clock, so this real sleep gives background
                // threads time to post their results before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return current();
    }

    /** The texts of the current screen's shown views. */
    String texts() {
        StringBuilder all = new StringBuilder();
        collect(current().getWindow().getDecorView(), all);
        return all.toString();
    }

    private void push(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The old top is paused and stopped before the new screen is set up, in the order the
            // phone would use.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean follow() {
        boolean moved = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            moved = true;
            // An intent with no component is recorded for the test rather than built as a screen.
            if (next.getComponent() == null) outside.add(next);
            else push(next);
        }
        // Walks from the top down and stops while one screen remains, so the last screen is never
        // removed. Removing index i shifts only the entries above it, so the lower indexes stay
        // valid.
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            Activity done = stack.get(i).get();
            if (!done.isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            ActivityController<? extends Activity> c = stack.remove(i);
            (top ? c.pause().stop() : c).destroy();
            if (i > 0) {
                try {
                    // Throws when the screen below did not start this one for a result; that case
                    // is caught and ignored.
                    shadowOf(stack.get(i - 1).get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                            shadowOf(done).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // the screen below did not ask for a result
                }
            }
            // The screen below comes back to the front only when the finished one was on top.
            if (top && i > 0) stack.get(i - 1).restart().resume();
            moved = true;
        }
        return moved;
    }

    /** Whether a background thread is running the app's code. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // Skips the test's own thread and threads that are blocked or waiting, so idle pool
            // threads do not keep the loop going.
            if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE) continue;
            for (StackTraceElement e : t.getValue()) {
                // Any frame in a class under "ae." counts as the app's code, and so does an
                // AsyncTask frame.
                if (e.getClassName().startsWith("ae.") || e.getClassName().startsWith("android.os.AsyncTask")) return true;
            }
        }
        return false;
    }

    private static void collect(View v, StringBuilder all) {
        // A GONE or INVISIBLE view hides its whole subtree from the collected text.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) all.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }
}
