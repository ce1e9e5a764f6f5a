// Stand-in for the phone (a device is not rebuilt): starts the backend stand-in on a free loopback port, points
// the app at it (registry.url), has Robolectric, the app's host, create App from the manifest and launch the
// manifest's launcher activity, then takes typed commands from standard input, one a line, and prints the screen:
//   tap <text or id name> | type <id name> <text> | back | scan <text> | screen
// It only taps, types and reads; the app does its own work.
package registry.phone;

import static org.robolectric.Shadows.shadowOf;

import registry.server.RegistryServer;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
            ResolveInfo scanner = new ResolveInfo(); // the phone's scanner app, which answers `scan`
            scanner.activityInfo = new ActivityInfo();
            scanner.activityInfo.packageName = "com.google.zxing.client.android";
            scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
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

        private void run(String line) {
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
                case "screen":
                    break;
                default:
                    throw new IllegalArgumentException("commands: tap, type, back, scan, screen");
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
                } else if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                    String qr = qr(b);
                    if (qr == null) continue;
                    String id = "";
                    try {
                        id = v.getId() == View.NO_ID ? "" : " [" + v.getResources().getResourceEntryName(v.getId()) + "]";
                    } catch (Resources.NotFoundException ignored) {
                    }
                    System.out.println(indent + "(QR image " + b.getWidth() + "x" + b.getHeight() + ": " + qr + ")" + id);
                }
            }
        }

        /** What a QR code in the image reads, as a person's scanner would read it off the screen; null when none. */
        private static String qr(Bitmap b) {
            int[] px = new int[b.getWidth() * b.getHeight()];
            try {
                b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
            } catch (Exception notQr) { // not a QR code, or a picture without pixels in the host
                return null;
            }
        }
    }
}
