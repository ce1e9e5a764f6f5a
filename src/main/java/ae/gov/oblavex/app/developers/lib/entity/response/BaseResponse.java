/*
 * Generic response holder with a numeric code, a message and a payload whose type T each subclass
 * fixes. All three start unset, as 0 or null, until the setters run.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

public class BaseResponse<T> extends  ae.evdevio.dto.response.BaseResponse {
    private int Code;
    private String Message;
    private T Response;

    public BaseResponse() {
    }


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
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResponse(T response) {
        Response = response;
    }
}
