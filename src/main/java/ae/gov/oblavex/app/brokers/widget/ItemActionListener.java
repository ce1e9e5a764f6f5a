package ae.gov.oblavex.app.brokers.widget;

import ae.evdevio.android.framework.contact.BaseListFragment;
import ae.evdevio.java.utils.DateUtils;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.Permits;

import android.content.Context;
import android.view.View;

/**
 * A row of the permits list: the permit's service, number and dates. A tap on the row or on its print
 * buttons goes to the screen, its {@link OnPermitActionListener}.
 */
public final class ItemActionListener extends BaseListFragment.ListItemView<Permits> implements View.OnClickListener {

    /**
     * What a permits screen does for a row.
     */
    public interface OnPermitActionListener {
        /** Opens the permit's payment details. */
        void onPermitClick(Permits permit);

        /** Prints the permit of that id. */
        void onProgressChanged(int permitId);

        /** Prints the receipt of the permit of that id. */
        void onPrintReceipt(int permitId);
    }

    public ItemActionListener(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_permit_item;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setOnClickListener(this);
        setViewClickListener(R.id.permit_item_print, this);
        setViewClickListener(R.id.permit_item_receipt, this);
    }

    @Override
    public void bindLoadMore() {
        super.bindLoadMore();
        Permits permit = getData();
        setText(R.id.permit_item_service, permit.getServiceName(isArabic()));
        setText(R.id.permit_item_number, permit.getPermitNumber());
        setText(R.id.permit_item_dates, DateUtils.toSlashDate(permit.getPermitStartDate()) + " - "
                + DateUtils.toSlashDate(permit.getPermitEndDate()));
        setViewVisibility(R.id.permit_item_print, permit.isShowPrintButton() ? VISIBLE : GONE);
        setViewVisibility(R.id.permit_item_receipt, permit.isShowReceiptPrintButton() ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        Permits permit = getData();
        if (permit == null || !(getContext() instanceof OnPermitActionListener)) {
            return;
        }
        OnPermitActionListener listener = (OnPermitActionListener) getContext();
        if (v.getId() == R.id.permit_item_print) {
            listener.onProgressChanged(permit.getPermitId());
        } else if (v.getId() == R.id.permit_item_receipt) {
            listener.onPrintReceipt(permit.getPermitId());
        } else {
            listener.onPermitClick(permit);
        }
    }
}
