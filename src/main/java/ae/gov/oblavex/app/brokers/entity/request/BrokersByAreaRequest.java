/*
 * Request for brokers in one area; the constructor fixes maxRows at 100, no setter changes it, and
 * both ints take their Gson names from their annotations.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class BrokersByAreaRequest extends BaseRequest {

    @SerializedName(value = "areaId")
    private int areaId;

    @SerializedName(value = "maxRows")
    private int maxRows;

    public BrokersByAreaRequest(int areaId) {
        this.areaId = areaId;
        this.maxRows = 100;
    }
}
