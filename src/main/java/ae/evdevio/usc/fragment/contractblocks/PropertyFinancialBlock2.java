/*
 * Shows and edits a budget range and a payment method as a contract's financial info.
 * bindFinancialInfo fills in default budget bounds, shows either a range widget in edit mode or a
 * formatted text in view mode, and preselects the payment option; getCurrentData reads both back.
 * The range widget works in thousands, so values are divided by 1000 on the way in and multiplied
 * back by toMoney on the way out. The contract stores the data as a generic financial detail, so
 * onContractChanged and saveContract convert it through JSON.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.widget.optionbar.SelectLinearLayout;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.controllers.PropertyLookups;
import ae.evdevio.usc.controllers.ValidationException;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.PropertyInqFinancialInfo;
import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.util.NumberUtils;
import ae.evdevio.usc.widget.BudgetWidget;

import android.content.Context;

import java.util.List;

public class PropertyFinancialBlock2 extends ContractBlock {


  //========================================// Private \\========================================\\
  private SelectLinearLayout paymentSelector;
  /**
   * Range widget holding the budget in thousands; it is found in setupListeners.
   */
  private BudgetWidget budgetWidget;

  // The budget widget works in thousands
  private static Money toMoney(float tValue) {
    // Drops the fraction of the widget value, then scales up by 1000: 1500.7 gives 1500.7 after
    // the *1000/1000 pair, 1500 after the int cast, and 1,500,000 as the amount.
    return new Money((int) (tValue * 1000 / 1000) * 1000);
  }

  private void bindFinancialInfo(PropertyInqFinancialInfo tData) {
    super.setBlockData(tData);

    // Clears any earlier choice so a rebind does not keep a stale selection.
    paymentSelector.clearSelection();

    if (!editMode) {
      paymentSelector.disableChildren();
    }

    // Missing bounds default to 500,000 and 4,000,000 and are written into tData itself, so the
    // same object now carries them.
    if (tData.budgetMin == null) tData.budgetMin = new Money(500000.0);
    if (tData.budgetMax == null) tData.budgetMax = new Money(4000000.0);

    // Builds the view-mode label as min, a dash and max in compact form, followed by the currency
    // string.
    String tStr = NumberUtils.formatCompact(tData.budgetMin) + " - ";
    tStr += NumberUtils.formatCompact(tData.budgetMax);
    tStr += " " + getString(AppResources.StringIds.fw_aed);
    setText2(AppResources.ViewIds.kv_budget, tStr);

    // The widget takes thousands, so the default 500,000 to 4,000,000 becomes 500 to 4000.
    budgetWidget.setRange(
        tData.budgetMin.asBigDecimal().floatValue() / 1000,
        tData.budgetMax.asBigDecimal().floatValue() / 1000);

    int nView2Show;

    // Edit mode shows only the range widget; view mode shows only the text value and hides the
    // range label as well.
    if (editMode) {
      hideSection(AppResources.ViewIds.kv_budget);
      nView2Show = AppResources.ViewIds.range_budget;
    } else {
      hideSection(AppResources.ViewIds.kv_budget_label);
      hideSection(AppResources.ViewIds.range_budget);
      nView2Show = AppResources.ViewIds.kv_budget;
    }
    showView(nView2Show);

    // Maps the stored id to an option index; -1 means no match and leaves nothing selected.
    if (tData.PaymentMethodId != null) {
      int index = PropertyLookups.getInstance().getPaymentMethodId(tData.PaymentMethodId);
      if (index != -1) paymentSelector.setSelectedView(index);
    }
  }


  //========================================// Protected \\========================================\\

  @Override
  protected void setupListeners() {
    super.setupListeners();

    budgetWidget = findTypedView(AppResources.ViewIds.range_budget);
    paymentSelector = findTypedView(AppResources.ViewIds.sel_payment);
  }


  //========================================// Overwrite \\========================================\\

  @Override
  public int getBlockLayout() {
    return AppResources.LayoutIds.datablock_property_inq_financial_info;
  }

  @Override
  public int getTitleResId() {
    return AppResources.StringIds.property_financial_info;
  }

  @Override
  public void bindData(BaseBlockData data) {
    bindFinancialInfo((PropertyInqFinancialInfo) data);
  }

  @Override
  public BaseBlockData getBlockData() {
    if (currentData == null) {
      currentData = new PropertyInqFinancialInfo();
    }
    return (PropertyInqFinancialInfo) currentData;
  }

  @Override
  public BaseBlockData getCurrentData() {
    // Starts from the base snapshot, then overwrites the budget with the widget's current bounds,
    // which toMoney truncates to whole thousands.
    PropertyInqFinancialInfo tData = (PropertyInqFinancialInfo) super.getCurrentData();

    tData.budgetMax = toMoney(budgetWidget.getMaximum());
    tData.budgetMin = toMoney(budgetWidget.getMinimum());

    List<Integer> tSel = paymentSelector.getSelectedIds();
    // Only the first selected option counts. Each option's view id picks a lookup by name from the
    // payment_methods list; if no option matches or no lookup is found, PaymentMethodId keeps
    // whatever the base snapshot held.
    if (tSel != null && tSel.size() > 0) {
      Integer tId = tSel.get(0);
      if (tId != null) {
        PropertyLookups.getInstance();

        ULookup tLookup = null;

        List<ULookup> tLookups = LookupCache.getInstance((Context) null).getLookups("payment_methods");
        if (tId == AppResources.ViewIds.pmode_cash) {
          tLookup = LookupCache.getInstance((Context) null).findByName(tLookups, "cash", false, false);
        } else if (tId == AppResources.ViewIds.pmode_finance) {
          tLookup = LookupCache.getInstance((Context) null).findByName(tLookups, "finance", true, false);
        } else if (tId == AppResources.ViewIds.pmode_finance_cash) {
          tLookup = LookupCache.getInstance((Context) null).findByName(tLookups, "cash ", true, false);
        }

        if (tLookup != null) {
          tData.PaymentMethodId = tLookup.getId();
        }
      }
    }

    return tData;
  }

  @Override
  public void onContractChanged(Contract contract) {
    PropertyInqFinancialInfo financialInfo;
    // The stored detail is turned into a string and parsed as this block's own type; with no
    // detail, a fresh object gets the default budget in bindFinancialInfo.
    if (contract.getFinancialDetail() != null) {
      financialInfo =
        JsonUtils
                                      .fromJson(contract.getFinancialDetail().toString(),
                                                PropertyInqFinancialInfo.class);

    } else {
      financialInfo = new PropertyInqFinancialInfo();
    }

    bindFinancialInfo(financialInfo);
  }

  @Override
  public void saveContract(Contract tContract) {
    super.saveContract(tContract);

    ValidationException ve = new ValidationException(
        this,
        AppResources.StringIds.incomplete_finance_information,
        "");

    // All three fields are required, and any missing one throws the same incomplete-finance
    // ValidationException.
    if (((PropertyInqFinancialInfo) currentData).budgetMin == null) {
      throw ve;
    }
    if (((PropertyInqFinancialInfo) currentData).budgetMax == null) {
      throw ve;
    }
    if (((PropertyInqFinancialInfo) currentData).PaymentMethodId == null) {
      throw ve;
    }

    if (currentData != null) {
      // Converts to the contract's FinancialInfo type through a JSON string round trip.
      tContract.setFinancialDetail(
          JsonUtils.fromJson(
              ((PropertyInqFinancialInfo) currentData).toString(),
              FinancialInfo.class));
    }

  }

  @Override
  public boolean isValid(BlockEventListener blockEventListener) {
    try {
      boolean valid = super.isValid(blockEventListener);

      // At least one payment option must be selected. Any exception here, including one from the
      // base check, is printed and reported as invalid.
      int size = paymentSelector.getSelectedIds().size();
      if (size == 0) {
        return false;
      }

      return valid;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public String getBlockTag() {
    return "prop_inq_fin";
  }
}
