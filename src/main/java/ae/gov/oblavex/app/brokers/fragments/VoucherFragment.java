package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.payment.PaymentWebFragment;
import ae.gov.oblavex.app.brokers.api.ApiUtil;

import android.os.Bundle;

/**
 * Fragment that opens the payment page for a voucher
 */
public final class VoucherFragment extends PaymentWebFragment {
    /**
     * creates a new instance of Voucher fragment
     *
     * @return new instance of Voucher Fragment
     */
    public static VoucherFragment newInstance(String voucherId) {
        VoucherFragment fragment = new VoucherFragment();
        Bundle args = new Bundle();
        // The key must match the one read in getUrl.
        args.putString("VOUCHER", voucherId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getUrl() {
        // Arguments are set only through newInstance.
        return ApiUtil.buildPaymentUrl(getArguments().getString("VOUCHER"));
    }
}
