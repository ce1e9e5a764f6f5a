/*
 * An ActionRequest that only passes its action name up. Filters come from the inherited
 * addFilters, and the class defines string keys such as mobile_number and verify_token.
 */
package ae.evdevio.usc.entity.request;

public class FindContractRequest extends ActionRequest {
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String PARTY_ID = "party_id";
    public static final String CONTRACT_NUMBER = "contract_number";
    public static final String TOKEN = "token";
    public static final String VERIFY_OWNER = "verify_owner";
    public static final String VERIFY_TOKEN = "verify_token";


    public FindContractRequest(String action) {
        super(action);
    }

}
