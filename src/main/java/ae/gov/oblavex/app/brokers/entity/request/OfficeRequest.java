/*
 * Request for one office that adds officeNumber to the parameter map before the inherited asParams
 * produces the result.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class OfficeRequest extends BaseRequest {

    private String officeNumber;

    public OfficeRequest(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("officeNumber", officeNumber);
        return super.asParams();
    }
}
