/*
 * Extends the raw BaseResponse, so getResponse returns Object and callers must cast it.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class BrokersByAreaResponse extends BaseResponse {
}
