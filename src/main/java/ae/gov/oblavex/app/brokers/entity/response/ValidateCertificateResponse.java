/*
 * Response envelope whose payload is a CertificateValidationInfo.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo;

public class ValidateCertificateResponse extends BaseResponse<CertificateValidationInfo> {
}
