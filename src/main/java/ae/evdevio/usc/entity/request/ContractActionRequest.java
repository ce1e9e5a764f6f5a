/*
 * Builds an action request fluently: forAction takes the action name, and chained with and extend
 * calls each append one filter, keyed by a constant below, and return the same object. Filters
 * collect in call order in the list inherited from FilterRequest, while role is a separate JSON
 * field.
 */
package ae.evdevio.usc.entity.request;

import ae.evdevio.usc.entity.Filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractActionRequest extends ActionRequest {
    public static final String CONTRACT_NUMBER = "contract_number";
    public static final String PARTY_ID = "party_id";
    public static final String BROKER_ID = "broker_id";
    public static final String NUMBER_OF_MONTH = "number_of_month";
    public static final String CANCEL_CONTRACT = "cancel_contract";
    public static final String EXTEND_CONTRACT = "extend_contract";

    /**
     * Stays 0 unless withRole is called.
     */
    @Expose
    @SerializedName("Role")
    private int role;

    public static ContractActionRequest forAction(String actionName) {
        return new ContractActionRequest(actionName);
    }
    public ContractActionRequest(String action) {
        super(action);
    }


    public ContractActionRequest extend(int numberOfMonths) {
        // For example, extend(6) adds a filter with key number_of_month and value "6".
        addFilters(new Filter(NUMBER_OF_MONTH, String.valueOf(numberOfMonths)));
        return this;
    }

    /**
     * Calling a with method twice adds two filters with the same key, because nothing replaces an
     * earlier one.
     */
    public ContractActionRequest withBrokerId(String brokerId) {
        addFilters(new Filter(BROKER_ID, brokerId));
        return this;
    }

    public ContractActionRequest withContractNumber(String contractNumber) {
        addFilters(new Filter(CONTRACT_NUMBER, contractNumber));
        return this;
    }

    public ContractActionRequest withPartyId(String partyId) {
        addFilters(new Filter(PARTY_ID, partyId));
        return this;
    }

    public ContractActionRequest withRole(final int role) {
        this.role = role;
        return this;
    }

}
