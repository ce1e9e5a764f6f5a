package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.PermitDocuments;

import java.util.List;

/**
 * Stores the response information
 */
public class PermitRequiredDocumentResponse extends BaseResponse<List<PermitDocuments>> {
}
