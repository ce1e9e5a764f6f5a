/*
 * Response envelope whose payload is a single Integer.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class RegisterUserResponse extends BaseResponse<Integer> {
}
