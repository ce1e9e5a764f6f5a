// Part of the stand-in for the registry's backend: the calls of the Brokers app's BrokerApi (areas, brokers and
// offices, the broker's card and transactions, the broker user's sign-in and registration, advertising permits,
// property certificates), answered from the "brokers" part of the data, the developers' projects, and what
// each call sends.
package registry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static registry.server.DevelopersApi.fail;
import static registry.server.DevelopersApi.like;
import static registry.server.DevelopersApi.limit;
import static registry.server.DevelopersApi.mobile;
import static registry.server.DevelopersApi.now;
import static registry.server.DevelopersApi.ok;
import static registry.server.DevelopersApi.str;

/**
 * Answers the app's backend calls by matching each request's path and name to a handler that
 * reads, and for registration, uploads, permits and receipts also changes, a private in-memory
 * copy of the JSON data; nothing is written back to that data, and the methods share the token and
 * upload maps, all behind one synchronized entry point.
 */
final class BrokersApi implements RegistryServer.Api {
    private static final String WALLET = "PropertiesWallet.Mobile.Server/", SITE = "RT.Mobile.Site/",
            TRAKHEESI = "Trakheesi.Mobile.Server/";
    private static final Pattern PRINT = Pattern.compile("prints/(ecard|permit|receipt)-(\\d+)\\.pdf");

    private final JsonObject data;
    private final DevelopersApi developers;
    private final String url;
    /** The last token sent by SMS to each mobile number (or account). */
    private final Map<String, String> tokens = new HashMap<>();
    /** The files uploaded for permits' documents, by name. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** The data's "{server}" stands for this server's own address; projects are the developers'. */
    BrokersApi(JsonObject data, DevelopersApi developers, String url) {
        this.data = JsonParser.parseString(data.toString().replace("{server}", url)).getAsJsonObject();
        this.developers = developers;
        this.url = url;
    }

    @Override
    public synchronized RegistryServer.Answer answer(RegistryServer.Call call) throws IOException {
        JsonObject q = call.json();
        String at = call.path + "/" + call.name;
        switch (at) {
            case WALLET + "lookups": return ok(data.get("areas"));
            case "/communities.geojson": return RegistryServer.Answer.json(data.get("communities")); // the areas' shapes
            case WALLET + "tabu": return q.has("brokerGroup") ? search(q) : null; // the developers' search sends none
            case WALLET + "tabu/GetBrokerCardDetails": return card(str(q, "brokernumber"));
            case WALLET + "Brokers/getbrokertransactionsbyusage": return byUsage(str(q, "brokernumber"));
            case WALLET + "brokers/PrintBrokerCard":
                return broker(str(q, "brokernumber")) == null ? fail(1, "No broker " + str(q, "brokernumber"))
                        : ok(new JsonPrimitive(url + "/" + WALLET + "prints/ecard-" + str(q, "brokernumber") + ".pdf"));
            case WALLET + "Brokers/ValidatePropertyInternal": return certificate(q);
            case WALLET + "BrokerCard/Validate": return validationPage(broker(str(q, "brokernumber")));
            case SITE + "brokers":
                return !str(q, "areaId").isEmpty() ? byArea(q)
                        : !str(q, "projectNumber").isEmpty() ? byProject(q) : brokerDevelopers(str(q, "brokerNumber"));
            case TRAKHEESI + "Trakheesi/GenerateToken": return generateToken(str(q, "mobile"));
            case TRAKHEESI + "Trakheesi/VerifyToken": return verifyToken(q);
            case TRAKHEESI + "Trakheesi/GetBrokerByMobile": return byMobile(str(q, "mobilenumber"));
            case TRAKHEESI + "Trakheesi/VerifyUser": return userAvailability(q);
            case TRAKHEESI + "Trakheesi/RegisterBrokerUser": return registerUser(q);
            case TRAKHEESI + "Trakheesi/GetLookUp": return lookup(str(q, "LookUpName"));
            case TRAKHEESI + "Trakheesi/GetDocumentList": return documents(q);
            case TRAKHEESI + "Trakheesi/GetFeeDetails": return ok(fees(q));
            case TRAKHEESI + "DocumentUpload": return upload(call);
            case TRAKHEESI + "Trakheesi/SavePermit": return savePermit(q);
            case TRAKHEESI + "Trakheesi/GetUserPermitList": return permits(q);
            case TRAKHEESI + "Trakheesi/GetPermitsDetails": return permitDetails(q);
            case TRAKHEESI + "Trakheesi/PrintReport": return printPermit(q);
            case TRAKHEESI + "Trakheesi/GeneratePaymnetReceiptProcess": return payment(q);
            case TRAKHEESI + "payment/Payment.aspx": return paymentPage(q);
            case TRAKHEESI + "Trakheesi/ValidatePermit":
                return ok(new JsonPrimitive(mayIssuePermits(str(q, "AuthorityId"))));
            default:
                Matcher print = PRINT.matcher(call.name);
                if (print.matches() && (at.startsWith(WALLET) || at.startsWith(TRAKHEESI))) return print(print);
                if (at.startsWith(TRAKHEESI + "documents/") && uploads.containsKey(call.name.substring(10))) {
                    String name = call.name.substring(10);
                    return new RegistryServer.Answer(200, name.endsWith(".pdf") ? "application/pdf" : "image/jpeg",
                            uploads.get(name));
                }
                boolean image = at.startsWith(WALLET + "photos/") || at.startsWith(TRAKHEESI + "documents/");
                return image && at.endsWith(".png") ? DevelopersApi.png(call.name) : null;
        }
    }

