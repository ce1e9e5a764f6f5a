/*
 * Property survey lookup: runTask passes the first request to ApiService.getPropertySurveys, and
 * ApiTask hands the response to onSuccess for code 0, otherwise onFailure.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.request.PropertySurveyRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.PropertySurveyResponse;

import android.content.Context;

public final class PropertySurveyTask extends ApiTask<PropertySurveyRequest, PropertySurveyResponse> {

    public PropertySurveyTask(Context context) {
        super(context);
    }

    @Override
    public final PropertySurveyResponse runTask(PropertySurveyRequest... params) {
        // Only params[0] is sent; extra params are ignored.
        return getApiService().getPropertySurveys(params[0]);
    }

}
