/*
 * Request for a broker's projects that adds brokerNumber without any check, unlike
 * BrokerProjectRequest, before the inherited asParams returns.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class ProjectsByBrokerRequest extends BaseRequest {

    private String brokerNumber;

    public ProjectsByBrokerRequest(String brokerNumber) {
        this.brokerNumber = brokerNumber;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("brokerNumber", brokerNumber);
        return super.asParams();
    }
}
