/*
 * Binds a contract's additional terms into a vertical list of TermsItemView rows, one per
 * TermsCondition, and reads them back. Both onContractChanged and bindData go through bindTerms,
 * which stores the data and rebuilds every row. In edit mode the add button appends a blank row.
 * getCurrentData and isValid work from the rows currently in termsContainer, not from the stored
 * data, so edits live only in the views until they are read back. The nested TermsItemView shows
 * each term's textAr and textEn either as read-only text or as editable fields, depending on edit
 * mode.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.android.framework.exception.FrameworkException;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.AdditionalTermsData;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractMode;
import ae.evdevio.usc.entity.TermsCondition;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AdditionalTermsBlock extends ContractBlock {

  /**
   * Holds one TermsItemView per term and is looked up in setupListeners, so that must run before
   * any bind, read or validation touches it.
   */
  LinearLayout termsContainer;

  /**
   * Stores the data as the block's current data, then rebuilds the row list from it; a null or
   * empty terms list leaves the container empty.
   */
  private void bindTerms(AdditionalTermsData tData) {
    super.setBlockData(tData);

    // View mode has no add button; edit mode leaves its visibility as it is, so a button hidden
    // earlier is not shown again here.
    if (!editMode) {
      hideSection(AppResources.ViewIds.btn_new_term);
    }
    // Clearing first keeps a second bind from stacking duplicate rows on top of the old ones.
    termsContainer.removeAllViews();
    if (currentData != null && ((AdditionalTermsData) currentData).terms != null
        && ((AdditionalTermsData) currentData).terms.size() > 0) {
      for (TermsCondition tTerm : ((AdditionalTermsData) currentData).terms) {
        TermsItemView tTermsItemView = new TermsItemView(getHostContext());
        tTermsItemView.setData(tTerm);
        tTermsItemView.setEditMode(editMode);
        termsContainer.addView(tTermsItemView);
      }
    }
  }

  @Override
  protected void setupListeners() {
    super.setupListeners();

    // The container and the add-button listener are wired here, once the block's views exist.
    termsContainer = findTypedView(AppResources.ViewIds.terms_container);
    setClickListener(AppResources.ViewIds.btn_new_term, this);

    if (!editMode) {
      hideSection(AppResources.ViewIds.btn_new_term);
    }
  }

  @Override
  public int getBlockLayout() {
    return AppResources.LayoutIds.datablock_additional_terms;
  }

  @Override
  public int getTitleResId() {
    return AppResources.StringIds.additional_terms;
  }

  @Override
  public void bindData(BaseBlockData data) {
    bindTerms((AdditionalTermsData) data);
  }

  @Override
  public BaseBlockData getBlockData() {
    // Creates an empty AdditionalTermsData on first use, so callers never get null.
    if (currentData == null) {
      currentData = new AdditionalTermsData();
    }
    return (AdditionalTermsData) currentData;
  }

  @Override
  public BaseBlockData getCurrentData() {
    // Builds a fresh snapshot from the rows on screen: each TermsItemView child adds one
    // TermsCondition in display order, and any other child view is skipped. With no rows the
    // result has an empty, non-null terms list.
    AdditionalTermsData tData = new AdditionalTermsData();

    tData.terms = new ArrayList<>();
    if (termsContainer.getChildCount() != 0) {
      for (int i = 0; i < termsContainer.getChildCount(); i++) {
        View tChild = termsContainer.getChildAt(i);
        if (tChild instanceof TermsItemView) {
          TermsCondition tTerm = ((TermsItemView) tChild).getUpdatedData();
          tData.terms.add(tTerm);
        }
      }
    }

    return tData;
  }

  @Override
  public int getLayoutResId() {
    return AppResources.LayoutIds.fragment_block_base_data_terms;
  }

  @Override
  public void onContractChanged(Contract contract) {
    super.onContractChanged(contract);

    // Wraps the contract's additionalTermConditions in a new AdditionalTermsData and rebinds; a
    // null list leaves the container empty.
    AdditionalTermsData tData = new AdditionalTermsData();
    tData.terms = contract.additionalTermConditions;
    bindTerms(tData);

    // Only view mode gets the full-terms button wired, through ContractFullTermsBlock's shared
    // helper.
    if (getMode() == ContractMode.VIEW) {
      ContractFullTermsBlock.bindTermsButton(
          contract,
          AppResources.ViewIds.btn_view_full_terms,
          this,
          new android.support.v4.app.FragmentManager(getFragmentManager()));
    }
  }

  @Override
  public void saveContract(Contract contract) {
    super.saveContract(contract);
    // Writes the terms list held in currentData, not the rows that getCurrentData reads; with no
    // current data the contract gets null.
    contract.additionalTermConditions = currentData != null ? ((AdditionalTermsData) currentData).terms : null;
  }

  @Override
  public boolean isValid(BlockEventListener blockEventListener) {
    // Starts from the base result and ANDs in each row's check; &= does not short-circuit, so
    // validate is still called on every row after one fails.
    boolean tValid = super.isValid(blockEventListener);

    if (termsContainer.getChildCount() != 0) {
      for (int i = 0; i < termsContainer.getChildCount(); i++) {
        View tChild = termsContainer.getChildAt(i);
        if (tChild instanceof TermsItemView) {
          boolean validateTerm = ((TermsItemView) tChild).validate();
          tValid &= validateTerm;
        }
      }
    }

    return tValid;
  }

  @Override
  public String getBlockTag() {
    return "additional_terms";
  }

  @Override
  public void onViewClick(int id) {
    // Appends a blank term in the current mode; only a view is added, and currentData is left
    // unchanged.
    if (id == AppResources.ViewIds.btn_new_term) {
      final TermsItemView tTermsItemView = new TermsItemView(getHostContext());
      tTermsItemView.setData(new TermsCondition());
      tTermsItemView.setEditMode(editMode);
      termsContainer.addView(tTermsItemView);

      // Waits 400 ms before scrolling the new row into view, giving the container time to lay it
      // out.
      tTermsItemView.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              ViewUtils.scrollToAndRun(tTermsItemView, null);
            }
          },
          400);

      return;
    }

    // Any other id falls through to the base handling.
    super.onViewClick(id);
  }




  @Override
  protected boolean isFieldFilled(int fieldId) {
    return super.isFieldFilled(fieldId);
  }

  /**
   * One term row; its layout holds a read-only text view and an edit field for each of the two
   * texts.
   */
  public static final class TermsItemView extends BaseWidget2
      implements AmountDataListener {
    public TermsItemView(Context context) {
      super(context);
    }

    @Override
    public int getLayoutId() {
      return AppResources.LayoutIds.widget_usc_terms;
    }

    /**
     * Checks that both edit fields are filled. Each check has its own try, so a failure or
     * FrameworkException in the first still lets the second run, and an exception counts as
     * invalid.
     */
    public boolean validate() {
      boolean valid = true;

      try {
        valid &= ViewUtils
                     .validateRequired(
                         AppResources.ViewIds.edt_term_ar,
                         AppResources.StringIds.fw_error_msg_required,
                         this);
      } catch (FrameworkException e) {
        valid = false;
      }

      try {
        valid &= ViewUtils
                     .validateRequired(
                         AppResources.ViewIds.edt_term_en,
                         AppResources.StringIds.fw_error_msg_required,
                         this);
      } catch (FrameworkException e) {
        valid = false;
      }

      return valid;
    }

    public TermsCondition getUpdatedData() {
      // Returns a new TermsCondition built only from the two edit fields, so any other field of
      // the term passed to setData is not carried over.
      TermsCondition tTermsCondition = new TermsCondition();
      tTermsCondition.textAr = getViewText(AppResources.ViewIds.edt_term_ar);
      tTermsCondition.textEn = getViewText(AppResources.ViewIds.edt_term_en);
      return tTermsCondition;
    }

    /**
     * Writes each text into both its read-only view and its edit field, so switching mode later
     * shows the same value.
     */
    public void setData(TermsCondition tTerm) {
      setViewText(AppResources.ViewIds.txt_term_en, tTerm.textEn);
      setViewText(AppResources.ViewIds.edt_term_en, tTerm.textEn);

      setViewText(AppResources.ViewIds.txt_term_ar, tTerm.textAr);
      setViewText(AppResources.ViewIds.edt_term_ar, tTerm.textAr);
    }

    public void setEditMode(boolean tMode) {
      // Edit mode shows only the edit fields; view mode shows only the read-only texts.
      if (tMode) {
        super.setViewVisibility(AppResources.ViewIds.txt_term_ar, View.GONE);
        super.setViewVisibility(AppResources.ViewIds.txt_term_en, View.GONE);
        super.setViewVisibility(AppResources.ViewIds.edt_term_ar, View.VISIBLE);
        super.setViewVisibility(AppResources.ViewIds.edt_term_en, View.VISIBLE);
      } else {
        super.setViewVisibility(AppResources.ViewIds.txt_term_ar, View.VISIBLE);
        super.setViewVisibility(AppResources.ViewIds.txt_term_en, View.VISIBLE);
        super.setViewVisibility(AppResources.ViewIds.edt_term_ar, View.GONE);
        super.setViewVisibility(AppResources.ViewIds.edt_term_en, View.GONE);
      }
    }
  }
}
