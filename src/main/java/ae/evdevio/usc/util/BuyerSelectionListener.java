package ae.evdevio.usc.util;

import ae.evdevio.usc.entity.BuyerInfo;

/**
 * Listener for buyer selection.
 */
public interface BuyerSelectionListener {
    /**
     * Called when a buyer is selected
     *
     * @param buyer    the selected buyer info.
     * @param position the position of the buyer in the list.
     */
    void onBuyerSelected(BuyerInfo.Buyer buyer, int position);
}
