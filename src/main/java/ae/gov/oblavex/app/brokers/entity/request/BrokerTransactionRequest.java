/*
 * Holds a broker number and has no asParams override; Gson would write the field under the key
 * brokernumber.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class BrokerTransactionRequest extends BaseRequest {

    @SerializedName(value = "brokernumber")
    private final String brokerNumber;

    public BrokerTransactionRequest(String brokerNumber) {
        this.brokerNumber = brokerNumber;
    }

}
