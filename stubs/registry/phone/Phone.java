// Stand-in for the phone (a device is not rebuilt): starts the backend stand-in on a free loopback port, points
// the app at it (registry.url), has Robolectric, the app's host, create App from the manifest and launch the
// manifest's launcher activity, then takes typed commands from standard input, one a line, and prints the screen:
//   tap <text or id name> | type <id name> <text> | back | scan <text> | open <link> | screen
// It only taps, types and reads; the app does its own work.
package registry.phone;

import static org.robolectric.Shadows.shadowOf;

import registry.server.RegistryServer;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class Phone {
    public static void main(String[] args) throws Exception {
        RegistryServer server = RegistryServer.start(0);
        System.setProperty("registry.url", server.url());
        Result result = new JUnitCore().run(Request.method(Session.class, "use"));
        for (Failure f : result.getFailures()) {
            System.out.println("phone: " + f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One session of use: the host launches the app, then the typed commands drive it. */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private Intent pendingScan;
        private Activity scanRequester;
        private CharSequence lastToast;

        @Test
        public void use() throws Exception {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            start(launch);
            settle();
            print();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                System.out.println("> " + line);
                try {
                    run(line);
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
                settle();
                print();
            }
        }

        private void run(String line) throws Exception {
            String[] cmd = line.split(" ", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            switch (cmd[0]) {
                case "tap": {
                    View v = find(arg, false);
                    if (v == null) throw new IllegalArgumentException("nothing to tap: " + arg);
                    v.performClick();
                    break;
                }
                case "type": {
                    String[] p = arg.split(" ", 2);
                    View v = find(p[0], true);
                    if (v instanceof ViewGroup) v = editorIn((ViewGroup) v);
                    if (!(v instanceof TextView)) throw new IllegalArgumentException("no field " + p[0]);
                    ((TextView) v).setText(p.length > 1 ? p[1] : "");
                    break;
                }
                case "back":
                    Dialog d = ShadowDialog.getLatestDialog();
                    if (d != null && d.isShowing()) d.onBackPressed();
                    else current().onBackPressed();
                    break;
                case "scan": {
                    if (pendingScan == null) throw new IllegalStateException("no scan was asked for");
                    Intent data = new Intent().putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
                    shadowOf(scanRequester).receiveResult(pendingScan, Activity.RESULT_OK, data);
                    pendingScan = null;
                    break;
                }
                case "open": {
                    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE);
                    ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                    if (app == null) throw new IllegalArgumentException("no app opens " + arg);
                    start(link.setClassName(app.activityInfo.packageName, app.activityInfo.name));
                    break;
                }
                case "screen":
                    break;
                default:
                    throw new IllegalArgumentException("commands: tap, type, back, scan, open, screen");
            }
        }

        private Activity current() {
            return stack.peek().get();
        }

        private void start(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }

        /** Runs the main looper until the app is idle and its background tasks are done; then follows the activities it started or finished. */
        private void settle() throws Exception {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            for (int quiet = 0, round = 0; quiet < 3 && round < 600; round++) {
                main.idleFor(Duration.ofMillis(100));
                boolean moved = follow();
                Duration next = main.getNextScheduledTaskTime();
                boolean soon = !next.isZero() && next.toMillis() - SystemClock.uptimeMillis() < 3000;
                quiet = moved || soon || busy() ? 0 : quiet + 1;
                Thread.sleep(20);
            }
        }

        private boolean follow() throws Exception {
            boolean moved = false;
            Intent next;
            while (!stack.isEmpty() && (next = shadowOf(current()).getNextStartedActivity()) != null) {
                moved = true;
                if (next.getComponent() == null) {
                    if (next.getAction() != null && next.getAction().endsWith(".SCAN")) {
                        pendingScan = next;
                        scanRequester = current();
                    } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        allow(next);
                    } else {
                        System.out.println("(the phone opens " + next + ")");
                    }
                } else {
                    start(next);
                }
            }
            while (stack.size() > 0 && current().isFinishing()) {
                moved = true;
                ActivityController<? extends Activity> done = stack.pop();
                Activity finished = done.get();
                done.pause().stop().destroy();
                if (stack.isEmpty()) {
                    System.out.println("(the app closed)");
                    System.exit(0);
                }
                int code = shadowOf(finished).getResultCode();
                Intent data = shadowOf(finished).getResultIntent();
                try {
                    shadowOf(current()).receiveResult(finished.getIntent(), code, data);
                } catch (RuntimeException notForResult) {
                    // it was not started for a result
                }
                stack.peek().restart().resume();
            }
            return moved;
        }

        /** The person allows the permissions the app asks for, as the system's dialog hands them back. */
        private void allow(Intent request) {
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            int[] granted = new int[names.length];
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("(the phone allows " + String.join(", ", names) + ")");
            shadowOf(current()).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
        }

        /** Whether one of the app's background threads is still at work. */
        private static boolean busy() {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE) continue;
                for (StackTraceElement e : t.getValue()) {
                    String c = e.getClassName();
                    if (c.startsWith("ae.") || c.startsWith("android.os.AsyncTask")) return true;
                }
            }
            return false;
        }

        private View find(String what, boolean byIdOnly) {
            List<View> all = new ArrayList<>();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), all);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) collect(popup.getContentView(), all);
            collect(current().getWindow().getDecorView(), all);
            Resources res = current().getResources();
            View hidden = null;
            for (View v : all) {
                boolean match = false;
                if (v.getId() != View.NO_ID) {
                    try {
                        match = res.getResourceEntryName(v.getId()).equals(what);
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
                if (!match && !byIdOnly && v instanceof TextView && !(v instanceof EditText)) {
                    match = what.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim());
                }
                if (match) {
                    View target = v;
                    while (!target.isClickable() && target.getParent() instanceof View && !byIdOnly) {
                        target = (View) target.getParent();
                    }
                    if (!target.isClickable()) target = v;
                    if (v.isShown()) return target;
                    if (hidden == null) hidden = target;
                }
            }
            return hidden;
        }

        /** The text field a field widget holds (its editor), or the widget itself. */
        private static View editorIn(ViewGroup widget) {
            List<View> inner = new ArrayList<>();
            collect(widget, inner);
            for (View v : inner) {
                if (v instanceof EditText) return v;
            }
            return widget;
        }

        private static void collect(View v, List<View> out) {
            out.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
            }
        }

        private void print() {
            Activity a = current();
            System.out.println("activity: " + a.getClass().getName());
            StringBuilder frags = new StringBuilder();
            for (Fragment f : a.getFragmentManager().getFragments()) {
                if (f.isVisible()) frags.append(' ').append(f.getClass().getSimpleName());
            }
            if (frags.length() > 0) System.out.println("fragments:" + frags);
            texts(a.getWindow().getDecorView(), "  ");
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.getWindow() != null) {
                System.out.println("dialog:");
                texts(d.getWindow().getDecorView(), "  ");
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                System.out.println("popup:");
                texts(popup.getContentView(), "  ");
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
            lastToast = toast;
        }

        private static void texts(View root, String indent) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (v instanceof TextView && v.isShown()) {
                    CharSequence t = ((TextView) v).getText();
                    if (t != null && t.toString().trim().length() > 0) {
                        String id = "";
                        try {
                            id = v.getId() == View.NO_ID ? "" : " [" + v.getResources().getResourceEntryName(v.getId()) + "]";
                        } catch (Resources.NotFoundException ignored) {
                        }
                        System.out.println(indent + t.toString().trim().replace('\n', ' ') + id);
                    }
                } else if (v instanceof WebView && v.isShown()) {
                    ShadowWebView.LoadData page = shadowOf((WebView) v).getLastLoadData();
                    String shown = page != null ? page.data.replaceAll("<[^>]+>", " ") : ((WebView) v).getUrl();
                    if (shown != null) System.out.println(indent + "web: " + shown.replaceAll("\\s+", " ").trim());
                }
            }
        }
    }
}
