/*
 * Response envelope whose payload is a list of PermitService entries.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.PermitService;

import java.util.List;

public class PermitServicesResponse extends BaseResponse<List<PermitService>> {
}
