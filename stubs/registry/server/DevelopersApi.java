// Part of the stand-in for the registry's backend: the calls of the developers library's ApiService (developers
// and their projects, investors signing in by a token sent to their mobile, their properties and surveys),
// answered from the "developers" part of the data and from what each call sends.
package registry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Answers calls from its own copy of the data, which register and submitSurvey change in place, so
 * new investors and survey answers last only as long as this object. Every call goes through the
 * synchronized answer method, so the token map and the data are changed by one call at a time.
 */
final class DevelopersApi implements RegistryServer.Api {
    /**
     * The only two paths this part answers; on RDC it answers only the "users" call.
     */
    private static final String WALLET = "PropertiesWallet.Mobile.Server", RDC = "RDC.Mobile.Site";

    /**
     * The data must hold the arrays "developers", "projects", "investors", "properties", "surveys"
     * and "surveyQuestions", because list iterates them without checking that they are there.
     */
    private final JsonObject data;
    /** The last token sent by SMS to each mobile number. */
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The data's "{server}" stands for this server's own address. */
    DevelopersApi(JsonObject data, String url) {
        // Rewriting the JSON text replaces every "{server}" inside any string value, and the parse
        // gives a separate tree, so later changes never reach the caller's object.
        this.data = JsonParser.parseString(data.toString().replace("{server}", url)).getAsJsonObject();
    }

    @Override
    public synchronized RegistryServer.Answer answer(RegistryServer.Call call) throws IOException {
        JsonObject q = call.json();
        if (RDC.equals(call.path) && "users".equals(call.name)) {
            // One "users" call both sends and checks a code: a body with "token" is checked, and a
            // body without one asks for a new code.
            return q.has("token") ? verifyToken(q) : generateToken(q);
        }
        if (!WALLET.equals(call.path)) {
            // Calls outside both paths get null here.
            return null;
        }
        switch (call.name) {
            case "Mashrooi/RegisterUser": return register(q);
            case "Mashrooi/AuthenticateUser": return authenticate(q);
            case "Mashrooi/SubmitSurvey": return submitSurvey(q);
            case "Mashrooi/GetPropertySurveyList": return ok(surveys(str(q, "propertyId")));
            case "Mashrooi/GetPropertyList": return ok(properties(str(q, "participantId")));
            case "tabu": return q.has("developerName") ? search(q) : null; // the brokers' search sends no developer
            default:
                // For example "media/logo.png" gets a generated picture; any other unknown name
                // gets null.
                return call.name.startsWith("media/") && call.name.endsWith(".png") ? png(call.name) : null;
        }
    }

    /** searchType 2: the master developers with their projects; otherwise the projects themselves. */
    private RegistryServer.Answer search(JsonObject q) {
        String name = str(q, "projectName"), number = str(q, "projectNumber");
        // A project passes when its English or Arabic name contains the name and, if a number was
        // sent, its ProjectNumber equals it exactly.
        Predicate<JsonObject> projects = p -> like(p, name, "ProjectNameEn", "ProjectNameAr")
                && (number.isEmpty() || number.equals(str(p, "ProjectNumber")));
        JsonObject result = new JsonObject();
        if ("2".equals(str(q, "searchType"))) {
            String devName = str(q, "developerName"), devNumber = str(q, "developerNumber");
            // Developers without a matching project are kept only when no project name or number
            // was sent. maxRows cuts only the list of master developers, not their sub-developers
            // or projects.
            result.add("Developers", limit(developers(d -> like(d, devName, "DeveloperNameEn", "DeveloperNameAr")
                    && (devNumber.isEmpty() || devNumber.equals(str(d, "DeveloperNumber"))),
                    projects, name.isEmpty() && number.isEmpty()), str(q, "maxRows")));
            return ok(result);
        }
        JsonArray found = new JsonArray();
        for (JsonObject p : list("projects")) {
            if (projects.test(p)) found.add(project(p));
        }
        // Only a number search that finds nothing is an error; a name search that finds nothing
        // gives Code 0 with an empty list.
        if (found.size() == 0 && !number.isEmpty()) {
            return fail(1, "No project with number " + number);
        }
        result.add("Projects", limit(found, str(q, "maxRows")));
        return ok(result);
    }

    /**
     * The master developers, each with its sub-developers and the projects that pass the filter; a developer
     * without such projects is left out unless keepEmpty and it passes the developer filter.
     */
    JsonArray developers(Predicate<JsonObject> devFilter, Predicate<JsonObject> projectFilter, boolean keepEmpty) {
        JsonArray out = new JsonArray();
        for (JsonObject d : list("developers")) {
            // Only developers without a master start a tree, and sub-developers appear only
            // nested. A developer whose MainDeveloperNumber names no developer never appears.
            if (str(d, "MainDeveloperNumber").isEmpty()) {
                JsonObject tree = tree(d, devFilter, projectFilter, keepEmpty);
                if (tree != null) out.add(tree);
            }
        }
        return out;
    }

