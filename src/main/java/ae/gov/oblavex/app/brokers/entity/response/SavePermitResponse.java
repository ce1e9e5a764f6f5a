package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.PermitDetails;

/**
 * Stores the response information
 */
public class SavePermitResponse extends BaseResponse<PermitDetails> {
}
