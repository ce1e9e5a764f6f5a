/*
 * Hosts the contract library's screens in tests by implementing the view and listener interfaces
 * they call back into. Each callback that delivers a contract, a validation error, an error list
 * or an owner-validation result appends that object to the public shown list in call order. The
 * remaining members return fixed answers: create mode, editing allowed, and null for every
 * contract lookup, number and id. type is public so a test can switch the contract type before the
 * screen asks for it.
 */
package ae.evdevio.usc;

import ae.evdevio.android.framework.activity.FrameworkActivity;
import ae.evdevio.usc.controllers.ContractEditView;
import ae.evdevio.usc.controllers.ContractView;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractAValidationResult;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.ContractOwnerValidateData;
import ae.evdevio.usc.entity.ContractPDF;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.ContractBlock;
import ae.evdevio.usc.fragment.findcontract.FindContractFragment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain contract screen: keeps what the contracts library shows on it, as the app's contract screens would.
 */
public class ContractHost extends FrameworkActivity implements ContractView, ContractEditView,
        FindContractFragment.OnOwnerValidatedListener {
    /**
     * Entries have mixed types (Contract, ValidationException, error lists,
     * ContractOwnerValidateData), so tests check or cast the class of each entry.
     */
    public final List<Object> shown = new ArrayList<>();
    public ContractType type = ContractType.CONTRACT_A;

    @Override
    public ContractType getContractType() {
        return type;
    }

    @Override
    public Context getContext2() {
        // The activity itself is the Context that the library asks for.
        return this;
    }

    @Override
    public void closeScreen() {
        // Closing the screen finishes the activity.
        finish();
    }

    @Override
    public ContractMode getContractMode() {
        return ContractMode.CREATE;
    }

    @Override
    public void showContract(Contract contract) {
        shown.add(contract);
    }

    @Override
    public void setContract(Contract contract) {
        shown.add(contract);
    }

    @Override
    public void onContractSaved(Contract contract) {
        shown.add(contract);
    }

    @Override
    public void showValidationError(ValidationException e) {
        shown.add(e);
    }

    @Override
    public void showContractErrors(Contract contract, List<? extends Error> errors) {
        // Only the error list is kept; the contract passed with it is not recorded.
        shown.add(errors);
    }

    @Override
    public void onContractError(Contract contract, List<? extends Error> errors) {
        shown.add(errors);
    }

    @Override
    public void showErrors(List<Error> errors) {
        shown.add(errors);
    }

    @Override
    public void onContractOwnerValidated(String contractNum, String mobile, ContractOwnerValidateData validateData) {
        // Only the validation data is recorded; the contract number and mobile are not kept, and
        // tests cast the entry back to ContractOwnerValidateData.
        shown.add(validateData);
    }

    /**
     * Block callbacks do nothing here; tests attach block fragments themselves.
     */
    @Override
    public void addContractBlocks(Contract contract, ContractBlock... blocks) {
    }

    @Override
    public void setContractReadOnly(Contract contract, boolean readOnly) {
    }

    @Override
    public boolean isEditAllowed(BaseBlockFragment fragment) {
        // Every block may be edited.
        return true;
    }

    @Override
    public void removeBlock(BaseBlockFragment fragment) {
    }

    @Override
    public Contract getCurrentContract() {
        // All four contract getters return null, so callers get no contract from this host.
        return null;
    }

    @Override
    public Contract getOriginalContract() {
        return null;
    }

    @Override
    public Contract getEditedContract() {
        return null;
    }

    @Override
    public Contract getContract() {
        return null;
    }

    @Override
    public void showValidationResult(ContractAValidationResult result) {
    }

    @Override
    public void showPdf(ContractPDF pdf) {
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getContractNumber() {
        return null;
    }

    @Override
    public String getContractId() {
        return null;
    }
}
