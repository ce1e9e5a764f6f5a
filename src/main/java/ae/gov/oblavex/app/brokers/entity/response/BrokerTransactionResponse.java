/*
 * Response envelope whose payload is a list of per-year broker transaction records.
 */
package ae.gov.oblavex.app.brokers.entity.response;

import ae.gov.oblavex.app.brokers.entity.BrokerYearTransaction;

import java.util.List;

public class BrokerTransactionResponse extends BaseResponse<List<BrokerYearTransaction>> {
}
