/*
 * Shared parent for every request in this package; it adds nothing to its library superclass.
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

public class BaseRequest extends ae.evdevio.dto.request.BaseRequest {
}
