/*
 * Response envelope whose payload is a GenToken.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.GenToken;

public class TokenGenResponse extends BaseResponse<GenToken> {
}
