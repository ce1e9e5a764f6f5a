/*
 * Response whose payload is one SearchResult object.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.SearchResult;

public class SearchResponse extends BaseResponse<SearchResult> {
}
