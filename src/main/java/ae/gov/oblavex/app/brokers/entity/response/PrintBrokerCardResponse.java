/*
 * Response envelope whose payload is a single String.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class PrintBrokerCardResponse extends BaseResponse<String> {
}
