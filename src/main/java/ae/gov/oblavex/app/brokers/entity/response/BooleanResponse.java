/*
 * Response envelope whose payload is a single Boolean.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class BooleanResponse extends BaseResponse<Boolean> {

}
