/*
 * Reply whose payload is itself a BaseResponse; code, message and errors are read from that inner
 * reply, code and message are written to it, and getRealResponse reaches the inner payload.
 */
package ae.evdevio.usc.entity.response;

import java.util.List;

public class CyclicResponse<T> extends BaseResponse<BaseResponse<T>> {

    /**
     * Every delegate here calls getResponse() first, so the inner reply must be set before any of
     * them is used, or a NullPointerException follows.
     */
    @Override
    public int getCode() {
        return getResponse().getCode();
    }

    @Override
    public List<Error> getErrors() {
        return getResponse().getErrors();
    }

    @Override
    public String getMessage() {
        return getResponse().getMessage();
    }

    public T getRealResponse() {
        return getResponse().getResponse();
    }

    @Override
    public BaseResponse<T> getResponse() {
        return super.getResponse();
    }

    @Override
    public void setCode(int Code) {
        getResponse().setCode(Code);
    }

    @Override
    public void setMessage(String Message) {
        getResponse().setMessage(Message);
    }

    @Override
    public void setResponse(BaseResponse<T> Response) {
        super.setResponse(Response);
    }
}