    // --- brokers and offices

    /** searchType 2 and 4: offices; otherwise brokers, by name or number, office, nationality. */
    private RegistryServer.Answer search(JsonObject q) {
        String name = str(q, "brokerName"), office = str(q, "officeName"), country = str(q, "nationalityId"),
                brokerNumber = str(q, "brokerNumber"), officeNumber = str(q, "officeNumber");
        JsonObject result = new JsonObject();
        JsonArray found = new JsonArray();
        if (Arrays.asList("2", "4").contains(str(q, "searchType"))) {
            for (JsonObject o : list("offices")) {
                if (isOffice(o, office) && isOffice(o, officeNumber)) found.add(o);
            }
            result.add("Offices", limit(found, str(q, "maxRows")));
            return ok(result);
        }
        for (JsonObject b : list("brokers")) {
            JsonObject o = office(b);
            if ((like(b, name, "BrokerNameEn", "BrokerNameAr") || name.equals(str(b, "BrokerNumber")))
                    && (brokerNumber.isEmpty() || brokerNumber.equals(str(b, "BrokerNumber")))
                    && (office.isEmpty() || office.equals(str(b, "OfficeNumber")) || (o != null && isOffice(o, office)))
                    && (country.isEmpty() || country.equals(str(b, "CountryId")))
                    && (officeNumber.isEmpty() || officeNumber.equals(str(b, "OfficeNumber")))) {
                found.add(broker(b, t -> true));
            }
        }
        result.add("Brokers", limit(found, str(q, "maxRows")));
        return ok(result);
    }

    /** Whether the office has that number or its name holds the text; blank text matches all. */
    private static boolean isOffice(JsonObject office, String text) {
        return text.equals(str(office, "OfficeNumber")) || like(office, text, "OfficeNameEn", "OfficeNameAr");
    }