    private JsonObject tree(JsonObject dev, Predicate<JsonObject> devFilter, Predicate<JsonObject> projectFilter,
            boolean keepEmpty) {
        String number = str(dev, "DeveloperNumber");
        JsonArray projects = new JsonArray(), subs = new JsonArray();
        for (JsonObject s : list("developers")) {
            // Sub-developers are built first, so a master that matches nothing is still returned,
            // with empty Projects, when one of its subs is kept.
            if (number.equals(str(s, "MainDeveloperNumber"))) {
                JsonObject sub = tree(s, devFilter, projectFilter, keepEmpty);
                if (sub != null) subs.add(sub);
            }
        }
        // The developer filter is tested for each developer on its own and is not inherited. For
        // example, with a search for "Bay", the master "Gulf" is not matched and gets no projects,
        // but it still holds its matching sub "Bay Homes".
        boolean matches = devFilter.test(dev);
        for (JsonObject p : list("projects")) {
            if (matches && number.equals(str(p, "DeveloperNumber")) && projectFilter.test(p)) projects.add(project(p));
        }
        if (projects.size() == 0 && subs.size() == 0 && !(keepEmpty && matches)) {
            return null;
        }
        // The Projects and SubDevelopers arrays go on a copy, so the stored developers are never
        // changed.
        JsonObject d = developer(dev);
        d.add("Projects", projects);
        d.add("SubDevelopers", subs);
        return d;
    }

    /** The developer with the names of its master developer. */
    private JsonObject developer(JsonObject dev) {
        JsonObject d = dev.deepCopy();
        // For a master the number is "", and find never matches "", so no Main fields are added.
        JsonObject main = find("developers", "DeveloperNumber", str(dev, "MainDeveloperNumber"));
        if (main != null) {
            d.addProperty("MainDeveloperNameEn", str(main, "DeveloperNameEn"));
            d.addProperty("MainDeveloperNameAr", str(main, "DeveloperNameAr"));
            d.addProperty("MainDeveloperLogo", str(main, "Logo"));
        }
        return d;
    }

    /** The project with its developer and master developer. */
    JsonObject project(JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject dev = find("developers", "DeveloperNumber", str(p, "DeveloperNumber"));
        if (dev != null) {
            JsonObject main = find("developers", "DeveloperNumber", str(dev, "MainDeveloperNumber"));
            // A developer without a master stands as its own MainDeveloper. For example, developer
            // 12 with no master gives MainDeveloperNumber "12".
            main = main != null ? main : dev;
            o.add("Developer", developer(dev));
            o.addProperty("DeveloperNameEn", str(dev, "DeveloperNameEn"));
            o.addProperty("DeveloperNameAr", str(dev, "DeveloperNameAr"));
            o.add("MainDeveloper", developer(main));
            o.addProperty("MainDeveloperNumber", str(main, "DeveloperNumber"));
            o.addProperty("MainDeveloperNameEn", str(main, "DeveloperNameEn"));
            o.addProperty("MainDeveloperNameAr", str(main, "DeveloperNameAr"));
        }
        return o;
    }

    private RegistryServer.Answer generateToken(JsonObject q) {
        // Normalising lets "050 123 4567" and "971501234567" share one token.
        String mobile = mobile(str(q, "mobile"));
        if (mobile.isEmpty()) {
            return fail(1, "Enter a mobile number");
        }
        // nextInt gives 0 to 999999, padded to six digits, so 42 gives "000042".
        String token = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        // A new code replaces the earlier one for that mobile, so only the last code sent is
        // accepted.
        tokens.put(mobile, token);
        // The code is only printed to standard output; nothing in this code sends an SMS.
        System.out.println("registry: SMS to " + mobile + ": your verification code is " + token);
        // The code is also handed back in Response.
        return ok(new JsonPrimitive(token));
    }

    private RegistryServer.Answer verifyToken(JsonObject q) {
        String sent = tokens.get(mobile(str(q, "mobile")));
        // Response is the string "true" or "false", not a JSON boolean. Checking does not remove
        // the token, and register later checks the same one.
        return ok(new JsonPrimitive(String.valueOf(sent != null && sent.equals(str(q, "token")))));
    }

