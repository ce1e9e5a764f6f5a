/*
 * Response envelope whose payload is a single Boolean.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class ValidatePermitResponse extends BaseResponse<Boolean> {
}
