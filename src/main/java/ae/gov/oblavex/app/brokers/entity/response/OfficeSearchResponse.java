/*
 * Response envelope whose payload is a list of RealEstateOffice records.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.RealEstateOffice;

import java.util.List;

public class OfficeSearchResponse extends BaseResponse<List<RealEstateOffice>> {
}
