/*
 * Runs AppVersionChecker against a local HTTP server on the loopback address, which answers every
 * path with a JSON body the test sets, then checks the query the checker sent and what
 * promptUpdateIfExist does. check() starts a Host activity whose version name is 1.4, waits for
 * the checker to finish and returns the latest dialog, if there is one. The three callbacks append
 * proceed, update or exit to ran. No update proceeds without a dialog, an update within the same
 * major version offers a choice, and a newer major version leaves exit on the negative button.
 */
package ae.evdevio.android.appversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.evdevio.android.appversion.entity.VersionCheckRequest;
import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.http.CachingHttpClient;
import ae.evdevio.remote.client.Provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Host hands the request back unchanged, so the query the server records is built by the
     * checker alone.
     */
    public static class Host extends Activity implements AppVersionChecker.VersionCheckHost {
        @Override
        public Context getContext() {
            return this;
        }

        @Override
        public VersionCheckRequest decorateRequest(VersionCheckRequest request) {
            return request;
        }
    }

    HttpServer server;
    String answer;
    String asked;
    final List<String> ran = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the base url below reads it back from the
        // server's address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records the path and query of the last request and answers with answer, which check sets
        // before each run.
        server.createContext("/", exchange -> {
            asked = exchange.getRequestURI().toString();
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/AppVersion/";
        // Every provider made for the check points at the local server, whatever path and args it
        // is given.
        VersionCheckConfig.providerFactory = (path, args) -> new Provider() {
            @Override
            public String getBaseUrl() {
                return base;
            }

            @Override
            public FileSource getFileSource() {
                return null;
            }
        };
        VersionCheckConfig.apiClass = VersionCheckApi.class;
        VersionCheckConfig.requestOptions = new CachingHttpClient();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    AlertDialog check(boolean hasUpdate, String version) throws Exception {
        // For example, check(true, "2.0") answers ResponseCode 1 with hasupdate true, Version 2.0
        // and a download url.
        answer = "{\"ResponseCode\":1,\"Response\":{\"hasupdate\":" + hasUpdate + ",\"Version\":\"" + version
                + "\",\"DownloadUrl\":\"http://127.0.0.1/app.apk\"}}";
        Host host = Robolectric.setupActivity(Host.class);
        // The installed version name is fixed at 1.4, which gives the current parameter of the
        // query and the base the offered version is compared against.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).versionName = "1.4";
        AppVersionChecker checker = new AppVersionChecker(host).startCheck();
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
        // each time so that work posted to it can run.
        for (int i = 0; i < 500 && !checker.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(checker.done);
        assertTrue(asked, asked.startsWith("/AppVersion/VersionCheck?app=ae.gov.oblavex.app.brokers&channel=store&current=1.4"));
        // Each callback records its own name, so ran shows which path the prompt took.
        checker.promptUpdateIfExist(() -> ran.add("proceed"), () -> ran.add("update"), () -> ran.add("exit"));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs anything the click posted before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noUpdateGoesOn() throws Exception {
        assertNull(check(false, "1.4"));
        assertEquals(List.of("proceed"), ran);
    }

    @Test
    public void updateWithinTheMajorVersionIsOptional() throws Exception {
        AlertDialog dialog = check(true, "1.5");
        assertTrue(dialog.isShowing());
        // For 1.5 against 1.4 the negative button proceeds and the positive one starts the update;
        // both are pressed on the same dialog.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("proceed"), ran);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("proceed", "update"), ran);
    }

    @Test
    public void newerMajorVersionIsForced() throws Exception {
        AlertDialog dialog = check(true, "2.0");
        // For 2.0 against 1.4 the negative button runs exit instead of proceed.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("exit"), ran);
    }
}
