/*
 * Response whose payload is a single Survey object.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Survey;

public class SubmitSurveyResponse extends BaseResponse<Survey> {
}
