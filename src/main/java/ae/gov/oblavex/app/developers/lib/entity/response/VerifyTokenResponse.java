/*
 * Response whose payload is a plain string, shaped like TokenResponse.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

public class VerifyTokenResponse extends BaseResponse<String> {
}