    /** Brokers with transactions in the area, each with those transactions. */
    private RegistryServer.Answer byArea(JsonObject q) {
        String area = str(q, "areaId");
        JsonArray found = new JsonArray();
        for (JsonObject b : list("brokers")) {
            JsonObject o = broker(b, t -> area.equals(str(t, "AreaId")));
            if (o.get("TotalTransactionsCount").getAsInt() > 0) found.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("Brokers", limit(found, str(q, "maxRows")));
        return ok(result);
    }

    /** The broker (or all brokers) with transactions in the project ("-1": direct transactions), with those. */
    private RegistryServer.Answer byProject(JsonObject q) {
        String project = str(q, "projectNumber"), number = str(q, "brokerNumber");
        JsonArray found = new JsonArray();
        for (JsonObject b : list("brokers")) {
            JsonObject o = broker(b, t -> project.equals(str(t, "ProjectNumber")));
            boolean dealt = o.get("TotalTransactionsCount").getAsInt() > 0;
            if (dealt && (number.isEmpty() || number.equals(str(b, "BrokerNumber")))) found.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Identity", project);
        result.add("Brokers", found);
        return ok(result);
    }

    /** The developers of the projects the broker dealt in, with those projects; direct transactions as project -1. */
    private RegistryServer.Answer brokerDevelopers(String number) {
        JsonObject b = broker(number);
        if (b == null) {
            return fail(1, "No broker " + number);
        }
        Set<String> projects = new LinkedHashSet<>();
        for (JsonElement t : b.getAsJsonArray("Transactions")) projects.add(str(t.getAsJsonObject(), "ProjectNumber"));
        JsonArray devs = developers.developers(d -> true, p -> projects.contains(str(p, "ProjectNumber")), false);
        if (projects.contains("-1")) {
            JsonObject direct = new JsonObject(), project = new JsonObject();
            direct.addProperty("DeveloperNumber", "-1");
            project.addProperty("ProjectNumber", "-1");
            JsonArray list = new JsonArray();
            list.add(project);
            direct.add("Projects", list);
            devs.add(direct);
        }
        JsonObject result = new JsonObject();
        result.add("Developers", devs);
        return ok(result);
    }

    /** The broker with the names of its office, and its transactions that pass the scope, with their count. */
    private JsonObject broker(JsonObject b, Predicate<JsonObject> scope) {
        JsonObject o = withOffice(b);
        JsonArray transactions = new JsonArray();
        for (JsonElement t : b.getAsJsonArray("Transactions")) {
            if (scope.test(t.getAsJsonObject())) transactions.add(t);
        }
        o.add("Transactions", transactions);
        o.addProperty("TotalTransactionsCount", transactions.size());
        o.addProperty("Count", String.valueOf(transactions.size()));
        return o;
    }

    private JsonObject withOffice(JsonObject b) {
        JsonObject o = b.deepCopy();
        o.remove("Transactions");
        JsonObject office = office(b);
        if (office != null) {
            o.addProperty("OfficeNameEn", str(office, "OfficeNameEn"));
            o.addProperty("OfficeNameAr", str(office, "OfficeNameAr"));
            o.addProperty("OfficeRank", office.get("Rank").getAsInt());
        }
        return o;
    }

    /** The broker's e-card: the broker, its office, the card of its group, and where the card is validated. */
    private RegistryServer.Answer card(String number) {
        JsonObject b = broker(number);
        if (b == null) {
            return fail(1, "No broker " + number);
        }
        JsonObject card = withOffice(b);
        data.getAsJsonObject("cardTypes").getAsJsonObject(str(b, "Group")).entrySet()
                .forEach(e -> card.add(e.getKey(), e.getValue()));
        card.addProperty("ValidateUrl", url + "/" + WALLET + "BrokerCard/Validate?brokernumber=" + number);
        return ok(card);
    }

    /** What the card's QR code opens: whether the broker's licence stands today. */
    private RegistryServer.Answer validationPage(JsonObject b) {
        String text = b == null ? "No such broker is registered."
                : str(b, "BrokerNameEn") + ", broker " + str(b, "BrokerNumber") + " of "
                + str(office(b), "OfficeNameEn") + ": licence " + (valid(b) ? "valid" : "expired")
                + " (" + str(b, "LicenseExpDate").split("T")[0] + ").";
        return new RegistryServer.Answer(b == null ? 404 : 200, "text/html; charset=utf-8",
                ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The broker's transactions counted by year (latest first) and by usage. */
    private RegistryServer.Answer byUsage(String number) {
        JsonObject b = broker(number);
        if (b == null) {
            return fail(1, "No broker " + number);
        }
        Map<String, Map<String, Integer>> years = new TreeMap<>((x, y) -> y.compareTo(x));
        for (JsonElement e : b.getAsJsonArray("Transactions")) {
            JsonObject t = e.getAsJsonObject();
            years.computeIfAbsent(str(t, "RegistrationDate").substring(0, 4), y -> new TreeMap<>())
                    .merge(str(t, "UsageTypeId"), 1, Integer::sum);
        }
        JsonArray out = new JsonArray();
        years.forEach((year, usages) -> {
            JsonObject y = new JsonObject();
            JsonArray list = new JsonArray();
            usages.forEach((usage, count) -> {
                JsonObject u = find("usages", "UsageTypeId", usage).deepCopy();
                u.addProperty("Count", count);
                list.add(u);
            });
            y.addProperty("Year", year);
            y.addProperty("Count", String.valueOf(usages.values().stream().mapToInt(Integer::intValue).sum()));
            y.add("Usage", list);
            out.add(y);
        });
        return ok(out);
    }

    // --- the broker user: tokens, sign-in by mobile, user name availability, registration

    private String sendToken(String to) {
        // The code is only printed to standard output and kept in the tokens map, and no text
        // message is sent as a real SMS service would send one, so whoever tests sign-in reads the
        // six-digit code from the console.
        String token = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        tokens.put(to, token);
        System.out.println("registry: SMS to " + to + ": your verification code is " + token);
        return token;
    }

    private RegistryServer.Answer generateToken(String to) {
        if (mobile(to).isEmpty()) {
            return fail(1, "Enter a mobile number");
        }
        JsonObject t = new JsonObject();
        t.addProperty("Mobile", to);
        t.addProperty("Value", sendToken(mobile(to)));
        t.addProperty("CreatedDate", now());
        return ok(t);
    }

    /** Whether the token is the one last sent to the mobile number. */
    private RegistryServer.Answer verifyToken(JsonObject q) {
        String sent = tokens.get(mobile(str(q, "mobile")));
        return ok(new JsonPrimitive(sent != null && sent.equals(str(q, "token"))));
    }

    /**
     * The broker registered under the mobile number, and what keeps it from signing in: 1 no broker, 2 several,
     * 3 its office not registered, 4 no user yet (it may register); 0 none. A token goes by SMS for 0 and 4.
     */
    private RegistryServer.Answer byMobile(String number) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : list("brokers")) {
            if (!mobile(number).isEmpty() && mobile(number).equals(mobile(str(b, "Mobile")))) found.add(b);
        }
        JsonObject t = new JsonObject();
        t.addProperty("Mobile", number);
        int error = found.isEmpty() ? 1 : found.size() > 1 ? 2 : 0;
        if (error == 0) {
            JsonObject b = found.get(0), office = office(b), user = user(b);
            for (String k : new String[]{"BrokerNumber", "BrokerNameEn", "BrokerNameAr", "OfficeNumber", "Identity",
                    "Email", "Mobile"}) {
                t.add(k, b.get(k));
            }
            if (office == null || !office.has("AuthorityId")) {
                error = 3;
            } else {
                t.add("AuthorityId", office.get("AuthorityId"));
                t.add("RealEstateParticipantId", office.get("AuthorityId"));
                t.addProperty("IsValidForTransaction", valid(b) && valid(office));
                if (user == null) {
                    error = 4;
                } else {
                    t.add("SsoAccountId", user.get("SsoAccountId"));
                    t.add("ParticipantId", user.get("ParticipantId"));
                    t.addProperty("TokenKey", UUID.randomUUID().toString());
                }
                sendToken(mobile(number));
            }
        }
        t.addProperty("ValidationErrors", error);
        return ok(t);
    }

    /**
     * searchcriteria 0: 3 when the user name is taken, 4 when it is new; 1 (sign-in): 3 with the user's broker
     * (the user's SSO account as its Identity) when the password matches, 2 when it doesn't, 1 when there is no
     * such user.
     */
    private RegistryServer.Answer userAvailability(JsonObject q) {
        String name = str(q, "UserName");
        JsonObject user = find("users", "UserName", name);
        JsonObject r = new JsonObject();
        r.addProperty("UserName", name);
        int result;
        if ("1".equals(str(q, "searchcriteria"))) {
            result = user == null ? 1 : str(user, "Password").equals(str(q, "Password")) ? 3 : 2;
            if (result == 3) {
                JsonObject b = broker(str(user, "BrokerNumber"));
                r.add("Identity", user.get("SsoAccountId"));
                r.add("Mobile", b.get("Mobile"));
                r.add("NameEn", b.get("BrokerNameEn"));
                r.add("NameAr", b.get("BrokerNameAr"));
                r.add("ParticipantNumber", b.get("BrokerNumber"));
            }
        } else {
            result = name.isEmpty() ? 1 : user == null ? 4 : 3;
        }
        r.addProperty("ValidationErrors", result);
        return ok(r);
    }

    /** A user for the broker of the identity sent; answers the new account's number. */
    private RegistryServer.Answer registerUser(JsonObject q) {
        JsonObject b = find("brokers", "Identity", str(q, "Identity"));
        String name = str(q, "UserName");
        if (b == null) {
            return fail(1, "No broker with this identity");
        }
        if (name.isEmpty() || str(q, "Password").isEmpty()) {
            return fail(1, "Enter a user name and a password");
        }
        if (find("users", "UserName", name) != null) {
            return fail(1, "The user name " + name + " is not available");
        }
        if (user(b) != null) {
            return fail(1, "The broker has a user already");
        }
        int account = 20001;
        for (JsonObject u : list("users")) account = Math.max(account, u.get("SsoAccountId").getAsInt() + 1);
        JsonObject u = new JsonObject();
        u.addProperty("UserName", name);
        u.addProperty("Password", str(q, "Password"));
        u.addProperty("BrokerNumber", str(b, "BrokerNumber"));
        u.addProperty("SsoAccountId", account);
        u.addProperty("ParticipantId", account + 10000);
        u.addProperty("Mobile", str(q, "MobileNo"));
        u.addProperty("Email", str(q, "Email"));
        data.getAsJsonArray("users").add(u);
        return ok(new JsonPrimitive(account));
    }

    // --- permits

    private RegistryServer.Answer lookup(String name) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("lookups").entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return ok(e.getValue());
        }
        return fail(1, "No lookup " + name);
    }

