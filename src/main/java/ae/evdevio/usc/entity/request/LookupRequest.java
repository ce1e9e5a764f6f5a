/*
 * Sends one lookup name under the JSON key name. The constructor accepts any string and does not
 * check it against the constants.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.SerializedName;

public class LookupRequest extends BaseRequest {
    public static final String CONTRACT_PROC_TYPES = "contracttypes";
    public static final String CONTRACT_CERTIFICATES = "certificateTypes";
    public static final String DNRD_COUNTRIES = "dnrdcountries";
    @SerializedName("name")
    private final String name;

    public LookupRequest(final String name) {
        this.name = name;
    }

}
