/*
 * Response envelope whose payload is one ResultResponse object.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.ResultResponse;

public class SearchResponse extends BaseResponse<ResultResponse> {
}
