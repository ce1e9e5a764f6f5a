/*
 * Requests a PaymentDetailsResponse from getPaymentDetails with the first request passed in, on a
 * background thread. ApiTask then calls the handler's onSuccess for code 0 or onFailure otherwise.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.PaymentDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.response.PaymentDetailsResponse;

import android.content.Context;

/**
 * Loads the payment receipt of a permit, making it when asked.
 */
public final class PaymentDetailsTask extends ApiTask<PaymentDetailsRequest, PaymentDetailsResponse> {

    public PaymentDetailsTask(Context context) {
        super(context);
    }

    @Override
    protected PaymentDetailsResponse runTask(PaymentDetailsRequest... params) {
        return getApi().getPaymentDetails(params[0]);
    }
}
