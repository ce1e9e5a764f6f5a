/*
 * Checks that a happiness vote leaves the app as a signed form post that carries the configured
 * account's values. A shadow of the web view turns each postUrl call into a real HTTP POST. A
 * loopback server, started before each test, decodes that form into the shared form map, and the
 * test reads the map once loadHappiness returns. The shadow waits for the server's answer, so the
 * map is filled before postUrl returns.
 */
package ae.evdevio.android.happinessmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ae.telvetro.happiness.CryptoUtils;
import ae.telvetro.happiness.VotingHeader;
import ae.telvetro.happiness.VotingManager;
import ae.telvetro.happiness.VotingRequest;

import android.content.Context;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import registry.TestRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HappinessVoteTest.PostingWebView.class)
public class HappinessVoteTest {

    /** Sends a web view's posts over the network, as the browser engine would. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Replaces WebView.postUrl for every web view in this test class. The post data is written
         * unchanged as the request body, so the server sees exactly the encoded form the app
         * built.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            // Reading the response code blocks until the server has answered, so the post is
            // finished before postUrl returns.
            connection.getResponseCode();
        }
    }

    HttpServer server;
    final Map<String, String> form = new HashMap<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free loopback port; the real port is read back from
        // getAddress when the submit URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/vote", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Splits a URL-encoded form body into pairs, cutting each pair at its first equals
            // sign only and URL-decoding the value before storing it under its key.
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void voteIsSignedWithTheConfiguredAccount() {
        Context context = RuntimeEnvironment.getApplication();
        HappinessConfig config = HappinessConfig.create(context);
        assertEquals("the staging url, on the run's registry stand-in", TestRegistry.url() + "/HappinessMeter/vote",
                VotingManager.submitUrl);
        // The assertion above checks the default submit URL; after that, the static URL is pointed
        // at this test's server and port.
        VotingManager.submitUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/vote";

        VotingRequest request = new VotingRequest();
        request.profile = new VotingHeader();
        request.profile.email = config.settings.serviceProvider;
        VotingManager.loadHappiness(new WebView(context), request, config.settings.secret,
                config.settings.serviceProvider, config.settings.clientId, "ar");

        String json = form.get("json_payload");
        assertEquals("{\"profile\":{\"email\":\"REGISTRY\"}}", json);
        assertEquals("brokers-client", form.get("client_id"));
        assertEquals("ar", form.get("lang"));
        // The random field must be sixteen digits with no leading zero, such as 4821093756102834.
        assertTrue(form.get("random").matches("[1-9][0-9]{15}"));
        // The expected signature is the SHA-512 hex of five values joined by vertical bars, in
        // this order: payload JSON, service provider, client id, random value and the configured
        // secret. Recomputing it here fixes both the order and the separator.
        assertEquals(CryptoUtils.sha512Hex(json + "|REGISTRY|brokers-client|" + form.get("random") + "|brokers-staging-secret"),
                form.get("signature"));
    }
}
