package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.Permits;

import java.util.List;

/**
 * Stores the response information
 */
public class GetPermitsResponse extends BaseResponse<List<Permits>> {
}
