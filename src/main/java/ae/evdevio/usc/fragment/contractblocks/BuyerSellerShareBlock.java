/*
 * Binds a buyer/seller percentage split to a nested share widget, for contract blocks whose data
 * type X extends BuyerSellerSharedData. setBlockData checks the split and hands the buyer
 * percentage to the widget. collectShares reads both percentages back into the data the base class
 * returns. setupListeners must run first, because setBlockData uses shareWidget without a null
 * check.
 */
package ae.evdevio.usc.fragment.contractblocks;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.controllers.MoneyView;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyerSellerSharedData;
import ae.evdevio.usc.widget.SellerBuyerShareWidgetSimple;

import android.os.Bundle;

public abstract class BuyerSellerShareBlock<X extends BuyerSellerSharedData> extends ContractBlock implements
		MoneyView {
	
    protected SellerBuyerShareWidgetSimple shareWidget;

	@Override
	public int getBlockLayout() {
		return AppResources.LayoutIds.datablock_broker_commission;
	}

	@Override
	public void bindData(BaseBlockData data) {
		setBlockData((X) data);
	}

	public void setBlockData(X data) {
		super.bindData(data);
		
		shareWidget.enabled = editMode;
		
		if (data != null) {
			// check the shares before passing them to the nested widget
			SellerBuyerShareWidgetSimple widget = shareWidget;
			int sellerPart = data.sellerPart;
			int buyerPart = data.buyerPart;
			// Each part must lie between 0 and 100, and the two must sum to 100, or a
			// RuntimeException is thrown. For example, 60 and 40 pass, while 70 and 40 fail the
			// sum. Only buyerPart is passed to the widget before it refreshes.
			if (sellerPart < 0 || sellerPart > 100) {
				throw new RuntimeException("Invalid seller value".concat(String.valueOf(sellerPart)));
			}
			if (buyerPart < 0 || buyerPart > 100) {
				throw new RuntimeException("Invalid buyer value".concat(String.valueOf(buyerPart)));
			}
			if (sellerPart + buyerPart != 100) {
				throw new RuntimeException("total value must be 100 ");
			}
			widget.buyerPercent = buyerPart;
			widget.updateViews(null);
		}
	}

	@Override
	public final void restoreState(Bundle state) {
		super.restoreState(state);
		lockedIds.add(AppResources.ViewIds.kv_percent);
		lockedIds.add(AppResources.ViewIds.kv_amount);
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
		shareWidget = findTypedView(AppResources.ViewIds.sb_share);
	}

	@Override
	public BaseBlockData getCurrentData() {
		X result = collectShares();
		return result;
	}
	
	
	public X collectShares()
	{
		X bslData = (X) super.getCurrentData();
		
		// Percentages are copied only when both the base data and currentData are set. Otherwise
		// the base result is returned unchanged, possibly null.
		if(bslData != null && currentData != null)
		{
			bslData.buyerPart = shareWidget.getBuyerPercent();
			bslData.sellerPart = shareWidget.getSellerPercent();
		}
		
		return bslData;
	}
	
	

}
