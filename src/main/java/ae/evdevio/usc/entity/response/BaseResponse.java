/*
 * Generic envelope for a service reply: a status code, a message, an error list and a typed
 * payload T, which each subclass in this package fixes to a concrete type.
 */
package ae.evdevio.usc.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse<T> extends ae.evdevio.dto.response.BaseResponse {

    @Expose @SerializedName("Errors") public List<Error> errors = null;
    private T Response;
    private String Message;
    private int Code;

    public int getCode() {
        return Code;
    }

    /**
     * Returns a new empty list when no errors were set, so callers can iterate without a null
     * check; anything added to that empty list is not kept.
     */
    public List<Error> getErrors() {
        if (errors == null) {
            return new ArrayList<>();
        }
        return errors;
    }

    public String getMessage() {
        return Message;
    }

    public T getResponse() {
        return Response;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setResponse(T Response) {
        this.Response = Response;
    }

}
