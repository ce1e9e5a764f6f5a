/*
 * Generic response envelope holding a numeric code, a message and a payload of type T; most
 * subclasses fix T to the payload type of one call.
 */
package ae.gov.oblavex.app.brokers.entity.response;

public class BaseResponse<T> extends ae.evdevio.dto.response.BaseResponse {
    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public T getResponse() {
        return Response;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public void setMessage(String msg) {
        this.Message = msg;
    }

    public void setResponse(T response) {
        this.Response = response;
    }

    /**
     * This is a primitive int, so an unset code reads as 0.
     */
    private int Code;
    private String Message;
    private T Response;
}
