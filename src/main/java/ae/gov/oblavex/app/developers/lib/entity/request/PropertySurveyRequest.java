/*
 * Request body carrying a single property id, serialized under the JSON key "propertyId".
 */
package ae.gov.oblavex.app.developers.lib.entity.request;

import com.google.gson.annotations.SerializedName;

public class PropertySurveyRequest extends BaseRequest {

    @SerializedName(value = "propertyId")
    private String propertyId;

    public PropertySurveyRequest(String propertyId) {
        this.propertyId = propertyId;
    }
}
