/*
 * User-availability request whose asParams sends UserName, Password and the chosen criteria code,
 * in that order, before the inherited asParams returns.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import java.util.Map;

public class UserAvailabilityRequest extends BaseRequest {

    /**
     * The two public constants are the String values offered for the criteria argument, which
     * asParams sends as searchcriteria.
     */
    public static final String CRITERIA_USERNAME_PASSWORD = "1";
    public static final String CRITERIA_USERNAME = "0";
    private final String userName;
    private final String password;
    private final String criteria;

    public UserAvailabilityRequest(String userName, String password, String criteria) {
        this.userName = userName;
        this.password = password;
        this.criteria = criteria;
    }

    @Override
    public Map<String, Object> asParams() {
        addParam("UserName", userName);
        addParam("Password", password);
        addParam("searchcriteria", criteria);
        return super.asParams();
    }

}
