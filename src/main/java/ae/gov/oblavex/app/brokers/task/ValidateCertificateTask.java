/*
 * Sends the first ValidateCertificateRequest to validatePropertyCertificate on a background
 * thread. ApiTask passes the ValidateCertificateResponse to the handler, as success when its code
 * is 0 and as failure for any other code.
 */
package ae.gov.oblavex.app.brokers.task;

import ae.gov.oblavex.app.brokers.entity.request.ValidateCertificateRequest;
import ae.gov.oblavex.app.brokers.entity.response.ValidateCertificateResponse;

import android.content.Context;

/**
 * Validates a property ownership certificate.
 */
public final class ValidateCertificateTask extends ApiTask<ValidateCertificateRequest, ValidateCertificateResponse> {

    public ValidateCertificateTask(Context context) {
        super(context);
    }

    @Override
    protected ValidateCertificateResponse runTask(ValidateCertificateRequest... params) {
        return getApi().validatePropertyCertificate(params[0]);
    }
}
