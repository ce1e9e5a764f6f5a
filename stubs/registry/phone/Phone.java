// Stand-in for the phone (a device is not rebuilt): starts the backend stand-in on a free loopback port, points
// the app at it (registry.url), has Robolectric, the app's host, create App from the manifest and launch the
// manifest's launcher activity, then takes typed commands from standard input, one a line, and prints the screen:
//   tap <text or id name>[#n] | type <id name> <text> | choose <id name> <item> | back | scan <text> | pick <file>
//   | sms <sender>: <text> | open <link> | launch | screen
// It only taps, types and reads; the app does its own work. It is also the browser engine under the app's web views:
// it fetches the pages they are asked for from their server, and a tap on a page's link goes where a browser goes.
package registry.phone;

import static org.robolectric.Shadows.shadowOf;

import registry.server.RegistryServer;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.GsmAlphabet;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /** What the app's web views are asked to load (or post), and the page each shows. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        String asked, shown, page;
        byte[] form;

        /**
         * A javascript: URL is only recorded here as a page to fetch, which browse then reports as
         * an unsupported scheme; a real WebView runs such a URL as script in the page it shows.
         */
        @Implementation
        protected void loadUrl(String url) {
            super.loadUrl(url);
            asked = url;
            form = null;
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            loadUrl(url);
            form = postData;
        }
    }

    /** The back key as Android takes it: the screen's fragment back stack pops first (the host's own only finishes). */
    @Implements(Activity.class)
    public static class BackKey extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // Android's own Activity first collapses an expanded action view in the action bar and
            // only then tries the fragment back stack; this override skips that step and calls
            // finish rather than finishAfterTransition.
            if (activity.getFragmentManager().isStateSaved() || !activity.getFragmentManager().popBackStackImmediate()) activity.finish();
        }
    }

    /** One session of use: the host launches the app, then the typed commands drive it. */
    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {Browser.class, BackKey.class})
    public static class Session {
        private static final Pattern LINK = Pattern.compile("(?s)<a [^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>");
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private Intent pendingScan, pendingPick;
        private Activity scanRequester, pickRequester;
        private int toasts; // how many toasts have shown and been printed

        @Test
        public void use() throws Exception {
            ResolveInfo scanner = new ResolveInfo(); // the phone's scanner app, which answers `scan`
            scanner.activityInfo = new ActivityInfo();
            scanner.activityInfo.packageName = "com.google.zxing.client.android";
            scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
            launch();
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

        /** Opens the app from its launcher icon. */
        private void launch() throws Exception {
            start(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        }

        private void run(String line) throws Exception {
            if (stack.isEmpty() != line.equals("launch") && !line.equals("screen")) throw new IllegalStateException(stack.isEmpty() ? "the app is closed: launch it" : "the app is open");
            String[] cmd = line.split(" ", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            switch (cmd[0]) {
                case "tap": {
                    if (link(arg)) break;
                    boolean place = arg.matches(".+@-?[\\d.]+,-?[\\d.]+"); // "<map>@lat,lng": that place of the map
                    View v = place ? find(arg.substring(0, arg.lastIndexOf('@')), true) : find(arg, false);
                    if (v == null) throw new IllegalArgumentException("no view " + arg);
                    if (place && first(v, MapView.class) != null) {
                        String[] at = arg.substring(arg.lastIndexOf('@') + 1).split(",");
                        LatLng p = new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
                        ((MapView) first(v, MapView.class)).getMapAsync(m -> { // a marker there (as listed) first, else the area there
                            for (Marker k : m.getMarkers()) {
                                if (Math.abs(k.getPosition().latitude - p.latitude) < 1e-4 && Math.abs(k.getPosition().longitude - p.longitude) < 1e-4) {
                                    m.performMarkerClick(k);
                                    return;
                                }
                            }
                            m.performMapClick(p);
                        });
                    } else if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int at = list.getPositionForView(v);
                        list.performItemClick(v, at, list.getItemIdAtPosition(at));
                    } else if (v.isClickable()) {
                        v.performClick();
                    } else {
                        touch(v);
                    }
                    break;
                }
                case "type": {
                    String[] p = arg.split(" ", 2);
                    View v = find(p[0], true);
                    if (v == null) throw new IllegalArgumentException("no view " + p[0]);
                    if (v instanceof ViewGroup) v = first(v, EditText.class); // a field widget: its shown editor
                    // Unlike a keyboard, which changes the field one key at a time, the setText
                    // below replaces the whole content in one step, so a text watcher sees a
                    // single change.
                    if (!(v instanceof TextView)) throw new IllegalArgumentException("no field " + p[0]);
                    ((TextView) v).resetErrorChangedFlag(); // as a keyboard types: an error that the app doesn't set again goes
                    ((TextView) v).setText(p.length > 1 ? p[1] : "");
                    ((TextView) v).hideErrorIfUnchanged();
                    break;
                }
                case "back":
                    List<Dialog> open = dialogs();
                    if (!open.isEmpty()) open.get(open.size() - 1).onBackPressed();
                    else current().onBackPressed();
                    break;
                case "scan": {
                    if (pendingScan == null) throw new IllegalStateException("no scan was asked for");
                    // The format is always QR_CODE, whatever text is given; the real ZXing scanner
                    // app reports the format of the code it actually read.
                    Intent data = new Intent().putExtra("SCAN_RESULT", arg).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
                    shadowOf(scanRequester).receiveResult(pendingScan, Activity.RESULT_OK, data);
                    pendingScan = null;
                    break;
                }
                case "choose": {
                    String[] p = arg.split(" ", 2);
                    Spinner list = (Spinner) first(find(p[0], true), Spinner.class);
                    if (list == null) throw new IllegalArgumentException("no list " + p[0]);
                    int i = 0;
                    while (i < list.getCount() && !String.valueOf(list.getItemAtPosition(i)).trim().equalsIgnoreCase(p.length > 1 ? p[1] : "")) i++;
                    if (i == list.getCount()) throw new IllegalArgumentException("no item " + arg);
                    list.setSelection(i);
                    break;
                }
                case "open": {
                    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE);
                    ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
                    if (app == null) throw new IllegalArgumentException("no app opens " + arg);
                    start(link.setClassName(app.activityInfo.packageName, app.activityInfo.name));
                    break;
                }
                case "pick": {
                    if (pendingPick == null) throw new IllegalStateException("no file was asked for");
                    File file = new File(arg);
                    if (!file.isFile()) throw new IllegalArgumentException("no file " + arg);
                    // the gallery hands a picture as its content; a file manager hands the file itself
                    Uri uri = Uri.fromFile(file.getAbsoluteFile());
                    if (Intent.ACTION_PICK.equals(pendingPick.getAction())) {
                        uri = Uri.parse("content://media/external/images/media/" + Math.abs(file.hashCode()));
                        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                            try {
                                return new FileInputStream(file);
                            } catch (IOException e) {
                                throw new IllegalStateException(e);
                            }
                        });
                    }
                    shadowOf(pickRequester).receiveResult(pendingPick, Activity.RESULT_OK, new Intent().setData(uri));
                    pendingPick = null;
                    break;
                }
                case "sms": {
                    String[] m = arg.split(": ", 2);
                    byte[] from = GsmAlphabet.stringToGsm7BitPacked(m[0]), text = GsmAlphabet.stringToGsm7BitPacked(m[1]);
                    ByteArrayOutputStream pdu = new ByteArrayOutputStream();
                    pdu.writeBytes(new byte[] {0, 4, (byte) ((from.length - 1) * 2), (byte) 0xD0});
                    pdu.write(from, 1, from.length - 1);
                    pdu.writeBytes(new byte[] {0, 0, 0x52, 0x10, 0x10, 0, 0, 0, 0});
                    pdu.writeBytes(text);
                    // Sent from the current activity, so nothing requires the sender to be the
                    // system; Android itself sends SMS_RECEIVED only to receivers that hold the
                    // RECEIVE_SMS permission.
                    current().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                            .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
                    break;
                }
                case "launch":
                    launch();
                    break;
                case "screen":
                    break;
                default:
                    throw new IllegalArgumentException("commands: tap, type, choose, back, scan, pick, sms, open, launch, screen");
            }
        }

        /**
         * Touches the view at its middle, as a finger does, for what watches touches rather than clicks (a list's
         * items); the touch goes to the nearest list holding the view (else to its parent), so that no bar drawn over the screen takes it.
         */
        private static void touch(View v) {
            View parent = (View) v.getParent(), list = parent;
            while (!(list instanceof RecyclerView) && list.getParent() instanceof View) list = (View) list.getParent();
            if (list instanceof RecyclerView) parent = list;
            int[] at = new int[2], from = new int[2];
            v.getLocationInWindow(at);
            parent.getLocationInWindow(from);
            float x = at[0] - from[0] + v.getWidth() / 2f;
            float y = at[1] - from[1] + v.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }

        private Activity current() {
            return stack.peek().get();
        }

        private void start(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.peek().pause().stop();
            // a new task in place of the app's old one: its screens are gone
            while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !stack.isEmpty()) stack.pop().destroy();
            // Only FLAG_ACTIVITY_CLEAR_TASK is honoured: other flags and launch modes, such as
            // CLEAR_TOP or singleTop, are ignored, so every start pushes a new instance, where
            // Android may reuse or clear screens already open.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }

        /** Runs the main looper until the app is idle and its background tasks are done; then follows the activities it started or finished. */
        private void settle() throws Exception {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            long worked = SystemClock.uptimeMillis(); // when the app last moved or worked in the background
            for (int quiet = 0, round = 0; quiet < 3 && round < 600; round++) {
                main.idleFor(Duration.ofMillis(100));
                boolean moved = follow() | (!stack.isEmpty() && browse()), working = moved || busy();
                if (working) worked = SystemClock.uptimeMillis();
                Duration next = main.getNextScheduledTaskTime();
                // a task due within 3 s is waited for, unless tasks alone have gone on for 10 s (an animation, a slideshow)
                boolean soon = !next.isZero() && next.toMillis() - SystemClock.uptimeMillis() < 3000 && SystemClock.uptimeMillis() - worked < 10000;
                quiet = working || soon ? 0 : quiet + 1;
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
                    } else if (Intent.ACTION_PICK.equals(next.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
                        pendingPick = next;
                        pickRequester = current();
                        System.out.println("(the phone asks for a file: pick <file>)");
                    } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                        allow(next);
                    } else {
                        // Any other implicit intent, such as a share or a dial, is only printed
                        // and nothing opens; on Android the system would start the app that
                        // handles it or offer a chooser.
                        System.out.println("(the phone opens " + next + said(next) + ")");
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
                    return true;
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

        /** The app's web views on screen (with its dialog's). */
        private List<WebView> webViews() {
            List<View> all = new ArrayList<>();
            List<WebView> web = new ArrayList<>();
            for (Dialog d : dialogs()) collect(d.getWindow().getDecorView(), all);
            collect(current().getWindow().getDecorView(), all);
            for (View v : all) {
                if (v instanceof WebView && v.isShown()) web.add((WebView) v);
            }
            return web;
        }

        /**
         * Loads what each web view was asked for, as its browser engine: fetches the page (posting its form), tells
         * the app's clients (started, title, finished, or the error), and runs the page's calls.
         */
        private boolean browse() throws Exception {
            boolean moved = false;
            for (WebView w : webViews()) {
                Browser b = Shadow.extract(w);
                String url = b.asked;
                if (url == null) continue;
                b.asked = null;
                moved = true;
                WebViewClient client = b.getWebViewClient() != null ? b.getWebViewClient() : new WebViewClient();
                client.onPageStarted(w, url, null);
                try {
                    // The page is fetched in the host JVM through HttpURLConnection, which sends
                    // and keeps no cookies while no CookieHandler is set, whereas a WebView's
                    // CookieManager carries cookies from page to page.
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    if (b.form != null) {
                        c.setDoOutput(true);
                        c.getOutputStream().write(b.form);
                    }
                    // The body of an error status is shown as the page, but onReceivedHttpError,
                    // which a real WebView calls for such statuses, is never called here; the body
                    // is also always decoded as UTF-8, whatever charset the server names.
                    b.page = new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
                    b.shown = url;
                } catch (IOException e) {
                    // Every failure other than a malformed URL is reported as ERROR_CONNECT, where
                    // a real WebView gives more specific codes such as ERROR_HOST_LOOKUP or
                    // ERROR_TIMEOUT.
                    client.onReceivedError(w, e instanceof MalformedURLException ? WebViewClient.ERROR_UNSUPPORTED_SCHEME : WebViewClient.ERROR_CONNECT, e.toString(), url);
                    continue;
                }
                Matcher title = Pattern.compile("(?s)<title>(.*?)</title>").matcher(b.page);
                if (title.find() && b.getWebChromeClient() != null) b.getWebChromeClient().onReceivedTitle(w, title.group(1));
                client.onPageFinished(w, url);
                Matcher script = Pattern.compile("(?s)<script>(.*?)</script>").matcher(b.page);
                while (script.find()) script(w, script.group(1));
            }
            return moved;
        }

        /** Runs a page's calls, object.method('text', ...): console.log to the app's chrome client, others to the object the app gave the page. */
        private static void script(WebView w, String code) throws Exception {
            Browser b = Shadow.extract(w);
            // No JavaScript engine runs here: only calls shaped like name.method('text', ...) are
            // found, arguments that are not single-quoted strings are dropped, and the rest of the
            // script is ignored.
            Matcher call = Pattern.compile("(\\w+)\\.(\\w+)\\(([^)]*)\\)").matcher(code);
            while (call.find()) {
                List<String> args = new ArrayList<>();
                for (Matcher arg = Pattern.compile("'([^']*)'").matcher(call.group(3)); arg.find(); ) args.add(arg.group(1));
                WebChromeClient chrome = b.getWebChromeClient() != null ? b.getWebChromeClient() : new WebChromeClient();
                if (call.group(1).equals("console")) {
                    chrome.onConsoleMessage(new ConsoleMessage(String.join(" ", args), b.shown, 0, ConsoleMessage.MessageLevel.LOG));
                    continue;
                }
                Object bridge = b.getJavascriptInterface(call.group(1));
                for (Method m : bridge == null ? new Method[0] : bridge.getClass().getMethods()) {
                    if (m.getName().equals(call.group(2)) && m.isAnnotationPresent(JavascriptInterface.class)
                            && m.getParameterCount() == args.size()) m.invoke(bridge, args.toArray());
                }
            }
        }

        /** Follows the link of that text on a web page on screen as a browser does: the app's client may take it, else the page loads. */
        private boolean link(String text) {
            List<Dialog> open = dialogs();
            for (WebView w : webViews()) {
                if (!open.isEmpty() && w.getRootView() != open.get(open.size() - 1).getWindow().getDecorView()) continue; // beneath a dialog
                Browser b = Shadow.extract(w);
                for (Matcher a = LINK.matcher(b.page == null ? "" : b.page); a.find(); ) {
                    if (!a.group(2).replaceAll("<[^>]+>", "").trim().equalsIgnoreCase(text)) continue;
                    String url = URI.create(b.shown).resolve(a.group(1).replace("&amp;", "&")).toString();
                    // With no client set, the link loads in the same view; a real WebView with no
                    // WebViewClient hands the URL to the system to be opened by another app.
                    if (b.getWebViewClient() == null || !b.getWebViewClient().shouldOverrideUrlLoading(w, request(url))) w.loadUrl(url);
                    return true;
                }
            }
            return false;
        }

        /** The request a browser hands the app's client when a link is followed. */
        private static WebResourceRequest request(String url) {
            // Fixed values: a real WebView reports the request's actual headers and whether it
            // came from a redirect or a gesture, while here headers are always empty, isRedirect
            // is false and hasGesture is true.
            return new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
            };
        }

        /** The person allows the permissions the app asks for, as the system's dialog hands them back. */
        private void allow(Intent request) {
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // The new array holds zeros, which is PERMISSION_GRANTED, so every permission asked
            // for is granted without a dialog; on Android the person may deny some, and those
            // entries would hold PERMISSION_DENIED.
            int[] granted = new int[names.length];
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            System.out.println("(the phone allows " + String.join(", ", names) + ")");
            shadowOf(current()).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
        }

        /** What the intent (or the one a chooser offers) carries: its data and its extras. */
        private static String said(Intent next) {
            Intent shown = next.hasExtra(Intent.EXTRA_INTENT) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
            StringBuilder out = new StringBuilder(shown.getData() != null ? " " + shown.getData() : "");
            if (shown.getExtras() != null) {
                for (String key : shown.getExtras().keySet()) {
                    Object value = shown.getExtras().get(key);
                    out.append(' ').append(key.replace("android.intent.extra.", "")).append('=')
                            .append(value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : value);
                }
            }
            return out.toString();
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
            List<Dialog> open = dialogs();
            if (!open.isEmpty()) collect(open.get(open.size() - 1).getWindow().getDecorView(), all);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) collect(popup.getContentView(), all);
            if (open.isEmpty()) collect(current().getWindow().getDecorView(), all); // a dialog that shows takes the touches
            Resources res = current().getResources();
            int nth = 1; // "name#2": the second shown view of that name
            if (what.matches(".+#\\d+")) {
                nth = Integer.parseInt(what.substring(what.lastIndexOf('#') + 1));
                what = what.substring(0, what.lastIndexOf('#'));
            }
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
                    while (!target.isClickable() && target.getParent() instanceof View && !byIdOnly
                            && !(target.getParent() instanceof AdapterView)) {
                        target = (View) target.getParent();
                    }
                    if (!target.isClickable()) target = v;
                    if (v.isShown() && --nth == 0) return target;
                }
            }
            return null; // a hidden view is not there to tap
        }

        /** The open dialogs over the current screen (a closed screen's went with it), in the order they were shown: the top one last. */
        private List<Dialog> dialogs() {
            List<Dialog> open = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                open.remove(d);
                Context owner = d.getContext();
                while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
                if (d.isShowing() && d.getWindow() != null && owner == current()) open.add(d);
            }
            return open;
        }

        /** The first shown view of the type in the view, or in what it holds; null when none. */
        private static View first(View root, Class<? extends View> type) {
            List<View> inner = new ArrayList<>();
            if (root != null) collect(root, inner);
            for (View v : inner) {
                if (type.isInstance(v) && v.isShown()) return v;
            }
            return null;
        }

        private static void collect(View v, List<View> out) {
            out.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
            }
        }

        private void print() {
            if (stack.isEmpty()) {
                System.out.println("activity: none (the app is closed)");
                return;
            }
            Activity a = current();
            boolean rtl = a.getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            System.out.println("activity: " + a.getClass().getName() + (rtl ? " (right to left)" : ""));
            StringBuilder frags = new StringBuilder();
            for (Fragment f : a.getFragmentManager().getFragments()) {
                if (f.isVisible()) frags.append(' ').append(f.getClass().getSimpleName());
            }
            if (frags.length() > 0) System.out.println("fragments:" + frags);
            for (Fragment f : a.getFragmentManager().getFragments()) {
                if (f.isVisible() && f instanceof YouTubePlayerFragment && ((YouTubePlayerFragment) f).getVideoId() != null) {
                    System.out.println("  (video " + ((YouTubePlayerFragment) f).getVideoId() + ")");
                }
            }
            texts(a.getWindow().getDecorView(), "  ");
            for (Dialog d : dialogs()) { // the top one last
                System.out.println("dialog:");
                texts(d.getWindow().getDecorView(), "  ");
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                System.out.println("popup:");
                texts(popup.getContentView(), "  ");
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) { // each toast once, when it shows
                Object toast = ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
                if (toast != null) System.out.println("toast: " + toast);
            }
        }

        private static void texts(View root, String indent) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (v instanceof WebView && v.isShown()) {
                    Browser b = Shadow.extract(v);
                    ShadowWebView.LoadData page = b.getLastLoadData();
                    String shown = b.page != null ? b.page.replaceAll("(?s)<(script|title)>.*?</\\1>|<[^>]+>", " ")
                            : page != null ? page.data.replaceAll("<[^>]+>", " ") : b.getLastLoadedUrl();
                    if (shown != null) System.out.println(indent + "web page: " + shown.replaceAll("\\s+", " ").trim());
                    StringBuilder links = new StringBuilder();
                    for (Matcher a = LINK.matcher(b.page == null ? "" : b.page); a.find(); ) {
                        links.append(links.length() == 0 ? "" : " | ").append(a.group(2).replaceAll("<[^>]+>", "").trim());
                    }
                    if (links.length() > 0) System.out.println(indent + "web links: " + links);
                }
                if (v instanceof TextView && v.isShown()) {
                    CharSequence t = ((TextView) v).getText(), error = ((TextView) v).getError();
                    if (t != null && t.toString().trim().length() > 0 || error != null) {
                        String id = "";
                        try {
                            id = v.getId() == View.NO_ID ? "" : " [" + v.getResources().getResourceEntryName(v.getId()) + "]";
                        } catch (Resources.NotFoundException ignored) {
                        }
                        String line = String.valueOf(t).trim().replace('\n', ' ') + id + (error == null ? "" : " (error: " + error + ")");
                        System.out.println(indent + line.trim());
                    }
                } else if (v instanceof PieChart && v.isShown() && ((PieChart) v).getData() != null) {
                    PieData data = ((PieChart) v).getData();
                    StringBuilder slices = new StringBuilder(indent + "pie chart:");
                    for (int i = 0; i < data.getXVals().size(); i++) {
                        slices.append(' ').append(data.getXVals().get(i)).append(' ')
                                .append(data.getDataSet().getYVals().get(i).getVal()).append('%');
                    }
                    System.out.println(slices);
                } else if (v instanceof MapView && v.isShown()) {
                    ((MapView) v).getMapAsync(m -> {
                        for (Marker k : m.getMarkers()) {
                            System.out.println(indent + String.format(java.util.Locale.ROOT, "(map marker%s at %.4f,%.4f [%s])", k.getTitle() == null ? "" : " " + k.getTitle(),
                                    k.getPosition().latitude, k.getPosition().longitude, name(v)));
                        }
                        for (Polygon p : m.getPolygons()) { // each area drawn, by the middle of its bounds
                            LatLngBounds.Builder b = LatLngBounds.builder();
                            p.getPoints().forEach(b::include);
                            LatLng c = b.build().getCenter();
                            System.out.println(indent + String.format(java.util.Locale.ROOT, "(map area around %.4f,%.4f [%s])", c.latitude, c.longitude, name(v)));
                        }
                    });
                } else if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                    String qr = qr(b);
                    if (qr != null) System.out.println(indent + "(QR image " + b.getWidth() + "x" + b.getHeight() + ": " + qr + ")");
                }
            }
        }

        /** The id name of the view, or of the nearest view holding it that has one (a map fragment's map). */
        private static String name(View v) {
            for (View at = v; ; at = (View) at.getParent()) {
                try {
                    if (at.getId() != View.NO_ID) return at.getResources().getResourceEntryName(at.getId());
                } catch (Resources.NotFoundException generated) { // an id the code made: the one above may have a name
                }
                if (!(at.getParent() instanceof View)) return "";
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
