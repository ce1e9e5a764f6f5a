/*
 * Request carrying one broker number, which asParams adds under the lowercase key brokernumber
 * before the inherited asParams builds the result.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class BrokerCardRequest extends BaseRequest {

    private final String brokernumber;

    public BrokerCardRequest(String brokernumber) {
        this.brokernumber = brokernumber;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("brokernumber", brokernumber);
        return super.asParams();
    }
}
