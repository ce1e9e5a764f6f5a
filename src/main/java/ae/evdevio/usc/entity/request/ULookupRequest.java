/*
 * Requests a named lookup list, optionally scoped by a parent id, under lookupName and parentId.
 * The public constants give lookup names, some in lower case and some in upper case, and they are
 * passed exactly as written.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class ULookupRequest extends BaseRequest {
    public static final String CERTIFICATE_TYPES = "certificate_types";
    public static final String PROPERTY_TYPES = "wallet_property_types";
    public static final String PROPERTY_USAGE = "wallet_property_usage_types";
    public static final String PERSON_DOCUMENT = "peson_document_types";
    public static final String AUTHORITY_TYPES = "AUTHORITY_TYPES";
    public static final String BANKS = "BANKS";
    public static final String COMM_LANGS = "preferred_contact_language";
    public static final String DISABLED_CARD_SOURCE = "diabled_card_source";
    public static final String EMIRATES = "EMIRATES";
    public static final String COUNTRIES = "COUNTRIES";
    public static final String LISCENSE_SOURCE = "liscense_source_types";
    public static final String LICENSE_TYPES = "LICENSE_TYPES";
    public static final String NATIONALITY = "NATIONALITY";
    public static final String PASSPORT_TYPES = "PASSPORT_TYPES";
    public static final String PASSPORT_ISSUE_PLACES = "PASSPORT_ISSUE_PLACES";
    public static final String PAYMENT_METHODS = "payment_methods";
    public static final String PERSON_RELATION_TYPES = "PERSON_RELATION_TYPES";
    public static final String EMERGENCY_RELATIONS = "emergency_contact_relation_types";
    public static final String WORK_TYPES = "work_types";
    @SerializedName("lookupName")
    private final String name;
    @SerializedName("parentId")
    private final String parentId;

    /**
     * The one-argument form uses an empty parent id.
     */
    public ULookupRequest(String name) {
        this(name, "");
    }

    /**
     * Stores both values as given, with no check that name is one of the constants or that
     * parentId is non-null.
     */
    public ULookupRequest(final String name, final String parentId) {
        this.name = name;
        this.parentId = parentId;
    }
}
