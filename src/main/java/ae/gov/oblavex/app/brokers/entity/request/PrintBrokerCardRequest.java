/*
 * Print request carrying one broker number, sent under the lowercase key brokernumber ahead of the
 * inherited asParams result.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class PrintBrokerCardRequest extends BaseRequest {

    private final String brokernumber;

    public PrintBrokerCardRequest(String brokernumber) {
        this.brokernumber = brokernumber;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("brokernumber", brokernumber);
        return super.asParams();
    }
}
