package ae.evdevio.usc.controllers;

import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractAValidationResult;
import ae.evdevio.usc.entity.ContractPDF;
import ae.evdevio.usc.entity.response.Error;

import java.util.List;

/**
 * Screen with the contract blocks.
 */
public interface ContractEditView extends ContractScreen {
    /**
     * Sets contract data to the view.
     *
     * @param contract the contract data.
     */
    void setContract(Contract contract);

    Contract getContract();

    void showValidationResult(ContractAValidationResult result);

    void showPdf(ContractPDF pdf);

    void showErrors(List<Error> errors);

    boolean isEditable();

    String getContractNumber();

    String getContractId();
    /**
     * Unlike showErrors, this also takes the contract the errors belong to and accepts lists of
     * any Error subtype.
     */
    void showContractErrors(Contract contract, List<? extends Error> errors);
}
