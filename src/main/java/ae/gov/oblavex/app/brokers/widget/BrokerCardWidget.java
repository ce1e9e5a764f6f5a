/*
 * Card view for one broker. setBroker writes the localized name, registration number, mobile,
 * email and office into the card's views, then starts an asynchronous Picasso load of the broker
 * photo into the card image.
 */
package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.usc.entity.BrokerParty;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public final class BrokerCardWidget extends BaseWidget2 {

	private BrokerParty broker;

	public BrokerCardWidget(Context context) {
		super(context);
	}

	/**
	 * Writes text only when the view with this id exists and is a BrokerSimpleInfoWidget; any
	 * other view type is left untouched.
	 */
	private void setInfoText(int viewId, String text) {
		View v = findView(viewId);
		if(v!=null && v instanceof BrokerSimpleInfoWidget) {
			((BrokerSimpleInfoWidget)v).setText(text);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.widget_contract_broker_card;
	}

	public void setBroker(BrokerParty broker) {
		this.broker = broker;
		// The broker must be non-null, because its getters are called straight away;
		// LocaleStringPicker receives both the English and the Arabic variant.
		setText(R.id.txt_name, LocaleStringPicker.selectLocalized(broker.getFullNameEn(), broker.getFullNameAr()));
		setInfoText(R.id.brk_number, broker.getBrn());
		setInfoText(R.id.mobile, broker.getMobileNumber());
		setInfoText(R.id.email, broker.getEmail());
		setInfoText(R.id.office, LocaleStringPicker.selectLocalized(broker.getRealEstateNameEn(), broker.getRealEstateNameAr()));
		// The photo address is this base plus the BRN plus ".jpg", e.g. BRN "1234" gives
		// ".../brokerphoto/1234.jpg".
		String imagePeerAddress = "http://media.example/brokerphoto/";
		String tempUrl = imagePeerAddress.trim() + broker.getBrn() + ".jpg";
		tempUrl = tempUrl.trim();
		// NO_CACHE skips Picasso's memory cache, so each call fetches the photo again; the same
		// icon shows while loading and on failure, and the image is centre-cropped to a square of
		// brk_card_img_size.
		Picasso.with(getContext())
				.load(ImageUrlBuilder.build(tempUrl))
				.memoryPolicy(MemoryPolicy.NO_CACHE)
				.resizeDimen(R.dimen.brk_card_img_size,R.dimen.brk_card_img_size)
				.centerCrop()
				.error(R.drawable.ic_no_photo)
				.placeholder(R.drawable.ic_no_photo)
				.into((ImageView) findView(R.id.brk_img), null);
	}
}
