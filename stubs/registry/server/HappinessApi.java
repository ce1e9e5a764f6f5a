// Part of the stand-in for the registry's backend: the happiness meter's voting service. The app's web view posts
// the signed vote form to /HappinessMeter/vote; the page answered offers the ratings, each a link to
// /HappinessMeter/rate, whose page logs "textStatus: success" (the app's cue to close) and links happiness://done.
package registry.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class HappinessApi implements RegistryServer.Api {
    static final String PATH = "HappinessMeter";

    private final JsonObject data;
    /** The votes opened, by id: the payload sent, its language and, once rated, the rating. */
    private final Map<String, JsonObject> votes = new LinkedHashMap<>();

    public HappinessApi(JsonObject data) {
        this.data = data;
    }

    @Override
    public synchronized RegistryServer.Answer answer(RegistryServer.Call call) throws Exception {
        if (!PATH.equalsIgnoreCase(call.path)) {
            return null;
        } else if (call.name.equals("vote")) {
            return vote(form(call.text()));
        } else if (call.name.equals("rate")) {
            return rate(call.query.isEmpty() ? form(call.text()) : call.query);
        }
        return null;
    }

    /** Checks the vote's signature with the client's secret and opens the vote: a page offering the ratings. */
    private RegistryServer.Answer vote(Map<String, String> f) throws NoSuchAlgorithmException {
        String json = f.getOrDefault("json_payload", "{}");
        JsonObject payload = JsonParser.parseString(json).getAsJsonObject();
        JsonObject profile = payload.getAsJsonObject("profile");
        String provider = profile != null && profile.has("email") ? profile.get("email").getAsString() : "";
        for (JsonElement e : data.getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            if (!client.get("clientId").getAsString().equals(f.get("client_id")) || !client.get("serviceProvider").getAsString().equals(provider)) {
                continue;
            }
            for (JsonElement secret : client.getAsJsonArray("secrets")) {
                String signed = json + "|" + provider + "|" + f.get("client_id") + "|" + f.get("random") + "|" + secret.getAsString();
                if (sha512(signed).equals(f.get("signature"))) {
                    String id = "" + (votes.size() + 1);
                    JsonObject vote = new JsonObject();
                    vote.add("payload", payload);
                    vote.addProperty("lang", "ar".equals(f.get("lang")) ? "ar" : "en");
                    votes.put(id, vote);
                    StringBuilder links = new StringBuilder();
                    for (JsonElement r : data.getAsJsonArray("ratings")) {
                        links.append("<p><a href=\"/").append(PATH).append("/rate?vote=").append(id).append("&rating=")
                                .append(r.getAsJsonArray().get(0).getAsInt()).append("\">").append(label(r, vote)).append("</a></p>");
                    }
                    JsonObject params = payload.getAsJsonObject("params");
                    String color = params != null && params.has("themeColor") ? params.get("themeColor").getAsString() : "#000000";
                    return page(200, vote, "<h3 style=\"color:" + color + "\">" + text("question", vote) + "</h3>" + links);
                }
            }
        }
        return page(403, null, "The vote could not be verified.");
    }

    /** Records the rating chosen for an open vote, once. */
    private RegistryServer.Answer rate(Map<String, String> q) {
        JsonObject vote = votes.get(q.get("vote"));
        if (vote == null || vote.has("rating")) {
            return page(400, vote, "This vote is closed.");
        }
        for (JsonElement r : data.getAsJsonArray("ratings")) {
            if (String.valueOf(r.getAsJsonArray().get(0).getAsInt()).equals(q.get("rating"))) {
                vote.add("rating", r.getAsJsonArray().get(0));
                return page(200, vote, "<p>" + text("thanks", vote) + "</p><script>console.log('textStatus: success');</script>"
                        + "<p><a href=\"happiness://done\">OK</a></p>");
            }
        }
        return page(400, vote, "There is no rating " + q.get("rating") + ".");
    }

    private String text(String key, JsonObject vote) {
        return data.getAsJsonObject(key).get(vote.get("lang").getAsString()).getAsString();
    }

    private static String label(JsonElement rating, JsonObject vote) {
        return rating.getAsJsonArray().get("ar".equals(vote.get("lang").getAsString()) ? 2 : 1).getAsString();
    }

    private static RegistryServer.Answer page(int status, JsonObject vote, String body) {
        boolean ar = vote != null && "ar".equals(vote.get("lang").getAsString());
        String html = "<html dir=\"" + (ar ? "rtl" : "ltr") + "\"><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        return new RegistryServer.Answer(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static String sha512(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }
}
