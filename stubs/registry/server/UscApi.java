// Part of the stand-in for the registry's backend: the unified contracts service (the calls of UscService,
// the document upload and the contract PDF), at /UnifiedContracts.MobileServer_F/api/<call>. Its answers are
// the Code/Message/Response/Errors envelope that the contracts library's BaseResponse reads.
package registry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public final class UscApi implements RegistryServer.Api {
    static final String PATH = "UnifiedContracts.MobileServer_F";
    private static final String[] ROLES = {"", "Seller", "Buyer", "Signing party", "Lessee", "Mortgagee"};
    private static final long CODE_LIFE = 10 * 60 * 1000L;

    private final JsonObject data;
    private final JsonObject user;
    private final String base;
    private final List<JsonObject> contracts = new ArrayList<>();
    /** Verification codes issued by verify_owner, by contract number and party: code and expiry. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    /**
     * @param data the "usc" part of the data, user the registered user, url the server's own scheme and host
     */
    public UscApi(JsonObject data, JsonObject user, String url) {
        this.data = data;
        this.user = user;
        this.base = url + "/" + PATH + "/api/";
        for (JsonElement e : data.getAsJsonArray("contracts")) {
            JsonObject c = expand(e.getAsJsonObject().deepCopy());
            setStatus(c, num(c, "ContractStatus"));
            contracts.add(c);
        }
    }

    @Override
    public synchronized RegistryServer.Answer answer(RegistryServer.Call call) throws Exception {
        if (!PATH.equalsIgnoreCase(call.path)) {
            return null;
        }
        String name = call.name.replaceAll("^/+", "");
        boolean get = "GET".equals(call.method);
        if (name.equalsIgnoreCase("DocumentUpload")) {
            return upload(call);
        } else if (get && name.startsWith("Documents/")) {
            byte[] file = uploads.get(name.substring(10));
            return file == null ? null : new RegistryServer.Answer(200, name.endsWith(".pdf") ? "application/pdf" : "image/jpeg", file);
        } else if (get && name.startsWith("ContractPdf/")) {
            JsonObject c = byNumber(name.substring(12).replaceAll("\\.pdf$", ""));
            return c == null ? null : new RegistryServer.Answer(200, "application/pdf", pdf(c));
        }
        JsonObject in = call.json();
        if (name.equalsIgnoreCase("SellContract") && get) {
            if (has(in, "procedureId")) return validateProcedure(in);
            if (has(in, "certificateNumber")) return validateCertificate(in);
            if (has(in, "roleId")) return contractInfo(in);
            if (has(in, "contractNumber")) return validateContractA(in);
            return myContracts(in);
        } else if (name.equalsIgnoreCase("SellContract")) {
            return sellContract(in, call.query.get("contractId"));
        } else if (name.equalsIgnoreCase("PrintContract")) {
            return download(in);
        } else if (name.equalsIgnoreCase("service")) {
            return service(in);
        } else if (name.equalsIgnoreCase("lookups")) {
            if (has(in, "lookupName")) return lookup(in);
            if (has(in, "documentEntityType")) return rtDocuments(in);
            if (has(in, "personType")) return personDocuments(in);
            if (has(in, "participantNumber")) return searchParticipant(in);
            return eidDetails(in);
        } else if (name.equalsIgnoreCase("SearchContract")) {
            return searchContracts(in);
        } else if (name.equalsIgnoreCase("TermCondtions")) {
            return terms(in);
        }
        return null;
    }

    // ---- contracts

    /** Contracts A, B and F of the user's broker number (or the user) that match the filters sent, a page of them. */
    private RegistryServer.Answer myContracts(JsonObject in) {
        String userId = str(in, "userId");
        String brn = has(in, "brokerNumber") ? str(in, "brokerNumber") : isUser(userId) ? str(user, "brokerNumber") : null;
        if (brn == null && !isUser(userId)) {
            return envelope(1, null, "Unknown user " + userId);
        }
        List<String> statuses = has(in, "statusValues") ? Arrays.asList(str(in, "statusValues").split("\\s*,\\s*")) : null;
        JsonArray found = new JsonArray();
        for (int i = contracts.size() - 1; i >= 0; i--) {
            JsonObject c = contracts.get(i);
            int type = num(c, "ContractType");
            if (type >= 1 && type <= 3 && (hasBroker(c, brn) || userId != null && userId.equals(str(c, "UserId")))
                    && (!has(in, "contractTypeId") || str(in, "contractTypeId").equals("" + type))
                    && (!has(in, "contractStatusId") || str(in, "contractStatusId").equals("" + num(c, "ContractStatus")))
                    && (statuses == null || statuses.contains("" + num(c, "ContractStatus")))) {
                found.add(c);
            }
        }
        JsonArray page = found;
        if (has(in, "pageSize")) {
            int size = Integer.parseInt(str(in, "pageSize"));
            int from = Math.max(0, (has(in, "pageNumber") ? Integer.parseInt(str(in, "pageNumber")) - 1 : 0) * size);
            page = new JsonArray();
            for (int i = from; i < Math.min(from + size, found.size()); i++) {
                page.add(found.get(i));
            }
        }
        JsonObject out = new JsonObject();
        out.add("Data", page);
        out.addProperty("Count", found.size());
        return ok(out);
    }

    private RegistryServer.Answer contractInfo(JsonObject in) {
        JsonObject c = byNumber(str(in, "contractNumber"));
        return c == null ? envelope(1, null, "There is no contract number " + str(in, "contractNumber")) : ok(c);
    }

    /** The sell procedures open to the active contract A given (or the contract A of the contract F given). */
    private RegistryServer.Answer validateContractA(JsonObject in) {
        JsonObject c = byNumber(str(in, "contractNumber"));
        if (c != null && num(c, "ContractType") == 3) {
            c = byIdentity(str(c, "ContractAId"));
        }
        if (c == null || num(c, "ContractType") != 1) {
            return envelope(1, null, "There is no contract A number " + str(in, "contractNumber"));
        }
        int status = num(c, "ContractStatus");
        if (status != 2 && status != 6) {
            return envelope(1, null, "Contract A " + str(c, "ContractNumber") + " is " + str(c, "ContractStatusNameEn"));
        }
        JsonArray procedures = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("procedures")) {
            JsonObject property = c.getAsJsonObject("AssociatedProperty");
            if (opensTo(p.getAsJsonObject(), property, num(property, "PropertyTypeId")) == null) {
                procedures.add(strip(p.getAsJsonObject(), "PropertyTypeIds", "OffPlan"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("Result", procedures);
        JsonArray errors = new JsonArray();
        if (procedures.size() == 0) {
            errors.add(error("No sell procedure is open to this property"));
        }
        out.add("Errors", errors);
        return ok(out);
    }

    /** Stores the contract sent: a new one gets its number, a known one (by number, or contractId) is replaced. */
    private RegistryServer.Answer sellContract(JsonObject in, String contractId) {
        JsonObject c = in.deepCopy();
        for (String cached : new String[]{"status", "type", "certificateType", "mCFRelation"}) {
            c.remove(cached);
        }
        int type = num(c, "ContractType");
        List<String> errors = new ArrayList<>();
        if (type < 1 || type > 5) {
            errors.add("The contract type is missing");
        } else if (type == 1 && (!c.has("AssociatedProperty") || size(c, "AssociatedParties") == 0)) {
            errors.add("A contract A needs the property and its owners");
        } else if (type <= 3 && size(c, type == 2 ? "AssociatedBuyerBrokers" : "AssociatedSellerBrokers") == 0) {
            errors.add("The contract needs its broker");
        } else if (type == 3 && byIdentity(str(c, "ContractAId")) == null && byNumber(str(c, "contractANumber")) == null) {
            errors.add("A contract F needs its contract A");
        } else if (type >= 4 && (!c.has("AssociatedRequester") || !has(c.getAsJsonObject("AssociatedRequester"), "MobileNumber"))) {
            errors.add("A request needs the requester's mobile number");
        }
        if (!errors.isEmpty()) {
            return envelope(1, null, errors.toArray(new String[0]));
        }
        for (String k : new String[]{"AssociatedSellerBrokers", "AssociatedBuyerBrokers"}) { // a broker sent by number gets its entity id
            for (JsonElement b : array(c, k)) {
                JsonObject known = b.isJsonObject() && !has(b.getAsJsonObject(), "EntityId") ? find("brokers", "BRN", str(b.getAsJsonObject(), "BRN")) : null;
                if (known != null) b.getAsJsonObject().add("EntityId", known.get("EntityId"));
            }
        }
        JsonObject old = contractId != null ? byIdentity(contractId) : byNumber(str(c, "ContractNumber"));
        if (old != null) {
            c.add("ContractNumber", old.get("ContractNumber"));
            c.add("Identity", old.get("Identity"));
            c.add("CreatedDate", old.get("CreatedDate"));
            contracts.set(contracts.indexOf(old), c);
        } else {
            long number = type * 100000000L, identity = 0;
            for (JsonObject o : contracts) {
                identity = Math.max(identity, Long.parseLong(str(o, "Identity")));
                if (num(o, "ContractType") == type) {
                    number = Math.max(number, Long.parseLong(str(o, "ContractNumber")));
                }
            }
            c.addProperty("ContractNumber", "" + (number + 1));
            c.addProperty("Identity", identity + 1);
            c.addProperty("CreatedDate", format(new Date()));
            contracts.add(c);
        }
        int status = c.has("ContractStatus") ? num(c, "ContractStatus") : 1;
        setStatus(c, type >= 4 && status == 0 ? 1 : status); // a request sent (the apps send it as a draft) waits for its broker
        JsonObject a = type == 3 ? byIdentity(str(c, "ContractAId")) : null;
        if (a != null) {
            a.addProperty("ContractFCreated", true);
        }
        return ok(c);
    }

    /** The PDF link of a printable contract, for a party or broker of it. */
    private RegistryServer.Answer download(JsonObject in) {
        JsonObject c = byNumber(str(in, "contractNumber"));
        if (c == null) {
            return envelope(1, null, "There is no contract number " + str(in, "contractNumber"));
        }
        String userId = str(in, "userId");
        if (!("4".equals(str(in, "roleId")) ? brokerOf(c, userId) != null : partyOf(c, userId) != null)) {
            return envelope(1, null, userId + " is not a party of contract " + str(c, "ContractNumber"));
        }
        if (!c.get("CanPrint").getAsBoolean()) {
            return envelope(1, null, "Contract " + str(c, "ContractNumber") + " can't be printed while it is " + str(c, "ContractStatusNameEn"));
        }
        JsonObject out = new JsonObject();
        out.add("ContractNumber", c.get("ContractNumber"));
        out.addProperty("DownloadUrl", base + "ContractPdf/" + str(c, "ContractNumber") + ".pdf");
        return ok(out);
    }

    /** The pending buy and sell requests of a broker: the list, or only their count. */
    private RegistryServer.Answer searchContracts(JsonObject in) {
        Map<String, String> filters = filters(in);
        String brn = filters.get("BROKER_NUMBER");
        if (brn == null) {
            return envelope(1, null, "The broker number is missing");
        }
        JsonArray found = new JsonArray();
        for (JsonObject c : contracts) {
            if (num(c, "ContractType") >= 4 && num(c, "ContractStatus") == 1 && hasBroker(c, brn)) {
                found.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("RecordCounts", found.size());
        out.add("Contracts", "2".equals(filters.get("RESULT_TYPE_ID")) ? new JsonArray() : found);
        out.add("Errors", new JsonArray());
        return ok(out);
    }

    /** The terms of the contract's type, with the contract's own additional terms, as a page. */
    private RegistryServer.Answer terms(JsonObject in) {
        JsonObject terms = data.getAsJsonObject("terms").getAsJsonObject("" + num(in, "ContractType"));
        if (terms == null) {
            return envelope(1, null, "There are no terms for this contract type");
        }
        StringBuilder html = new StringBuilder("<html><body><h3>").append(str(terms, "title")).append("</h3>");
        if (has(in, "ContractNumber")) {
            html.append("<p>Contract number ").append(str(in, "ContractNumber")).append("</p>");
        }
        html.append("<ol>");
        for (JsonElement item : terms.getAsJsonArray("items")) {
            html.append("<li>").append(item.getAsString()).append("</li>");
        }
        if (in.has("AdditionalTermConditions") && in.get("AdditionalTermConditions").isJsonArray()) {
            for (JsonElement t : in.getAsJsonArray("AdditionalTermConditions")) {
                html.append("<li>").append(str(t.getAsJsonObject(), "TextEn")).append("</li>");
            }
        }
        return ok(new JsonPrimitive(html.append("</ol></body></html>").toString()));
    }

    // ---- contract actions and finding a contract

    private RegistryServer.Answer service(JsonObject in) {
        Map<String, String> f = filters(in);
        String action = str(in, "ActionName");
        JsonObject c = byNumber(f.get("contract_number"));
        if (c == null) {
            return "verify_owner".equals(action) ? ok(null) : "verify_token".equals(action)
                    ? envelope(0, null, "The token is not valid")
                    : envelope(1, null, "There is no contract number " + f.get("contract_number"));
        }
        String number = str(c, "ContractNumber");
        if ("verify_owner".equals(action)) {
            return verifyOwner(c, f.get("mobile_number"));
        } else if ("verify_token".equals(action)) {
            String[] code = codes.get(number + "/" + f.get("party_id"));
            if (code == null || !code[0].equals(f.get("token")) || System.currentTimeMillis() > Long.parseLong(code[1])) {
                return envelope(0, null, "The token is not valid");
            }
            codes.remove(number + "/" + f.get("party_id"));
            return ok(c);
        }
        boolean broker = num(in, "Role") == 4;
        String actor = broker ? f.get("broker_id") : f.get("party_id");
        if (broker ? brokerOf(c, actor) == null : partyOf(c, actor) == null) {
            return envelope(1, null, (actor == null ? "The caller" : actor) + " is not a party of contract " + number);
        }
        int status = num(c, "ContractStatus");
        if ("cancel_contract".equals(action)) {
            if (status != 0 && status != 1 && status != 2 && status != 6) {
                return envelope(1, null, "Contract " + number + " can't be cancelled while it is " + str(c, "ContractStatusNameEn"));
            }
            setStatus(c, status <= 1 ? 3 : 5);
            return ok(c);
        } else if ("extend_contract".equals(action)) {
            int months = f.containsKey("number_of_month") ? Integer.parseInt(f.get("number_of_month")) : 0;
            if (num(c, "ContractType") > 2 || (status != 2 && status != 6) || months <= 0) {
                return envelope(1, null, "Contract " + number + " can't be extended by " + months + " months while it is "
                        + str(c, "ContractStatusNameEn"));
            }
            Calendar expiry = Calendar.getInstance();
            expiry.setTime(parse(str(c, "ExpiryDate")));
            expiry.add(Calendar.MONTH, months);
            c.addProperty("ExpiryDate", format(expiry.getTime()));
            setStatus(c, 6);
            return ok(c);
        }
        return envelope(1, null, "Unknown action " + action);
    }

    /** Finds the party of the contract with the mobile number sent and issues it a code that verify_token checks. */
    private RegistryServer.Answer verifyOwner(JsonObject c, String mobile) {
        for (JsonObject p : parties(c)) {
            for (JsonElement contact : array(p, "ContactDetails")) {
                String m = str(contact.getAsJsonObject(), "MobileNumber");
                if (m != null && phone(m).equals(phone(mobile)) && String.valueOf(str(p, "EntityId")).matches("\\d+")) {
                    String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                    long expiry = System.currentTimeMillis() + CODE_LIFE;
                    codes.put(str(c, "ContractNumber") + "/" + str(p, "EntityId"), new String[]{code, "" + expiry});
                    System.out.println("registry: SMS to " + phone(mobile) + ": your verification code is " + code);
                    JsonObject out = new JsonObject();
                    out.addProperty("ContractPartyId", Long.parseLong(str(p, "EntityId")));
                    out.addProperty("MobileNumber", phone(mobile));
                    out.addProperty("Code", code);
                    out.addProperty("ExpiryDate", format(new Date(expiry)));
                    out.add("ContractId", c.get("Identity"));
                    out.addProperty("IsVerified", false);
                    out.add("IsAccepted", p.has("IsContractAccepted") ? p.get("IsContractAccepted") : JsonNull.INSTANCE);
                    out.add("Identity", p.get("EntityId"));
                    out.addProperty("Description", "A verification code was sent to " + phone(mobile));
                    return ok(out);
                }
            }
        }
        return ok(null);
    }

    // ---- certificates, procedures, parties

    /** A contract ready to fill for the certificate's property, when the owner details sent match one of its owners (who own equal shares of its area). */
    private RegistryServer.Answer validateCertificate(JsonObject in) {
        for (JsonElement e : data.getAsJsonArray("certificates")) {
            JsonObject cert = e.getAsJsonObject();
            JsonObject property = find("properties", "Identity", str(cert, "PropertyId"));
            if (!str(cert, "CertificateNumber").equals(str(in, "certificateNumber").trim())
                    || !str(cert, "CertificateYear").equals(str(in, "certificateYear"))
                    || has(in, "propertyTypeId") && !str(in, "propertyTypeId").equals(str(property, "PropertyTypeId"))) {
                continue;
            }
            JsonArray owners = new JsonArray();
            boolean matched = false;
            for (JsonElement id : cert.getAsJsonArray("Owners")) {
                JsonObject owner = find("parties", "EntityId", id.getAsString()).deepCopy();
                boolean match = matches(owner, in);
                matched |= match;
                owner.addProperty("PartyRole", 1);
                owner.addProperty("SellerAreaActualShare", property.get("ActualArea").getAsFloat() / cert.getAsJsonArray("Owners").size());
                owner.addProperty("IsPrimary", owners.size() == 0);
                owner.addProperty("IsValidated", match);
                owner.addProperty("CanBrokerEdit", !match);
                owners.add(owner);
            }
            if (!matched) {
                return envelope(1, null, "The owner details don't match the owners of certificate "
                        + str(cert, "CertificateNumber") + "/" + str(cert, "CertificateYear"));
            }
            JsonObject c = new JsonObject();
            c.addProperty("CertificateType", 1);
            c.add("CertificateNumber", cert.get("CertificateNumber"));
            c.add("CertificateYear", cert.get("CertificateYear"));
            c.add("PropertyTypeId", property.get("PropertyTypeId"));
            c.add("PropertyTypeNameEn", property.get("PropertyTypeNameEn"));
            c.add("PropertyTypeNameAr", property.get("PropertyTypeNameAr"));
            c.add("OwnerNumber", owners.get(0).getAsJsonObject().get("ParticipantNumber"));
            c.add("AssociatedProperty", property.deepCopy());
            c.add("AssociatedParties", owners);
            return ok(c);
        }
        return ok(null);
    }

    /** Whether the procedure is open to the property (or the property type sent). */
    private RegistryServer.Answer validateProcedure(JsonObject in) {
        JsonObject procedure = find("procedures", "ProcedureId", str(in, "procedureId"));
        JsonObject property = find("properties", "DldPropertyId", str(in, "propertyId"));
        if (property == null) {
            property = find("properties", "Identity", str(in, "propertyId"));
        }
        String problem = procedure == null ? "There is no procedure " + str(in, "procedureId")
                : property == null ? "There is no property " + str(in, "propertyId")
                : has(in, "contractNumber") && byNumber(str(in, "contractNumber")) == null
                ? "There is no contract number " + str(in, "contractNumber")
                : opensTo(procedure, property, has(in, "propertyTypeId") && !"0".equals(str(in, "propertyTypeId"))
                ? Integer.parseInt(str(in, "propertyTypeId")) : num(property, "PropertyTypeId"));
        return problem == null ? ok(procedure.get("ProcedureCode")) : envelope(0, null, problem);
    }

    /** Null when the procedure is open to the property of that type, else why not. */
    private static String opensTo(JsonObject procedure, JsonObject property, int typeId) {
        boolean offPlan = property != null && property.has("IsOffPlan") && property.get("IsOffPlan").getAsBoolean();
        for (JsonElement t : procedure.getAsJsonArray("PropertyTypeIds")) {
            if (t.getAsInt() == typeId) {
                return procedure.get("OffPlan").getAsBoolean() == offPlan ? null : "The procedure " + str(procedure, "ProcedureNameEn")
                        + (offPlan ? " is not open to off-plan properties" : " is open only to off-plan properties");
            }
        }
        return "The procedure " + str(procedure, "ProcedureNameEn") + " is not open to this property type";
    }

    private RegistryServer.Answer searchParticipant(JsonObject in) {
        JsonObject p = find("parties", "ParticipantNumber", str(in, "participantNumber").trim());
        return p != null && matches(p, in) ? ok(p)
                : envelope(1, null, "No participant " + str(in, "participantNumber") + " with these details");
    }

    private RegistryServer.Answer eidDetails(JsonObject in) {
        for (JsonElement e : data.getAsJsonArray("parties")) {
            JsonObject person = e.getAsJsonObject().getAsJsonObject("AssociatedPerson");
            if (person != null && has(person, "EmiratesId") && digits(str(person, "EmiratesId")).equals(digits(str(in, "emiratesId")))) {
                return ok(e);
            }
        }
        return envelope(1, null, "No person is registered with Emirates ID " + str(in, "emiratesId"));
    }

    /** Whether the party is the one the details sent name: licence for an authority, else Emirates ID, passport or birth date. */
    private static boolean matches(JsonObject party, JsonObject in) {
        if ("2".equals(str(in, "partyType"))) {
            JsonObject a = party.getAsJsonObject("AssociatedAuthority");
            return a != null && has(in, "licenseNumber") && str(in, "licenseNumber").trim().equalsIgnoreCase(str(a, "LicenseNumber"))
                    && (!has(in, "licenseSourceId") || str(in, "licenseSourceId").equals(str(a, "LicenseSourceId")));
        }
        JsonObject person = party.getAsJsonObject("AssociatedPerson");
        if (person == null) {
            return false;
        } else if (has(in, "emiratesId")) {
            return has(person, "EmiratesId") && digits(str(person, "EmiratesId")).equals(digits(str(in, "emiratesId")));
        } else if (has(in, "passportNumber")) {
            for (JsonElement pp : array(person, "AssociatedPassports")) {
                if (str(in, "passportNumber").trim().equalsIgnoreCase(str(pp.getAsJsonObject(), "PassportNumber"))) {
                    return true;
                }
            }
            return false;
        }
        return has(in, "birthDate") && has(person, "BirthDate")
                && str(in, "birthDate").startsWith(str(person, "BirthDate").substring(0, 10));
    }

    // ---- lookups and documents

    private RegistryServer.Answer lookup(JsonObject in) {
        for (Map.Entry<String, JsonElement> lookup : data.getAsJsonObject("lookups").entrySet()) {
            if (lookup.getKey().equalsIgnoreCase(str(in, "lookupName"))) {
                JsonArray items = new JsonArray();
                for (JsonElement e : lookup.getValue().getAsJsonArray()) {
                    JsonArray row = e.getAsJsonArray();
                    long parent = row.size() > 3 ? row.get(3).getAsLong() : 0;
                    if (has(in, "parentId") && !str(in, "parentId").equals("" + parent)) {
                        continue;
                    }
                    JsonObject name = new JsonObject();
                    name.add("EnglishName", row.get(1));
                    name.add("ArabicName", row.get(2));
                    JsonObject item = new JsonObject();
                    item.add("Identity", row.get(0));
                    item.add("Name", name);
                    item.addProperty("ParentId", parent);
                    items.add(item);
                }
                JsonObject out = new JsonObject();
                out.addProperty("LookupName", lookup.getKey());
                out.add("Items", items);
                return ok(out);
            }
        }
        return envelope(1, null, "There is no lookup " + str(in, "lookupName"));
    }

    private RegistryServer.Answer rtDocuments(JsonObject in) {
        JsonArray out = new JsonArray();
        for (JsonElement d : data.getAsJsonArray("rtDocuments")) {
            if (str(d.getAsJsonObject(), "EntityTypeId").equals(str(in, "documentEntityType"))) {
                out.add(d);
            }
        }
        return ok(out);
    }

    /** The documents a person of the type sent gives; edict and inheritance papers only when the person has them. */
    private RegistryServer.Answer personDocuments(JsonObject in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("personDocuments")) {
            JsonObject d = e.getAsJsonObject();
            if (d.getAsJsonArray("PersonTypes").contains(new JsonPrimitive(num(in, "personType")))
                    && (!d.has("Edict") || "true".equals(str(in, "hasEdict")))
                    && (!d.has("Deceased") || "true".equals(str(in, "isDeceased")))) {
                JsonObject doc = strip(d, "PersonTypes", "Edict", "Deceased");
                doc.addProperty("EntityTypeId", 1);
                out.add(doc);
            }
        }
        return ok(out);
    }

    /** Keeps a document sent (the body) and answers where it can be viewed. */
    private RegistryServer.Answer upload(RegistryServer.Call call) {
        String name = "doc" + (uploads.size() + 1) + ("2".equals(call.query.get("extensionType")) ? ".pdf" : ".jpg");
        uploads.put(name, call.body);
        JsonObject out = new JsonObject();
        out.addProperty("FileName", name);
        out.addProperty("ViewUrl", base + "Documents/" + name);
        return ok(out);
    }

    // ---- the contract PDF

    private byte[] pdf(JsonObject c) {
        List<String> lines = new ArrayList<>();
        JsonObject terms = data.getAsJsonObject("terms").getAsJsonObject("" + num(c, "ContractType"));
        lines.add(str(terms, "title"));
        lines.add("Contract number " + str(c, "ContractNumber") + " - " + str(c, "ContractStatusNameEn"));
        if (has(c, "StartDate")) {
            lines.add("From " + str(c, "StartDate").substring(0, 10) + (has(c, "ExpiryDate") ? " to " + str(c, "ExpiryDate").substring(0, 10) : ""));
        }
        if (has(c, "CertificateNumber")) {
            lines.add("Title deed " + str(c, "CertificateNumber") + "/" + str(c, "CertificateYear"));
        }
        JsonObject p = c.has("AssociatedProperty") && c.get("AssociatedProperty").isJsonObject() ? c.getAsJsonObject("AssociatedProperty") : null;
        if (p != null) {
            lines.add("Property: " + str(p, "PropertyTypeNameEn") + " " + str(p, "PropertyNumber")
                    + (has(p, "BuildingNameEn") ? ", " + str(p, "BuildingNameEn") : "") + ", " + str(p, "AreaNameEn"));
        }
        for (JsonObject party : parties(c)) {
            lines.add(ROLES[Math.min(num(party, "PartyRole"), 5)] + ": " + str(party, "FullNameEn"));
        }
        for (String k : new String[]{"AssociatedSellerBrokers", "AssociatedBuyerBrokers"}) {
            for (JsonElement b : array(c, k)) {
                lines.add((k.contains("Seller") ? "Seller's" : "Buyer's") + " broker: " + str(b.getAsJsonObject(), "FullNameEn")
                        + " (BRN " + str(b.getAsJsonObject(), "BRN") + ")");
            }
        }
        if (c.has("AssociatedRequester")) {
            JsonObject r = c.getAsJsonObject("AssociatedRequester");
            lines.add("Requester: " + str(r, "Name") + ", " + str(r, "MobileNumber"));
        }
        if (has(c, "SalePrice") && c.get("SalePrice").getAsDouble() > 0) {
            lines.add("Price: AED " + String.format(Locale.US, "%,.2f", c.get("SalePrice").getAsDouble()));
        }
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- helpers

    /** Seeded contracts name their property by Identity, parties by EntityId and brokers by BRN: put the records in. */
    private JsonObject expand(JsonObject c) {
        if (c.has("AssociatedProperty") && c.get("AssociatedProperty").isJsonPrimitive()) {
            c.add("AssociatedProperty", find("properties", "Identity", str(c, "AssociatedProperty")).deepCopy());
        }
        for (String k : new String[]{"AssociatedParties", "AssociatedSellerSigningParties", "AssociatedBuyerSigningParties"}) {
            JsonArray full = new JsonArray();
            for (JsonElement ref : array(c, k)) {
                JsonObject party = find("parties", "EntityId", str(ref.getAsJsonObject(), "EntityId")).deepCopy();
                ref.getAsJsonObject().entrySet().forEach(x -> party.add(x.getKey(), x.getValue()));
                full.add(party);
            }
            if (c.has(k)) c.add(k, full);
        }
        for (String k : new String[]{"AssociatedSellerBrokers", "AssociatedBuyerBrokers"}) {
            JsonArray full = new JsonArray();
            for (JsonElement brn : array(c, k)) {
                full.add(brn.isJsonPrimitive() ? find("brokers", "BRN", brn.getAsString()).deepCopy() : brn);
            }
            if (c.has(k)) c.add(k, full);
        }
        return c;
    }

    /** Sets a contract's status with its names; approved contracts can be printed. */
    private void setStatus(JsonObject c, int status) {
        c.addProperty("ContractStatus", status);
        for (JsonElement e : data.getAsJsonObject("lookups").getAsJsonArray("contract_statuses")) {
            if (e.getAsJsonArray().get(0).getAsInt() == status) {
                c.add("ContractStatusNameEn", e.getAsJsonArray().get(1));
                c.add("ContractStatusNameAr", e.getAsJsonArray().get(2));
            }
        }
        c.addProperty("CanPrint", status == 2 || status == 5 || status == 6 || status == 8);
    }

    private static RegistryServer.Answer ok(JsonElement response) {
        return envelope(0, response);
    }

    /** The answer: its code (0 when done), the response, and the errors found with their messages. */
    private static RegistryServer.Answer envelope(int code, JsonElement response, String... errors) {
        JsonObject out = new JsonObject();
        out.addProperty("Code", code);
        out.addProperty("Message", String.join("\n", errors));
        out.add("Response", response == null ? JsonNull.INSTANCE : response);
        out.add("Errors", errors(errors));
        return RegistryServer.Answer.json(out);
    }

    private static JsonArray errors(String... messages) {
        JsonArray errors = new JsonArray();
        for (String m : messages) {
            errors.add(error(m));
        }
        return errors;
    }

    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("ErrorCode", 1);
        e.addProperty("ErrorMessage", message);
        return e;
    }

    private JsonObject byNumber(String number) {
        for (JsonObject c : contracts) {
            if (number != null && number.trim().equals(str(c, "ContractNumber"))) return c;
        }
        return null;
    }

    private JsonObject byIdentity(String identity) {
        for (JsonObject c : contracts) {
            if (identity != null && identity.equals(str(c, "Identity"))) return c;
        }
        return null;
    }

    private JsonObject find(String section, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(section)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static List<JsonObject> parties(JsonObject c) {
        List<JsonObject> all = new ArrayList<>();
        for (String k : new String[]{"AssociatedParties", "AssociatedSellerSigningParties", "AssociatedBuyerSigningParties"}) {
            array(c, k).forEach(p -> all.add(p.getAsJsonObject()));
        }
        return all;
    }

    private static JsonObject partyOf(JsonObject c, String entityId) {
        for (JsonObject p : parties(c)) {
            if (entityId != null && entityId.equals(str(p, "EntityId"))) return p;
        }
        return null;
    }

    /** The broker of the contract with that entity id or broker number. */
    private static JsonObject brokerOf(JsonObject c, String id) {
        for (String k : new String[]{"AssociatedSellerBrokers", "AssociatedBuyerBrokers"}) {
            for (JsonElement b : array(c, k)) {
                if (id != null && (id.equals(str(b.getAsJsonObject(), "EntityId")) || id.equals(str(b.getAsJsonObject(), "BRN")))) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean hasBroker(JsonObject c, String brn) {
        JsonObject b = brokerOf(c, brn);
        return b != null && brn.equals(str(b, "BRN"));
    }

    private boolean isUser(String id) {
        return id != null && (id.equals(str(user, "userName")) || id.equals(str(user, "ssoAccountId")) || id.equals(str(user, "brokerNumber")));
    }

    private static Map<String, String> filters(JsonObject in) {
        Map<String, String> f = new HashMap<>();
        for (JsonElement e : array(in, "Filters")) {
            f.put(str(e.getAsJsonObject(), "ParamName"), str(e.getAsJsonObject(), "Value"));
        }
        return f;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.remove(k);
        return copy;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static int size(JsonObject o, String key) {
        return array(o, key).size();
    }

    /** The text of a value, or null when absent, null or empty (the apps send "null" and "" for unset fields too). */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    private static boolean has(JsonObject o, String key) {
        return str(o, key) != null;
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? 0 : (int) Double.parseDouble(s);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** A mobile number as the app normalizes it: 12 digits with the country code. */
    private static String phone(String s) {
        String d = digits(s);
        return d.startsWith("00") ? d.substring(2) : d.startsWith("0") ? "971" + d.substring(1) : d.length() == 9 ? "971" + d : d;
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }

    private static Date parse(String text) {
        try {
            return text == null ? new Date() : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }
}
