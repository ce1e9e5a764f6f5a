/*
 * Shows and edits a contract's tenancy details in one of two forms: a no-contract confirmation
 * checkbox for type NONE, or rented units, rent amount and expiry date for type MULTIPLE, which is
 * also the fallback. onContractChanged picks the type from the contract, and bindTenancy stores
 * the data and shows the matching section. getCurrentData rebuilds a TenancyContract from the
 * views, while saveContract writes currentData itself to the contract. isValid and saveContract
 * both require the confirmation when the type is NONE.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.ContractView;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.TenancyContract;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.editor.BlockBooleanEditor;

import android.view.View;
import android.widget.CheckBox;

public class TenancyBlock extends ContractBlock implements BlockBooleanEditor.DataChangeListener {

  /**
   * Confirmation that there is no tenancy contract; it is enabled only in edit mode.
   */
  CheckBox noContractCheckBox;
  /**
   * When its value is true, isValid also requires the three multi-contract fields.
   */
  BlockBooleanKeyValueWidget rentedToggle;
  BlockBooleanKeyValueWidget multiContractWidget;


  private void bindTenancy(TenancyContract tData) {
    // A null input becomes a NONE-type contract before it is stored.
    if (tData == null) {
      tData = new TenancyContract();
      tData.contractTypeId = TenancyContract.TenancyContractType.NONE.id;
    }
    super.setBlockData(tData);

    noContractCheckBox.setEnabled(editMode);

    switch (tData.getType()) {
      case NONE:
        hideSection(AppResources.ViewIds.single_contract);
        hideSection(AppResources.ViewIds.multiple_contract);
        showView(AppResources.ViewIds.no_contract);

        // setChecked takes a primitive boolean, so a null flag is set to false first to avoid
        // unboxing null; this also lets saveContract unbox the flag later.
        if (tData.hasNoTenancyContract == null) tData.hasNoTenancyContract = false;
        noContractCheckBox.setChecked(tData.hasNoTenancyContract);
        break;

      // Any type other than NONE lands here and shows the multi-contract fields.
      case MULTIPLE:
      default:
        hideSection(AppResources.ViewIds.no_contract);
        showView(AppResources.ViewIds.multiple_contract);

        setText2(AppResources.ViewIds.kv_num_contract, "" + ((TenancyContract) currentData).totalRentedUnit);
        ViewUtils.setValue(
            AppResources.ViewIds.kv_rent_amount_multi,
            ((TenancyContract) currentData).getRentAmount(),
            this);
        setDateValue(
            AppResources.ViewIds.kv_exp_date,
            ((TenancyContract) currentData).getEndDate());
        break;
    }
  }

  @Override
  public int getTitleResId() {
    return AppResources.StringIds.tenancy_information;
  }

  @Override
  public int getBlockLayout() {
    return AppResources.LayoutIds.datablock_tenancy_info;
  }

  @Override
  public void bindData(BaseBlockData data) {
    bindTenancy((TenancyContract) data);
  }

  @Override
  public BaseBlockData getBlockData() {
    if (currentData == null) {
      currentData = new TenancyContract();
    }
    return (TenancyContract) currentData;
  }

  @Override
  public BaseBlockData getCurrentData() {
    // Builds a new object from the views, choosing the fields by the type of currentData; the
    // fields of the other type stay unset.
    TenancyContract tData = new TenancyContract();

    switch (((TenancyContract) currentData).getType()) {
      case NONE:
        tData.contractTypeId = TenancyContract.TenancyContractType.NONE.id;
        tData.hasNoTenancyContract = noContractCheckBox.isChecked();
        break;
      case MULTIPLE:
      default:
        tData.contractTypeId = TenancyContract.TenancyContractType.MULTIPLE.id;
        tData.totalRentAmount = ViewUtils.getValue(AppResources.ViewIds.kv_rent_amount_multi, this);
        tData.totalRentedUnit = NumberUtils.parseIntOrZero(getViewText(AppResources.ViewIds.kv_num_contract));
        tData.expiryDate = getDateValue(AppResources.ViewIds.kv_exp_date);
        break;
    }

    return tData;
  }

  @Override
  public void onContractChanged(Contract contract) {
    TenancyContract tData;
    if (contract.tenancyContractDetails != null) {
      // The contract's own object is used, not a copy, so setType and bindTenancy change it in
      // place.
      tData = contract.tenancyContractDetails;

    } else {
      tData = new TenancyContract();
    }
    // A non-zero unit count such as 3 forces MULTIPLE. With no units and no answer yet to the
    // no-contract question, a ContractView host registers this block with the controller and
    // refreshes its edit button.
    if (tData.totalRentedUnit != null && tData.totalRentedUnit != 0) {
      tData.setType(TenancyContract.TenancyContractType.MULTIPLE);
    } else if (tData.hasNoTenancyContract == null) {
      if (getHostContext() instanceof ContractView) {
        ContractController.getInstance().blockClasses.add(this);
        updateEditButton();
      }
    }
    bindTenancy(tData);
  }

  @Override
  public void saveContract(Contract contract) {
    // Requires confirmation for NONE; this unboxes hasNoTenancyContract, which bindTenancy sets to
    // false when it is null in the NONE case.
    if (((TenancyContract) currentData).getType() == TenancyContract.TenancyContractType.NONE
        && !((TenancyContract) currentData).hasNoTenancyContract) {
      throw new ValidationException(this, AppResources.StringIds.please_agree_no_tc, "");
    }

    contract.tenancyContractDetails = (TenancyContract) currentData;
  }

  @Override
  public boolean isValid(BlockEventListener blockEventListener) {
    boolean valid = true;

    // Checks the live checkbox rather than the stored flag, and reports the message through the
    // listener.
    if (((TenancyContract) currentData).getType() == TenancyContract.TenancyContractType.NONE
        && !noContractCheckBox.isChecked()) {
      blockEventListener.onBlockMessage(getString(AppResources.StringIds.please_agree_no_tc));
      valid = false;
    }

    try {
      if (rentedToggle.getValue()) {
        // The non-short-circuit & makes all three isFieldFilled calls run even after one of them
        // fails.
        valid &= isFieldFilled(AppResources.ViewIds.kv_num_contract) &
                 isFieldFilled(AppResources.ViewIds.kv_rent_amount_multi) &
                 isFieldFilled(AppResources.ViewIds.kv_exp_date);
      }
    } catch (Exception e) {
      // Any exception while checking the toggle or the fields makes the block invalid.
      return false;
    }

    return valid;
  }


  @Override
  public String getBlockTag() {
    return "tenancy_info";
  }


  @Override
  protected void setupListeners() {
    super.setupListeners();

    rentedToggle = findTypedView(AppResources.ViewIds.kv_is_rented);
    noContractCheckBox = findTypedView(AppResources.ViewIds.chk_no_contract);
    multiContractWidget = findTypedView(AppResources.ViewIds.kv_multi_contract);

    rentedToggle.setDataChangeListener(this);
    // A default TenancyContract lets the switch below run before any data is bound.
    if (currentData == null) {
      currentData = new TenancyContract();
    }

    // All three sections start hidden, and the switch then shows the one for the current type.
    hideSection(AppResources.ViewIds.single_contract);
    hideSection(AppResources.ViewIds.multiple_contract);
    hideSection(AppResources.ViewIds.no_contract);
    switch (((TenancyContract) currentData).getType()) {
      case NONE:
        hideSection(AppResources.ViewIds.single_contract);
        showView(AppResources.ViewIds.no_contract);
        break;
      case MULTIPLE:
      default:
        showView(AppResources.ViewIds.multiple_contract);
        hideSection(AppResources.ViewIds.no_contract);
        if (currentData != null) {
          setText2(AppResources.ViewIds.kv_num_contract, "" + ((TenancyContract) currentData).totalRentedUnit);
          setDateValue(
              AppResources.ViewIds.kv_exp_date, ((TenancyContract) currentData).getEndDate());
          ViewUtils.setValue(
              AppResources.ViewIds.kv_rent_amount_multi,
              ((TenancyContract) currentData).getRentAmount(),
              this);
        }

        break;
    }
  }

  @Override
  public void onDataChanged(View view, Boolean value) {
  }
}
