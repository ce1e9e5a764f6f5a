/*
 * Loads the permit's receipt and its fees through two separate calls started in onCreate, so
 * either may arrive first. The receipt fills the summary, reveals the pay button and sets the OK
 * result. Paying opens VoucherFragment with the receipt's payment reference, and a payment that
 * succeeds reloads the receipt. The permit button opens PermitDetailsActivity for the same id.
 */
package ae.gov.oblavex.app.brokers.activities;

import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.android.payment.PaymentWebFragment;
import ae.evdevio.java.utils.DateUtils;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.entity.FeesDetails;
import ae.gov.oblavex.app.brokers.entity.PaymentDetails;
import ae.gov.oblavex.app.brokers.entity.request.FeesDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.request.PaymentDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.FeesDetailsResponse;
import ae.gov.oblavex.app.brokers.entity.response.PaymentDetailsResponse;
import ae.gov.oblavex.app.brokers.fragments.BottomBarFragment;
import ae.gov.oblavex.app.brokers.fragments.VoucherFragment;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.FeeDetailsTask;
import ae.gov.oblavex.app.brokers.task.PaymentDetailsTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The payment of a permit ("EXTRAS_PERMIT_ID"): its receipt, made when the permit has none yet, and its fees;
 * pays the receipt on the payment page and opens the permit's details. The result tells the permits list
 * to show the permit at "EXTRAS_PERMIT_POSITION" again.
 */
public class PaymentDetailsActivity extends BottomBarActivity implements View.OnClickListener,
        PaymentWebFragment.PaymentListener {

    /**
     * 0 when the extra is missing, and passed as it is to both requests.
     */
    private int permitId;

    /**
     * Null until the first receipt arrives; the pay branch of onClick does nothing while it is.
     */
    private PaymentDetails payment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(R.id.pay_details_bottom_container, new BottomBarFragment(), false);

        permitId = getIntent().getIntExtra("EXTRAS_PERMIT_ID", 0);
        setClickListener(R.id.pay_details_pay, this);
        setClickListener(R.id.pay_details_permit, this);

        loadPayment();
        loadFees();
    }

    /**
     * Loads the permit's receipt, making it when there is none.
     */
    private void loadPayment() {
        PaymentDetailsRequest request = new PaymentDetailsRequest();
        request.setTransactionId(permitId);
        request.setGenerateIfNotExists(true);
        new PaymentDetailsTask(this).callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                List<PaymentDetails> receipts = ((PaymentDetailsResponse) response).getResponse();
                // Only the first receipt is used; a null or empty list leaves the screen unchanged
                // and the pay button not revealed.
                if (receipts != null && !receipts.isEmpty()) {
                    showPayment(receipts.get(0));
                }
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask task) {
            }
        }, request);
    }

    private void showPayment(PaymentDetails payment) {
        this.payment = payment;
        setText(R.id.pay_details_receipt, payment.getReceiptNumber());
        setText(R.id.pay_details_service, LocaleStringPicker.selectLocalized(payment.getServiceNameEn(), payment.getServiceNameAr()));
        setText(R.id.pay_details_name, LocaleStringPicker.selectLocalized(payment.getNameEn(), payment.getNameAr()));
        setText(R.id.pay_details_amount, String.valueOf(payment.getReceiptAmount()));
        setText(R.id.pay_details_date, DateUtils.toSlashDate(payment.getTransactionDate()));
        // The pay button is only revealed here, once there is a receipt to pay.
        setViewVisibility(R.id.pay_details_pay, View.VISIBLE);

        // the permit's status follows its receipt: the list shows it again
        Intent result = new Intent();
        // The list's position is passed back, or -1 when it never came; an OK result is set only
        // after a receipt has loaded.
        result.putExtra("EXTRAS_PERMIT_POSITION", getIntent().getIntExtra("EXTRAS_PERMIT_POSITION", -1));
        setResult(RESULT_OK, result);
    }

    /**
     * Lists the fees of the permit.
     */
    private void loadFees() {
        FeesDetailsRequest request = new FeesDetailsRequest();
        request.setPermitId(permitId);
        new FeeDetailsTask(this).callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse response, ApiTask task) {
                List<FeesDetails> fees = ((FeesDetailsResponse) response).getResponse();
                LinearLayout list = (LinearLayout) findView(R.id.pay_details_fees);
                // Rows are rebuilt from an empty list, so only the fees of this response are
                // shown.
                list.removeAllViews();
                if (fees != null) {
                    for (FeesDetails fee : fees) {
                        TextView row = new TextView(PaymentDetailsActivity.this);
                        // isArabic picks the language of the name, e.g. a fee named "Permit fee"
                        // with value 500 gives the row "Permit fee: 500".
                        row.setText(fee.getFeeName(isArabic()) + ": " + fee.getFeeValue());
                        list.addView(row);
                    }
                }
            }

            @Override
            public void onFailure(BaseResponse response, ApiTask task) {
            }
        }, request);
    }

    @Override
    public void onClick(View v) {
        // Only two views have this listener, so any other click is the pay button.
        if (v.getId() == R.id.pay_details_permit) {
            Intent intent = new Intent(this, PermitDetailsActivity.class);
            intent.putExtra("EXTRAS_PERMIT_ID", permitId);
            startActivity(intent);
        } else if (payment != null) {
            VoucherFragment voucher = VoucherFragment.newInstance(payment.getPaymentReferenceNumber());
            // Set so the voucher's result comes back to onSuccess and onFailure here.
            voucher.setListener(this);
            voucher.show(getSupportFragmentManager(), "payment");
        }
    }

    /**
     * The payment page closed: shows the receipt as it is now.
     */
    @Override
    public final void onSuccess(String transactionID) {
        // Reloading runs showPayment again, which refreshes the summary and sets the result once
        // more.
        loadPayment();
    }

    @Override
    public final void onFailure(String code, String message) {
        // The message from the payment page is shown as it is.
        DialogUtils.showMessage(this, message);
    }

    /**
     * @return the layout id of this activity
     */
    @Override
    public final int hasCustomNavButton() {
        return R.layout.activity_payment_details;
    }

    @Override
    public final String getName() {
        return "PaymentDetails";
    }
}
