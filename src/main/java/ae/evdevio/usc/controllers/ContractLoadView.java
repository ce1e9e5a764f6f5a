package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.response.Error;

import java.util.List;

/**
 * Screen with the contract blocks.
 */
public interface ContractLoadView extends ContractScreen {
    /**
     * Called on successful completion of contract load.
     *
     * @param contract loaded contract.
     */
    void onContractLoaded(Contract contract);

    /**
     * Called when contract can not be loaded.
     *
     * @param contract the contract
     * @param errors   list of errors.
     */
    void onContractLoadFailed(Contract contract, List<? extends Error> errors);
}
