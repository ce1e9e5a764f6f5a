/*
 * Request for a broker and project pair whose asParams sends each number only when it holds text.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import android.text.TextUtils;

import java.util.Map;

public class BrokerProjectRequest extends BaseRequest {

    private String brokerNumber;
    private String projectNumber;

    public BrokerProjectRequest(String brokerNumber, String projectNumber) {
        this.brokerNumber = brokerNumber;
        this.projectNumber = projectNumber;
    }

    @Override
    public Map<String, Object> asParams() {
        // TextUtils.isEmpty is true for both null and "", so a blank number is left out of the map
        // rather than sent empty; for example, ("", "42") adds only projectNumber.
        if (!TextUtils.isEmpty(brokerNumber))
            addParam("brokerNumber", brokerNumber);
        if (!TextUtils.isEmpty(projectNumber))
            addParam("projectNumber", projectNumber);
        return super.asParams();
    }
}
