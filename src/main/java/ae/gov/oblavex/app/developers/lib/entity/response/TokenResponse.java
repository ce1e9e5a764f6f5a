/*
 * Response whose payload is a plain string, shaped like GenerateTokenResponse.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

public class TokenResponse extends BaseResponse<String> {
}
