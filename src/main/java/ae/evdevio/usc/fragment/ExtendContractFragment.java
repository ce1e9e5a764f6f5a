/*
 * Lets the user pick one extension period from four option tiles and passes it to the hosting
 * activity as a number of months. Tapping a tile makes it the only selected one. Agree maps the
 * selected tile's id to 1, 3, 6 or 12 and calls ExtensionPeriodListener on the activity. Disagree
 * just dismisses the dialog.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.widget.optionbar.AbstractFilterOptionTile;
import ae.evdevio.usc.AppResources.LayoutIds;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.AppResources.ViewIds;

import android.os.Bundle;
import android.view.View;

public final class ExtendContractFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The currently chosen tile, null until one is tapped.
     */
    private AbstractFilterOptionTile selectedOption;

    @Override
    public final int getLayoutResId() {
        return LayoutIds.fragment_extend_contract;
    }

    @Override
    public final void onViewCreated(View view, Bundle icicle) {
        super.onViewCreated(view, icicle);

        setClickListener(ViewIds.btn_agree, this);
        setClickListener(ViewIds.btn_disagree, this);
        setClickListener(ViewIds.opt_one_month, this);
        setClickListener(ViewIds.opt_three_month, this);
        setClickListener(ViewIds.opt_six_month, this);
        setClickListener(ViewIds.opt_one_year, this);
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();
        if (id == ViewIds.btn_agree) {
            // With no tile picked, agree only shows a toast and the dialog stays open.
            if (selectedOption == null)
                DialogUtils.showToast(getActivity(), StringIds.please_select_period_of_extension);
            else {
                final int selectedId = selectedOption.getId();
                // The value stays 0 only when the tile id matches none of the four options, and
                // then nothing is sent.
                int noOfMonths = 0;
                if (selectedId == ViewIds.opt_one_month)
                    noOfMonths = 1;
                else if (selectedId == ViewIds.opt_three_month)
                    noOfMonths = 3;
                else if (selectedId == ViewIds.opt_six_month)
                    noOfMonths = 6;
                else if (selectedId == ViewIds.opt_one_year)
                    noOfMonths = 12;
                // The dialog closes only when the activity implements the listener; otherwise
                // agree leaves it open.
                if (noOfMonths != 0 && getActivity() instanceof ExtensionPeriodListener) {
                    ((ExtensionPeriodListener) getActivity()).onExtensionPeriodSelected(noOfMonths);
                    dismiss();
                }
            }
        } else if (id == ViewIds.btn_disagree)
            dismiss();
        else if (view instanceof AbstractFilterOptionTile) {
            // The previous tile is cleared before the new one is marked. For example, tapping
            // three months after one month leaves only three months selected.
            if (selectedOption != null) selectedOption.setSelected(false);
            view.setSelected(true);
            selectedOption = (AbstractFilterOptionTile) view;
        }
    }

    public interface ExtensionPeriodListener {
        public void onExtensionPeriodSelected(int numberOfMonths);
    }
}