    /** Registers the mobile with the token sent to it; a participant the registry knows by that mobile keeps its id. */
    private RegistryServer.Answer register(JsonObject q) {
        String mobile = mobile(str(q, "Mobile"));
        JsonObject investor = investor(mobile);
        // Every stored investor needs a "Registered" field, since it is read without a check.
        if (investor != null && investor.get("Registered").getAsBoolean()) {
            return fail(1, "This mobile number is already registered");
        }
        String sent = tokens.get(mobile);
        // Code 2 tells a bad token apart from an existing registration (code 1).
        if (sent == null || !sent.equals(str(q, "SecurityToken"))) {
            return fail(2, "The security token is not valid");
        }
        if (investor == null) {
            // New ids start at 5001, or one past the highest stored id: 5001 and 5007 give 5008.
            // Every ParticipantId must parse as an integer.
            int id = 5001;
            for (JsonObject i : list("investors")) id = Math.max(id, Integer.parseInt(str(i, "ParticipantId")) + 1);
            investor = new JsonObject();
            investor.addProperty("ParticipantId", String.valueOf(id));
            investor.addProperty("ParticipantNumber", "P-" + id);
            investor.addProperty("ParticipantType", "1");
            // The mobile is stored as it was sent; lookups normalise both sides, so its form does
            // not matter.
            investor.addProperty("Mobile", str(q, "Mobile"));
            data.getAsJsonArray("investors").add(investor);
        }
        // Email is overwritten even with "" when it is not sent, while Identity changes only when
        // it is sent.
        investor.addProperty("Email", str(q, "Email"));
        if (!str(q, "Identity").isEmpty()) investor.addProperty("Identity", str(q, "Identity"));
        investor.addProperty("Registered", true);
        return ok(investor);
    }

    private RegistryServer.Answer authenticate(JsonObject q) {
        // Signing in checks only that the mobile is registered; no token is asked for here.
        JsonObject investor = investor(mobile(str(q, "mobile")));
        return investor != null && investor.get("Registered").getAsBoolean()
                ? ok(investor) : fail(1, "This mobile number is not registered");
    }

    private JsonObject investor(String mobile) {
        for (JsonObject i : list("investors")) {
            // A blank mobile matches no investor.
            if (!mobile.isEmpty() && mobile.equals(mobile(str(i, "Mobile")))) return i;
        }
        return null;
    }

