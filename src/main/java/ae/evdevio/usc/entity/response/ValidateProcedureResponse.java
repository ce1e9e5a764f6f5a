/*
 * Reply envelope whose payload is a String.
 */
package ae.evdevio.usc.entity.response;

public class ValidateProcedureResponse extends BaseResponse<String> {
}
