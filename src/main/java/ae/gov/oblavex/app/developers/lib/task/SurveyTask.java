/*
 * Survey submission: runTask sends the first Survey itself as the request body to
 * ApiService.submitSurvey and gets back a plain BaseResponse.
 */
package ae.gov.oblavex.app.developers.lib.task;

import ae.gov.oblavex.app.developers.lib.entity.Survey;
import ae.gov.oblavex.app.developers.lib.entity.response.BaseResponse;

import android.content.Context;

public final class SurveyTask extends ApiTask<Survey, BaseResponse> {

    public SurveyTask(Context context) {
        super(context);
    }

    @Override
    public final BaseResponse runTask(Survey... params) {
        // Extra surveys beyond params[0] are not sent.
        return getApiService().submitSurvey(params[0]);
    }

}
