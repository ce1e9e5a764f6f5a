/*
 * Response envelope whose payload is a list of Broker search results.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.Broker;

import java.util.List;

public class BrokerSearchResponse extends BaseResponse<List<Broker>> {
}
