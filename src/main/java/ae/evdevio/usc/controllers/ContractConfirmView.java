package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;

/**
 * View which shows a dialogue for contract confirmation.
 */
public interface ContractConfirmView {
    /**
     * Shows confirmation message for running task against a contract.
     *
     * @param contract the contract instance.
     * @param onSuccess the task which must be run after confirmation.
     */
    void confirmAndRun(Contract contract, Runnable onSuccess);
}
