/*
 * The payload is an inner subclass of CertificateValidationInfo that adds no members, so it
 * carries the same fields under its own type.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo;

public class ValidatePropertyQrResponse extends BaseResponse<ValidatePropertyQrResponse.PropertyValidationInfo> {
     public class PropertyValidationInfo extends CertificateValidationInfo {

     }
}