    /** The documents the permit service (category) asks for; SearchType 1 or 2 keeps that kind only, 0 all. */
    private RegistryServer.Answer documents(JsonObject q) {
        String service = str(q, "ServiceTypeId"), type = str(q, "SearchType");
        JsonArray out = new JsonArray();
        for (JsonObject d : list("documents")) {
            if (d.getAsJsonArray("ServiceTypeIds").contains(new JsonPrimitive(service))
                    && (type.isEmpty() || "0".equals(type) || type.equals(str(d, "ModuleType")))) {
                JsonObject o = d.deepCopy();
                o.remove("ServiceTypeIds");
                o.addProperty("ServiceTypeId", service);
                o.addProperty("DocumentTypeServiceId", service + str(d, "DocumentTypeId"));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** The fees of the permit service (or of the permit's service), each for the months asked when more than one. */
    private JsonArray fees(JsonObject q) {
        JsonObject permit = find("permits", "PermitID", str(q, "PermitId"));
        String service = str(permit == null ? q : permit, "ServiceId");
        int months = str(q, "NumberMonths").matches("\\d+") ? Math.max(1, Integer.parseInt(str(q, "NumberMonths"))) : 1;
        JsonObject category = category(service);
        JsonArray out = new JsonArray();
        for (JsonObject f : list("fees")) {
            if (service.isEmpty() || !(service.equals(str(f, "ServiceId")) || "*".equals(str(f, "ServiceId")))) {
                continue;
            }
            JsonObject o = f.deepCopy();
            o.addProperty("FeeValue", f.get("FeeValue").getAsInt() * months);
            o.addProperty("FeeYear", LocalDate.now().getYear());
            o.addProperty("ServiceDuration", str(category, "OtherValue"));
            o.addProperty("PaymentModeId", "1");
            out.add(o);
        }
        return out;
    }

    /** Whether the office of the authority may advertise: it is registered and its licence stands. */
    private boolean mayIssuePermits(String authority) {
        JsonObject office = find("offices", "AuthorityId", authority);
        return office != null && valid(office);
    }

    /** Keeps the file sent (extensionType 2: a PDF, else a picture); answers its name, path and view url. */
    private RegistryServer.Answer upload(RegistryServer.Call call) {
        String type = call.query.get("extensionType"), name = "upload-" + (uploads.size() + 1);
        name += "2".equals(type) ? ".pdf" : ".jpg";
        uploads.put(name, call.body);
        JsonObject o = new JsonObject();
        o.addProperty("FileName", name);
        o.addProperty("FilePath", url + "/" + TRAKHEESI + "documents/" + name);
        o.addProperty("ViewUrl", url + "/" + TRAKHEESI + "documents/" + name);
        return RegistryServer.Answer.json(o);
    }

    /**
     * Keeps the permit sent as submitted, with its documents' uploaded files, for the days its service runs from its
     * start (today if none).
     */
    private RegistryServer.Answer savePermit(JsonObject q) {
        JsonObject category = category(str(q, "ServiceId"));
        if (category == null || str(category, "ParentId").isEmpty()) {
            return fail(1, "No permit service " + str(q, "ServiceId"));
        }
        if (!mayIssuePermits(str(q, "AuthorityId"))) {
            return fail(2, "The office may not issue permits");
        }
        int id = 501;
        for (JsonObject p : list("permits")) id = Math.max(id, p.get("PermitID").getAsInt() + 1);
        String from = str(q, "StartDate");
        LocalDate start = from.isEmpty() ? LocalDate.now() : LocalDate.parse(from.substring(0, 10));
        JsonObject p = new JsonObject();
        p.addProperty("PermitID", id);
        p.addProperty("PermitNumber", String.valueOf(LocalDate.now().getYear() % 100 * 1000 + id));
        p.addProperty("ServiceId", str(category, "Value"));
        p.addProperty("ParentServiceId", str(category, "ParentId"));
        for (String k : new String[]{"ActionUserId", "AuthorityId", "ParticipantId", "AdvertSms"}) p.add(k, q.get(k));
        p.addProperty("StartDate", start + "T00:00:00");
        p.addProperty("EndDate", start.plusDays(Integer.parseInt(str(category, "OtherValue")) - 1) + "T00:00:00");
        p.addProperty("CreatedDate", now());
        p.addProperty("PermitStatusId", 1);
        JsonArray documents = new JsonArray();
        if (q.get("PermitsDocuments") instanceof JsonArray) {
            for (JsonElement e : q.getAsJsonArray("PermitsDocuments")) {
                JsonObject d = new JsonObject(), file = e.getAsJsonObject().getAsJsonArray("DocumentDetails")
                        .get(0).getAsJsonObject();
                d.add("DocumentTypeId", e.getAsJsonObject().get("DocumentTypeId"));
                d.add("DocumentName", file.get("DocumentName"));
                d.add("DocumentPath", file.get("DocumentPath"));
                documents.add(d);
            }
        }
        p.add("Documents", documents);
        p.add("PermitHistory", new JsonArray());
        history(p, 1, "");
        data.getAsJsonArray("permits").add(p);
        return ok(details(p));
    }

    /** The user's permits, newest first, filtered by what is sent, a page at a time (pageIndex: the offset). */
    private RegistryServer.Answer permits(JsonObject q) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : list("permits")) {
            if (str(p, "ActionUserId").equals(str(q, "SsoAccountID"))
                    && (str(q, "PermitStatus").isEmpty() || str(q, "PermitStatus").equals(str(p, "PermitStatusId")))
                    && (str(q, "PermitNumber").isEmpty() || str(q, "PermitNumber").equals(str(p, "PermitNumber")))
                    && (str(q, "PermitId").isEmpty() || str(q, "PermitId").equals(str(p, "PermitID")))
                    && (str(q, "ParentServiceId").isEmpty()
                        || str(q, "ParentServiceId").equals(str(p, "ParentServiceId")))
                    && str(p, "StartDate").compareTo(str(q, "FromDate")) >= 0
                    && (str(q, "ToDate").isEmpty() || str(p, "StartDate").compareTo(str(q, "ToDate") + "T99") <= 0)) {
                found.add(0, p);
            }
        }
        int size = str(q, "pageSize").matches("\\d+") ? Integer.parseInt(str(q, "pageSize")) : found.size();
        int from = str(q, "pageIndex").matches("\\d+") ? Integer.parseInt(str(q, "pageIndex")) : 0;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            JsonObject p = found.get(i), o = new JsonObject();
            int status = p.get("PermitStatusId").getAsInt();
            boolean paid = paid(p);
            o.add("PermitId", p.get("PermitID"));
            o.add("PermitNumber", p.get("PermitNumber"));
            o.add("PermitStartDate", p.get("StartDate"));
            o.add("PermitEndDate", p.get("EndDate"));
            o.add("CreatedDate", p.get("CreatedDate"));
            o.addProperty("PermitStatus", status);
            o.addProperty("PermitStatusId", status);
            o.add("ServiceId", p.get("ServiceId"));
            o.add("ParentServiceId", p.get("ParentServiceId"));
            o.add("AuthorityID", p.get("AuthorityId"));
            o.add("ReceiptId", p.get("ReceiptId"));
            o.addProperty("ServiceNameEn", serviceName(p, "EnglishName"));
            o.addProperty("ServiceNameAr", serviceName(p, "ArabicName"));
            o.addProperty("IsPaid", paid);
            o.addProperty("ShowPaymentButton", status == 2 && !paid);
            o.addProperty("ShowPrintButton", status == 6);
            o.addProperty("ShowReceiptPrintButton", paid);
            o.addProperty("IsMoreData", from + size < found.size());
            out.add(o);
        }
        return ok(out);
    }

    private RegistryServer.Answer permitDetails(JsonObject q) {
        JsonObject p = find("permits", "PermitID", str(q, "PermitId"));
        JsonArray out = new JsonArray();
        if (p != null) out.add(details(p));
        return p == null ? fail(1, "No permit " + str(q, "PermitId")) : ok(out);
    }

    /** The permit with its service, status, duration, documents and history by name. */
    private JsonObject details(JsonObject p) {
        JsonObject d = p.deepCopy(), category = category(str(p, "ServiceId"));
        JsonObject service = category(str(p, "ParentServiceId"));
        JsonObject status = find("permitStatuses", "Id", str(p, "PermitStatusId"));
        d.remove("Documents");
        d.addProperty("PermitStatusEn", str(status, "NameEn"));
        d.addProperty("PermitStatusAR", str(status, "NameAr"));
        d.add("PermitCategoryServiceId", p.get("ServiceId"));
        d.addProperty("DurationNameEn", str(category, "OtherValue") + "/Days");
        d.addProperty("DurationNameAr", str(category, "OtherValue") + "/يوم");
        JsonObject s = new JsonObject();
        s.add("ServiceId", p.get("ParentServiceId"));
        s.add("PermitCategoryServiceId", p.get("ServiceId"));
        s.addProperty("ServiceNameEN", str(service, "EnglishName"));
        s.addProperty("ServiceNameAr", str(service, "ArabicName"));
        s.addProperty("ServiceDuration", Integer.parseInt(str(category, "OtherValue")));
        s.addProperty("PaymentModeId", 1);
        d.add("ServiceDetails", s);
        JsonArray documents = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("Documents")) {
            JsonObject type = find("documents", "DocumentTypeId", str(e.getAsJsonObject(), "DocumentTypeId"));
            JsonObject doc = type == null ? new JsonObject() : type.deepCopy();
            doc.remove("ServiceTypeIds");
            doc.add("DocumentTypeId", e.getAsJsonObject().get("DocumentTypeId"));
            JsonArray files = new JsonArray();
            files.add(e);
            doc.add("DocumentDetails", files);
            documents.add(doc);
        }
        d.add("PermitsDocuments", documents);
        for (JsonElement e : d.getAsJsonArray("PermitHistory")) {
            JsonObject h = e.getAsJsonObject(), hs = find("permitStatuses", "Id", str(h, "PermitStatus"));
            h.addProperty("StatusNameEn", str(hs, "NameEn"));
            h.addProperty("StatusNameAr", str(hs, "NameAr"));
        }
        return d;
    }

