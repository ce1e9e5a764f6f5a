/*
 * Wrapper of the version answer: Gson reads the code and message from ResponseCode and
 * ResponseMessage, and reads the nested update info from a field named Response, since that field
 * carries no annotation; startCheck reads only that nested info.
 */
package ae.evdevio.android.appversion.entity;

import ae.evdevio.dto.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class VersionResponse extends BaseResponse {

    @SerializedName("ResponseCode")
    private int Code;

    @SerializedName("ResponseMessage")
    private String Message;

    private VersionResult Response;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public VersionResult getResponse() {
        return Response;
    }

    public void setCode(int code) {
        Code = code;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResponse(VersionResult response) {
        Response = response;
    }
}
