package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.FeesDetails;

import java.util.List;

/**
 * Stores the response information
 */
public class FeesDetailsResponse extends BaseResponse<List<FeesDetails>> {
}
