/*
 * Response whose payload is a list of Survey objects.
 */
package ae.gov.oblavex.app.developers.lib.entity.response;

import ae.gov.oblavex.app.developers.lib.entity.Survey;

import java.util.List;

public class PropertySurveyResponse extends BaseResponse<List<Survey>> {
}