    /**
     * The permit's receipt; with GenerateIfNotExists one is made for a submitted permit, which then awaits payment.
     */
    private RegistryServer.Answer payment(JsonObject q) {
        JsonObject p = find("permits", "PermitID", str(q, "TransactionId"));
        if (p == null) {
            return fail(1, "No permit " + str(q, "TransactionId"));
        }
        JsonArray out = new JsonArray();
        boolean submitted = p.get("PermitStatusId").getAsInt() == 1;
        if (!p.has("ReceiptId") && submitted && "true".equals(str(q, "GenerateIfNotExists"))) {
            int receipt = 801;
            for (JsonObject o : list("permits")) {
                if (o.has("ReceiptId")) receipt = Math.max(receipt, o.get("ReceiptId").getAsInt() + 1);
            }
            p.addProperty("ReceiptId", receipt);
            p.addProperty("ReceiptNumber", "R-" + receipt);
            p.addProperty("IsPaid", false);
            p.addProperty("PermitStatusId", 2);
            history(p, 2, "");
        }
        if (p.has("ReceiptId")) {
            JsonObject r = new JsonObject();
            JsonObject user = find("users", "SsoAccountId", str(p, "ActionUserId"));
            JsonObject b = user == null ? null : broker(str(user, "BrokerNumber"));
            r.add("ReceiptId", p.get("ReceiptId"));
            r.add("ReceiptNumber", p.get("ReceiptNumber"));
            r.add("PaymentReferenceNumber", p.get("ReceiptNumber"));
            r.addProperty("ReceiptAmount", amount(p));
            r.addProperty("ReceiptPaymentsStatus", paid(p) ? 2 : 1);
            r.add("PermitId", p.get("PermitID"));
            r.add("TransactionId", p.get("PermitID"));
            r.add("TransactionNumber", p.get("PermitNumber"));
            r.add("TransactionDate", p.get("CreatedDate"));
            r.add("ServiceId", p.get("ServiceId"));
            r.add("ActionUserId", p.get("ActionUserId"));
            r.addProperty("ServiceNameEn", serviceName(p, "EnglishName"));
            r.addProperty("ServiceNameAr", serviceName(p, "ArabicName"));
            r.addProperty("NameEn", str(b, "BrokerNameEn"));
            r.addProperty("NameAr", str(b, "BrokerNameAr"));
            out.add(r);
        }
        return ok(out);
    }