    /** The participant's properties with the name, area, place and media of their project. */
    private JsonArray properties(String participantId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list("properties")) {
            if (!participantId.equals(str(p, "ParticipantId"))) continue;
            JsonObject o = p.deepCopy();
            JsonObject project = find("projects", "ProjectNumber", str(p, "ProjectNumber"));
            if (project != null) {
                for (String k : new String[]{"ProjectNameEn", "ProjectNameAr", "Latitude", "Longitude"}) {
                    // Gson stores a missing project field as a JSON null, so the key is still
                    // there.
                    o.add(k, project.get(k));
                }
                o.add("ProjectMedia", project.get("ProjectMedia"));
                // The project's area fields are renamed with a Land prefix.
                o.add("LandAreaId", project.get("AreaId"));
                o.add("LandAreaNameEn", project.get("AreaNameEn"));
                o.add("LandAreaNameAr", project.get("AreaNameAr"));
            }
            out.add(o);
        }
        return out;
    }

    private JsonArray surveys(String propertyId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : list("surveys")) {
            if (propertyId.equals(str(s, "PropertyId"))) out.add(survey(s));
        }
        return out;
    }

    /** The survey with its questions and the answers given to them (0: not answered). */
    private JsonObject survey(JsonObject s) {
        JsonObject o = s.deepCopy();
        // The stored Answers map is taken off the copy and shown instead through each question's
        // Answer.
        JsonObject answers = (JsonObject) o.remove("Answers");
        JsonArray questions = new JsonArray();
        // Every survey is given all the questions in surveyQuestions. Survey "7001" and question
        // "3" give the Identity "7001-3".
        for (JsonObject question : list("surveyQuestions")) {
            JsonObject a = question.deepCopy();
            a.addProperty("Identity", str(s, "Identity") + "-" + str(question, "QuestionId"));
            // With Answers {"3": 4}, question 3 gets 4 and every other question gets 0.
            a.addProperty("Answer", answers == null ? 0 : answers.has(str(question, "QuestionId"))
                    ? answers.get(str(question, "QuestionId")).getAsInt() : 0);
            questions.add(a);
        }
        o.add("SurveyQuestionsList", questions);
        return o;
    }

    /** Keeps the answers of the survey sent (a new one when the registry has none by its identity) as finished. */
    private RegistryServer.Answer submitSurvey(JsonObject q) {
        // PropertyId is matched against the property's Identity field.
        if (find("properties", "Identity", str(q, "PropertyId")) == null) {
            return fail(1, "No property " + str(q, "PropertyId"));
        }
        JsonObject s = find("surveys", "Identity", str(q, "Identity"));
        if (s == null) {
            int id = 7001;
            // New survey ids start at 7001, or one past the highest stored id; each Identity must
            // parse as an integer.
            for (JsonObject o : list("surveys")) id = Math.max(id, Integer.parseInt(str(o, "Identity")) + 1);
            s = new JsonObject();
            s.addProperty("Identity", String.valueOf(id));
            // A field that is not sent is stored as a JSON null.
            for (String k : new String[]{"PropertyId", "SurveyType", "NameEn", "NameAr"}) s.add(k, q.get(k));
            s.addProperty("CreatedDate", now());
            data.getAsJsonArray("surveys").add(s);
        }
        JsonObject answers = new JsonObject();
        // A missing or non-array list leaves the answers empty.
        if (q.get("SurveyQuestionsList") instanceof JsonArray) {
            for (JsonElement a : q.getAsJsonArray("SurveyQuestionsList")) {
                answers.add(str(a.getAsJsonObject(), "QuestionId"), a.getAsJsonObject().get("Answer"));
            }
        }
        // The new answers replace the earlier ones rather than merging with them, so a question
        // not sent again loses its answer.
        s.add("Answers", answers);
        s.addProperty("StatusId", "2");
        // Each submission sets the status to finished and overwrites FinishDate.
        s.addProperty("FinishDate", now());
        // The reply goes through survey, so it has the same shape as GetPropertySurveyList.
        return ok(survey(s));
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        // Each element must be a JSON object, or getAsJsonObject throws.
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            // The first match wins, and an empty value never matches.
            if (!value.isEmpty() && value.equals(str(o, field))) return o;
        }
        return null;
    }

    static String now() {
        // Local time to the second, with no zone.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A field as text: "" when missing or null (a null the app sends as a parameter reads "null"). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        // Primitives are trimmed, and objects and arrays come back as their JSON text.
        String s = e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return "null".equals(s) ? "" : s;
    }

    /** Whether any of the fields holds the text, ignoring case; blank text matches all. */
    static boolean like(JsonObject o, String text, String... keys) {
        for (String k : keys) {
            // Case is ignored, so "tow" matches "Marina Tower".
            if (str(o, k).toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) return true;
        }
        // With blank text, a call with no keys still matches.
        return text.isEmpty();
    }

    /** The first maxRows items, when maxRows is a number. */
    static JsonArray limit(JsonArray a, String maxRows) {
        // An empty or non-numeric maxRows, or one at least the size, returns the same array rather
        // than a copy; "0" gives an empty array.
        if (!maxRows.matches("\\d+") || Integer.parseInt(maxRows) >= a.size()) return a;
        JsonArray out = new JsonArray();
        for (int i = 0; i < Integer.parseInt(maxRows); i++) out.add(a.get(i));
        return out;
    }

    /** A mobile number in the one form the registry keeps: 971 and the digits ("050 123 4567" gives 971501234567). */
    static String mobile(String phone) {
        String digits = phone.replaceAll("\\D", "");
        // "00971501234567" gives "971501234567".
        if (digits.startsWith("00")) return digits.substring(2);
        if (digits.startsWith("0")) return "971" + digits.substring(1);
        // Nine digits, as in "501234567", gain 971; any other length stays as it is.
        return digits.length() == 9 ? "971" + digits : digits;
    }

    static RegistryServer.Answer ok(JsonElement response) {
        // Code 0 marks success.
        return envelope(0, "Success", response);
    }

    static RegistryServer.Answer fail(int code, String message) {
        return envelope(code, message, null);
    }

    /** The registry's answer envelope that both libraries unwrap. */
    private static RegistryServer.Answer envelope(int code, String message, JsonElement response) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.add("Response", response);
        return RegistryServer.Answer.json(o);
    }

    /** A small picture standing for a photo or logo of the registry, its colour taken from its name. */
    static RegistryServer.Answer png(String name) throws IOException {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Masking with 0x7f7f7f and then OR-ing 0x404040 keeps each channel between 64 and 127, so
        // the colour is mid-dark, never black, and the white circle shows. The same name always
        // gives the same colour.
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 120, 90);
        g.setColor(Color.WHITE);
        // The 40-pixel circle spans x 40 to 80, so it is centred across the 120-pixel width.
        g.fillOval(40, 15, 40, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new RegistryServer.Answer(200, "image/png", out.toByteArray());
    }
}
