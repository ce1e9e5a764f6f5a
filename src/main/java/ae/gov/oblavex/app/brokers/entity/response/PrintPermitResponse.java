/*
 * Response envelope whose payload is a single String.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class PrintPermitResponse extends BaseResponse<String> {
}
