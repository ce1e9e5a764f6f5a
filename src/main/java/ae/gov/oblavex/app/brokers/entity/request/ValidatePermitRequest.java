/*
 * Permit-validation request that adds the int authorityId, boxed to Integer, under AuthorityId
 * before the inherited asParams returns.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class ValidatePermitRequest extends BaseRequest {

    private final int authorityId;


    public ValidatePermitRequest(int authorityId) {
        this.authorityId = authorityId;
    }


    @Override
    public Map<String, Object> asParams() {
        addParam("AuthorityId", authorityId);
        return super.asParams();
    }
}
