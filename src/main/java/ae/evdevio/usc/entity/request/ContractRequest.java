/*
 * Wraps one Contract, which subclasses read through the protected mContract field.
 */
package ae.evdevio.usc.entity.request;

import ae.evdevio.usc.entity.Contract;

public class ContractRequest extends BaseRequest {

    protected final Contract mContract;

    public ContractRequest(final Contract contract) {
        this.mContract = contract;
    }

    public Contract getContract() {
        return mContract;
    }

    /**
     * Delegates to the contract, so a null contract makes this throw NullPointerException.
     */
    @Override
    public String toString() {
        return mContract.toString();
    }
}
