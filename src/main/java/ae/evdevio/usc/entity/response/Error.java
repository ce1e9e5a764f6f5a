/*
 * One entry of a reply's error list, mapped from the ErrorMessage and ErrorCode JSON fields.
 */
package ae.evdevio.usc.entity.response;

import ae.evdevio.usc.entity.BaseEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Error extends BaseEntity {

    @Expose @SerializedName("ErrorMessage") public String errorMessage;
    @Expose @SerializedName("ErrorCode") public Object errorCode;


    public String getMessage(){
        return errorMessage;
    }
}
