/*
 * Response whose payload is a plain string.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

public class GenerateTokenResponse extends BaseResponse<String> {
}
