/*
 * Lookup request holding a single name, which Gson writes under the key LookUpName.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class TRLookupRequest extends BaseRequest {


    @SerializedName(value = "LookUpName")
    private final String name;

    public TRLookupRequest(String name) {
        this.name = name;
    }
}
