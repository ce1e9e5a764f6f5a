/*
 * Response envelope whose payload is a list of PermitDetails.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.PermitDetails;

import java.util.List;

public class GetPermitDetailsResponse extends BaseResponse<List<PermitDetails>> {
}
