/*
 * Adds nothing to ae.evdevio.dto.request.BaseRequest; all requests in this package extend it,
 * directly or through subclasses.
 */
package ae.evdevio.usc.entity.request;

public class BaseRequest extends ae.evdevio.dto.request.BaseRequest {

}
