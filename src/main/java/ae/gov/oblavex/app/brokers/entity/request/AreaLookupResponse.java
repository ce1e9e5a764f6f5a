/*
 * Fixes BaseResponse's payload type to a list of AreaLookup records, giving a concrete,
 * non-generic response class.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;

import java.util.List;

public class AreaLookupResponse extends BaseResponse<List<AreaLookup>> {

}
