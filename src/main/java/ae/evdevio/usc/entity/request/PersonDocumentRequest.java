/*
 * Describes a person by a type string and two flags, and can turn that triple into a string key.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class PersonDocumentRequest extends BaseRequest {

    @SerializedName("personType")
    private final String personType;

    @SerializedName("isDeceased")
    private final boolean isDeceased;

    @SerializedName("hasEdict")
    private final boolean hasEdict;

    public PersonDocumentRequest(String personType, boolean isDeceased, boolean hasEdict) {
        this.personType = personType;
        this.isDeceased = isDeceased;
        this.hasEdict = hasEdict;
    }

    public String asUniqKey() {
        // Joins the three values with underscores; for example, ("A", true, false) gives
        // "A_true_false", and a null type becomes "null".
        return "" + personType + "_" + isDeceased + "_" + hasEdict;
    }
}