    /**
     * The payment gateway's page (a payment service, not rebuilt) of the receipt whose reference is the code: its
     * amount, a pay and a cancel link. It takes no payment: paying is declined and the receipt stays unpaid; either
     * way the page hands its result to the app's page bridge (mobilePayment).
     */
    private RegistryServer.Answer paymentPage(JsonObject q) {
        JsonObject p = find("permits", "ReceiptNumber", str(q, "code"));
        String action = str(q, "action"), again = "Payment.aspx?code=" + str(q, "code") + "&amp;emb=" + str(q, "emb");
        String body, result = null;
        if (p == null || paid(p)) {
            body = p == null ? "No payment " + str(q, "code") : "Receipt " + str(p, "ReceiptNumber") + " is paid.";
            result = "'1', '', '" + body + "'";
        } else if (action.equals("pay")) {
            // The pay action never sets IsPaid, so no permit becomes paid through this page.
            // Receipt prints and ShowReceiptPrintButton then work only for permits whose data
            // already holds IsPaid true, where a real gateway would take the payment.
            body = "The payment of AED " + amount(p) + " was declined: this gateway stand-in takes no payment.";
            result = "'3', '', '" + body + "'";
        } else if (action.equals("cancel")) {
            body = "The payment was cancelled.";
            result = "'2', '', '" + body + "'";
        } else {
            body = "Receipt " + str(p, "ReceiptNumber") + "</p><p>" + serviceName(p, "EnglishName") + "</p><p>Amount: AED "
                    + amount(p) + "</p><p><a href=\"" + again + "&amp;action=pay\">Pay</a> <a href=\"" + again
                    + "&amp;action=cancel\">Cancel</a>";
        }
        String script = result == null ? "" : "<script>mobilePayment.onPaymentResult(" + result + ");</script>";
        return new RegistryServer.Answer(p == null ? 404 : 200, "text/html; charset=utf-8", ("<html><head><title>Payment"
                + "</title></head><body><p>" + body + "</p>" + script + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Where the approved permit (printpermit) or the paid permit's receipt (printpermitreceipt) is printed. */
    private RegistryServer.Answer printPermit(JsonObject q) {
        boolean receipt = "printpermitreceipt".equals(str(q, "ReportType"));
        JsonObject p = find("permits", "PermitID", str(q, "TransactionId"));
        if (p == null || (receipt ? !paid(p) : p.get("PermitStatusId").getAsInt() != 6)) {
            return fail(1, receipt ? "The permit is not paid" : "The permit is not approved");
        }
        String file = (receipt ? "receipt-" : "permit-") + str(p, "PermitID") + ".pdf";
        return ok(new JsonPrimitive(url + "/" + TRAKHEESI + "prints/" + file));
    }

    /** The PDF of an e-card, permit or receipt, as the data holds it now. */
    private RegistryServer.Answer print(Matcher m) {
        List<String> lines = new ArrayList<>();
        if (m.group(1).equals("ecard")) {
            JsonObject b = broker(m.group(2));
            if (b == null) return null;
            JsonObject card = data.getAsJsonObject("cardTypes").getAsJsonObject(str(b, "Group"));
            lines.addAll(Arrays.asList("Broker e-card: " + str(card, "BrokerCardType"), str(b, "BrokerNameEn"),
                    "Broker number " + str(b, "BrokerNumber"), str(office(b), "OfficeNameEn"),
                    "Licence valid until " + str(b, "LicenseExpDate").split("T")[0], "Mobile " + str(b, "Mobile")));
        } else {
            JsonObject p = find("permits", "PermitID", m.group(2));
            if (p == null) return null;
            boolean permit = m.group(1).equals("permit");
            lines.add(permit ? "Advertising permit " + str(p, "PermitNumber") : "Receipt " + str(p, "ReceiptNumber"));
            lines.add(serviceName(p, "EnglishName"));
            lines.add("From " + str(p, "StartDate").split("T")[0] + " to " + str(p, "EndDate").split("T")[0]);
            lines.add(permit ? str(p, "AdvertSms") : "Amount paid: AED " + amount(p));
        }
        return new RegistryServer.Answer(200, "application/pdf", pdf(lines));
    }

    /** A one-page PDF showing the lines. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 800 Td 22 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("([\\\\()])", "\\\\$1")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >>"
                        + " /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void history(JsonObject permit, int status, String remarks) {
        JsonObject h = new JsonObject();
        h.addProperty("PermitStatus", status);
        h.addProperty("CreationDate", now());
        h.addProperty("StatusRemarks", remarks);
        permit.getAsJsonArray("PermitHistory").add(h);
    }

    /** "Service/Category" in English, "Category/Service" in Arabic. */
    private String serviceName(JsonObject permit, String language) {
        String service = str(category(str(permit, "ParentServiceId")), language);
        String category = str(category(str(permit, "ServiceId")), language);
        return language.equals("EnglishName") ? service + "/" + category : category + "/" + service;
    }

    private static boolean paid(JsonObject permit) {
        return permit.has("IsPaid") && permit.get("IsPaid").getAsBoolean();
    }

    /** What the permit's fees come to. */
    private int amount(JsonObject permit) {
        int amount = 0;
        for (JsonElement f : fees(permit)) amount += f.getAsJsonObject().get("FeeValue").getAsInt();
        return amount;
    }

    /** The permit service or category of that value. */
    private JsonObject category(String value) {
        for (JsonElement e : data.getAsJsonObject("lookups").getAsJsonArray("PermitServices")) {
            if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), "Value"))) return e.getAsJsonObject();
        }
        return null;
    }

    // --- property certificates

    /** The property of the certificate whose number, year, type (and owner, when sent) match; none else. */
    private RegistryServer.Answer certificate(JsonObject q) {
        for (JsonObject c : list("certificates")) {
            if (str(c, "CertificateNumber").equals(str(q, "CertificateNumber"))
                    && str(c, "CertificateYear").equals(str(q, "CertificateYear"))
                    && (str(q, "PropertyType").isEmpty()
                        || str(q, "PropertyType").equalsIgnoreCase(str(c, "PropertyType")))
                    && (str(q, "OwnerName").isEmpty() || str(c, "OwnerName").equalsIgnoreCase(str(q, "OwnerName")))) {
                JsonObject o = c.deepCopy();
                o.remove("OwnerName");
                o.add("Area", find("areas", "Identity", str(c, "AreaId")));
                return ok(o);
            }
        }
        return fail(1, "No property certificate matches");
    }

    // --- data

    private JsonObject broker(String number) {
        return find("brokers", "BrokerNumber", number);
    }

    private JsonObject office(JsonObject broker) {
        return find("offices", "OfficeNumber", str(broker, "OfficeNumber"));
    }

    private JsonObject user(JsonObject broker) {
        return find("users", "BrokerNumber", str(broker, "BrokerNumber"));
    }

    /** Whether the licence of the broker or office stands today. */
    private static boolean valid(JsonObject o) {
        return str(o, "LicenseExpDate").compareTo(LocalDate.now().toString()) >= 0;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str(o, field))) return o;
        }
        return null;
    }
}
