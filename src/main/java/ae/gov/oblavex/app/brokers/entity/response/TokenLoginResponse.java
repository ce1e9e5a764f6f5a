/*
 * Response envelope whose payload is a Token, the object that User wraps.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.Token;

public class TokenLoginResponse extends BaseResponse<Token> {
}
