/*
 * Response whose payload is a single Investor object.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Investor;

public class AuthenticateUserResponse extends BaseResponse<Investor> {
}
