/*
 * Drives the proxy that ApiProxyFactory builds from the annotated Api interface against a loopback
 * HTTP server. The server logs each request in seen as method, URI and body, and answers with the
 * status and body held in status and answer, which a test may change before calling. The
 * annotation on each method picks the HTTP method and path, and the request object becomes query
 * parameters or a JSON body. Each response is parsed into Thing.
 */
package ae.evdevio.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ae.evdevio.annotations.EventName;
import ae.evdevio.annotations.ParamKey;
import ae.evdevio.annotations.PropertyName;
import ae.evdevio.annotations.ScreenName;
import ae.evdevio.annotations.TrackerType;
import ae.evdevio.dto.request.BaseRequest;
import ae.evdevio.dto.response.BaseResponse;
import ae.evdevio.java.utils.FileSource;
import ae.evdevio.java.utils.HttpClient;
import ae.evdevio.java.utils.http.CachingHttpClient;
import ae.evdevio.net.proxy.UrlProvider;
import ae.evdevio.net.proxy.UrlProviderFactory;

import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HttpApiHandlerTest {
    /**
     * Static so that Other, which has no reference to the test instance, can read the current
     * server's URL; start sets it before any call.
     */
    static String base;
    final List<String> seen = new ArrayList<>();
    HttpServer server;
    int status = 200;
    String answer = "{\"Name\":\"Alpha\",\"Count\":3}";

    public static class Query extends BaseRequest {
        /**
         * Serialized as name; this field appears both in query strings and in JSON bodies.
         */
        @SerializedName("name")
        String name = "al";

        Query() {
            // Params added this way join the query string after the fields, but the expected
            // requests show them left out of JSON bodies.
            addParam("page", 2);
        }
    }

    public static class Thing extends BaseResponse {
        String Name;
        int Count;
    }

    public static class Other implements UrlProviderFactory {
        @Override
        public UrlProvider getProvider(String path, Object... args) {
            return provider(base + "other/");
        }
    }

    /**
     * Going by the expected requests, ScreenName and EventName send GET, ParamKey sends POST and
     * PropertyName sends PUT. Each uses its value as the path under the base URL, and an extra
     * String argument becomes one more path segment.
     */
    interface Api {
        @ScreenName("things")
        Thing find(Query query);

        @ScreenName("things")
        Thing findOne(Query query, String id);

        @ParamKey("things/save")
        Thing save(Query query);

        @PropertyName("things")
        Thing update(Query query);

        @EventName("events")
        Thing event(Query query);

        /**
         * TrackerType names a factory class whose provider replaces the proxy's resolver for this
         * method only.
         */
        @TrackerType(Other.class)
        @ScreenName("things")
        Thing elsewhere(Query query);
    }

    static UrlProvider provider(String url) {
        return new UrlProvider() {
            @Override
            public String getBaseUrl() {
                return url;
            }

            @Override
            public FileSource getFileSource() {
                return null;
            }
        };
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context matches every path, so any URL the proxy builds is recorded.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read in full before answering. GET requests log an empty body, hence
                // the trailing space in the expected entries.
                in.transferTo(body);
            }
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + body.toString(StandardCharsets.UTF_8));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the exact byte count of the answer, so the client gets a fixed-length
            // body.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    Api api() {
        // Every method without its own factory resolves to the same base URL, whatever path or
        // arguments are passed in.
        UrlProviderFactory resolver = (path, args) -> provider(base);
        // Each call to api builds a fresh proxy with its own client.
        return ApiProxyFactory.createProxy(Api.class.getClassLoader(), Api.class, resolver, new CachingHttpClient());
    }

    @Test
    public void getSendsTheRequestAsQueryAndParsesTheAnswer() {
        Thing thing = api().find(new Query());
        assertEquals("Alpha", thing.Name);
        assertEquals(3, thing.Count);
        // The query holds the field first and then the added param, and the body part is empty.
        assertEquals("GET /api/things?name=al&page=2 ", seen.get(0));

        api().findOne(new Query(), "7");
        assertTrue(seen.get(1), seen.get(1).startsWith("GET /api/things/7?"));
    }

    @Test
    public void bodyMethodsSendTheRequestAsJson() {
        api().save(new Query());
        api().update(new Query());
        api().event(new Query());
        assertEquals("POST /api/things/save {\"name\":\"al\"}", seen.get(0));
        assertEquals("PUT /api/things {\"name\":\"al\"}", seen.get(1));
        // EventName still sends GET with query parameters, unlike the body methods above.
        assertEquals("GET /api/events?name=al&page=2 ", seen.get(2));
    }

    @Test
    public void aMethodsOwnResolverChoosesItsBaseUrl() {
        api().elsewhere(new Query());
        // The path is appended to the base URL that Other returns, which adds other/ after api/.
        assertTrue(seen.get(0), seen.get(0).startsWith("GET /api/other/things?"));
    }

    @Test
    public void serverErrorCarriesCodeAndBody() {
        status = 500;
        answer = "broken";
        try {
            api().find(new Query());
            fail();
        } catch (RuntimeException e) {
            // A 500 answer comes out as a RuntimeException wrapping HttpClient.HttpException,
            // which keeps the status code and the raw body text.
            HttpClient.HttpException cause = (HttpClient.HttpException) e.getCause();
            assertEquals(500, cause.code);
            assertEquals("broken", cause.data);
        }
    }
}
