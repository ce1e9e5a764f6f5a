package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;

/**
 * Listens for contract changes.
 */
public interface ContractChangeListener {
    /**
     * Called when contract is changed.
     *
     * @param newContract the changed contract.
     */
    void onContractChanged(Contract newContract);
}
