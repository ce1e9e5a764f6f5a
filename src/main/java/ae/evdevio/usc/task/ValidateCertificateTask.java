/*
 * Casts the first argument to ValidateCertificateRequest2, sends it to the API's
 * validateCertificate, and returns the response for BaseTask to deliver to the listener.
 */
package ae.evdevio.usc.task;

import ae.evdevio.usc.entity.request.ValidateCertificateRequest2;

import android.content.Context;

/**
 * This class represents the task to validate a certificate.
 */
public final class ValidateCertificateTask extends BaseTask {

    public ValidateCertificateTask(Context context) {
        super(context);
    }

    @Override
    public final Object runTask(Object[] args) {

        ValidateCertificateRequest2 request = (ValidateCertificateRequest2) args[0];
        return getApi().validateCertificate(request);
    }
}
