// Part of the stand-in for the registry's backend: the app version service the version check asks
// (/AppVersion/api/VersionCheck?app=&channel=&current=&platform=) and the update packages it links to.
package registry.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VersionApi implements RegistryServer.Api {
    static final String PATH = "AppVersion";

    private final JsonObject data;
    private final String base;

    /**
     * @param data the "versions" part of the data: the latest release of each app, platform and channel
     */
    public VersionApi(JsonObject data, String url) {
        this.data = data;
        this.base = url + "/" + PATH + "/api/";
    }

    @Override
    public RegistryServer.Answer answer(RegistryServer.Call call) throws IOException {
        if (!PATH.equalsIgnoreCase(call.path)) {
            return null;
        } else if (call.name.equalsIgnoreCase("VersionCheck")) {
            return check(call.query);
        } else if (call.name.startsWith("Packages/")) {
            for (JsonElement e : data.getAsJsonArray("apps")) {
                JsonObject release = e.getAsJsonObject();
                if (call.name.equals("Packages/" + file(release))) {
                    return new RegistryServer.Answer(200, "application/vnd.android.package-archive", pack(release));
                }
            }
        }
        return null;
    }

    /** The latest release of the app asked for, and whether it is newer than the version the app runs. */
    private RegistryServer.Answer check(Map<String, String> q) {
        JsonObject out = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("apps")) {
            JsonObject release = e.getAsJsonObject();
            if (release.get("app").getAsString().equals(q.get("app")) && release.get("platform").getAsString().equals(q.get("platform"))
                    && release.get("channel").getAsString().equals(q.get("channel"))) {
                JsonObject result = new JsonObject();
                result.add("Application", release.get("app"));
                result.addProperty("hasupdate", newer(release.get("Version").getAsString(), q.get("current")));
                result.add("Version", release.get("Version"));
                result.addProperty("DownloadUrl", base + "Packages/" + file(release));
                out.addProperty("ResponseCode", 1);
                out.addProperty("ResponseMessage", "");
                out.add("Response", result);
                return RegistryServer.Answer.json(out);
            }
        }
        out.addProperty("ResponseCode", 0);
        out.addProperty("ResponseMessage", "No release of " + q.get("app") + " for " + q.get("platform") + "/" + q.get("channel"));
        out.add("Response", JsonNull.INSTANCE);
        return RegistryServer.Answer.json(out);
    }

    /** Whether version a is after version b, comparing their dotted numbers; a version that isn't one is never behind. */
    static boolean newer(String a, String b) {
        if (b == null || !b.matches("\\d+(\\.\\d+)*")) {
            return false;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static String file(JsonObject release) {
        return release.get("app").getAsString() + "-" + release.get("Version").getAsString() + ".apk";
    }

    /** The release's package: an archive naming the app and version it holds. */
    private static byte[] pack(JsonObject release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write((release.get("app").getAsString() + " " + release.get("Version").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
