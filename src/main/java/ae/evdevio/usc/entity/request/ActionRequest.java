/*
 * Request that names one action under the JSON key ActionName and inherits a filter list from
 * FilterRequest.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionRequest extends FilterRequest {
    @Expose
    @SerializedName("ActionName")
    private final String actionName;

    public ActionRequest(String action) {
        actionName = action;
    }

}
