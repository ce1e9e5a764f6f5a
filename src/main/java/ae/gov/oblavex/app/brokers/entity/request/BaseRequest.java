/*
 * Local base for this package's requests; the superclass is fully qualified because it shares the
 * simple name BaseRequest.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class BaseRequest extends ae.evdevio.dto.request.BaseRequest {
}
