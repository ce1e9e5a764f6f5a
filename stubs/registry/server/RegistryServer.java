// Stand-in for the property registry's backend servers, which can't be had here: a small working server on a
// loopback port. It routes each call the app builds (/<path>/api/<call> of each config) to the API classes
// beside it, which answer from the data seeded at start from registry-data.json and from what the calls send.
package registry.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class RegistryServer {
    /** One API of the registry: answers the calls it knows, in memory. */
    public interface Api {
        /** The answer to a call, or null when this API doesn't make that call. */
        Answer answer(Call call) throws Exception;
    }

    /** What the app sent: the config's path, the call's name (what follows /api/), query parameters, body. */
    public static final class Call {
        public final String method, path, name;
        public final Map<String, String> query;
        public final byte[] body;

        Call(String method, String path, String name, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.name = name;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or the query parameters as a JSON object when there is no body. */
        public JsonObject json() {
            String text = text().trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            query.forEach(o::addProperty);
            return o;
        }
    }

    public static final class Answer {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(Object json) {
            return new Answer(200, "application/json; charset=utf-8",
                    String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final List<Api> apis = new ArrayList<>();

    private RegistryServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = RegistryServer.class.getResourceAsStream("registry-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        // each API of the registry, given its part of the data:
        apis.add(new UscApi(data.getAsJsonObject("usc"), data.getAsJsonObject("user"), url()));
        apis.add(new VersionApi(data.getAsJsonObject("versions"), url()));
        apis.add(new HappinessApi(data.getAsJsonObject("happiness")));
        DevelopersApi developers = new DevelopersApi(data.getAsJsonObject("developers"), url());
        apis.add(developers);
        apis.add(new BrokersApi(data.getAsJsonObject("brokers"), developers, url()));
    }

    /** Starts the server on the given loopback port (0: a free one). */
    public static RegistryServer start(int port) throws IOException {
        RegistryServer s = new RegistryServer(port);
        s.server.start();
        return s;
    }

    /** The setting that points the app at this server: scheme, host and port. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String p = ex.getRequestURI().getRawPath().substring(1);
            int slash = p.indexOf('/');
            String path = slash < 0 ? "" : p.substring(0, slash);
            String name = slash < 0 ? p : p.substring(slash + 1);
            if (name.startsWith("api/")) {
                name = name.substring(4);
            }
            Call call = new Call(ex.getRequestMethod(), path, URLDecoder.decode(name, "UTF-8"),
                    query(ex.getRequestURI().getRawQuery()), ex.getRequestBody().readAllBytes());
            answer = null;
            for (int i = 0; i < apis.size() && answer == null; i++) {
                answer = apis.get(i).answer(call);
            }
            if (answer == null) {
                answer = new Answer(404, "text/plain", ("no such call: " + p).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            e.printStackTrace(new java.io.PrintStream(b));
            answer = new Answer(500, "text/plain", b.toByteArray());
        }
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }
}
