package ae.telvetro.happiness;

import android.webkit.WebView;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens the happiness voting page: posts the signed voting request to the submit url in a web view.
 */
public final class VotingManager {

    /**
     * The url the voting requests are posted to.
     */
    public static String submitUrl;

    /**
     * Builds the signed form of a voting request: the request as json, the client, a random id, the language,
     * and the SHA-512 signature of the json, service provider, client, random id and secret.
     */
    public static String buildVote(VotingRequest request, String secret, String serviceProvider, String clientId, String lang) {
        String json = new Gson().toJson(request);
        String random = CryptoUtils.generateId();
        // The signature covers the unencoded json, joined with '|' in this order. Any change to
        // the order or the separator changes every signature.
        String signature = CryptoUtils.sha512Hex(json + "|" + serviceProvider + "|" + clientId + "|" + random + "|" + secret);
        try {
            // Only the json and client id are url-encoded. Random, lang and signature go in as
            // they are.
            return "json_payload=" + URLEncoder.encode(json, "UTF-8") + "&client_id=" + URLEncoder.encode(clientId, "UTF-8")
                    + "&random=" + random + "&lang=" + lang + "&signature=" + signature;
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the form as the body of a POST to submitUrl, which must be set first.
     */
    public static void loadHappiness(WebView webView, VotingRequest request, String secret, String serviceProvider,
                                     String clientId, String lang) {
        webView.postUrl(submitUrl, buildVote(request, secret, serviceProvider, clientId, lang).getBytes(StandardCharsets.UTF_8));
    }
}
