package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractBlock;

import java.util.List;

/**
 * Screen with the contract blocks.
 */
public interface ContractView extends ContractScreen {
    /**
     * Sets contract data to the view.
     *
     * @param contract the contract data.
     */
    void showContract(Contract contract);

    /**
     * Adds contract blocks.
     *
     * @param blocks the contract blocks.
     */
    void addContractBlocks(Contract contract, ContractBlock... blocks);

    /**
     * Sets contract's read only mode.
     *
     * @param readOnly true if read only.
     * @param contract the contract data.
     */
    void setContractReadOnly(Contract contract, boolean readOnly);

    /**
     * Shows block validation error.
     *
     * @param e the error/
     */
    void showValidationError(ValidationException e);

    /**
     * Checks if user has right to make edits for the contract block.
     *
     * @param fragment a BlockWithError form the contract.
     * @return true if edit is allowed.
     */
    boolean isEditAllowed(BaseBlockFragment fragment);

    /**
     * Called when contract is successfully saved.
     * Allows to show it for example.
     *
     * @param contract the saved contract.
     */
    void onContractSaved(Contract contract);

    /**
     * Called when contract is not saved.
     * Allows to show the error message.
     *
     * @param contract the saved contract.*/
    void onContractError(Contract contract, List<? extends Error> errors);

    /**
     * Tells the view that it should remove a contract block.
     *
     * @param fragment a BlockWithError form the contract.
     */
    void removeBlock(BaseBlockFragment fragment);

    /**
     * Takes the contract the errors belong to and accepts lists of any Error subtype.
     */
    void showContractErrors(Contract contract, List<? extends Error> errors);

    /**
     * The current, original and edited contracts have separate getters. Ask for the one you need
     * rather than assuming they are the same object.
     */
    Contract getCurrentContract();

    Contract getOriginalContract();

    Contract getEditedContract();

}
