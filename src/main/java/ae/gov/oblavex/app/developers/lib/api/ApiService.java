/*
 * Declares the remote calls as plain methods that take a request entity and return a typed
 * response, and ApiUtil.createService turns the interface into a proxy through ApiProxyFactory.
 * Where present, @TrackerType names the ApiUtil factory that picks the base URL. UrlFactDev builds
 * on ApiConfig.alternateHost, while UrlFactRDC builds on ApiConfig.rdcPath under the main host.
 * The two tabu methods carry no @TrackerType, and the factory passed to createProxy for the whole
 * proxy is UrlFact.
 */
package ae.gov.oblavex.app.developers.lib.api;

import ae.evdevio.annotations.ParamKey;
import ae.evdevio.annotations.ScreenName;
import ae.evdevio.annotations.TrackerType;
import ae.gov.oblavex.app.developers.lib.entity.Survey;
import ae.gov.oblavex.app.developers.lib.entity.request.AuthenticateUserRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.MasterDeveloperSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.ProjectInfoSearchRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.PropertiesRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.PropertySurveyRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.RegisterRequest;
import ae.gov.oblavex.app.developers.lib.entity.request.VerifyTokenRequest;
import ae.gov.oblavex.app.developers.lib.entity.response.AuthenticateUserResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.DeveloperResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.GenerateTokenResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.ProjectDetailsResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.PropertiesResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.PropertySurveyResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.SubmitSurveyResponse;
import ae.gov.oblavex.app.developers.lib.entity.response.VerifyTokenResponse;

public interface ApiService {
    @ParamKey("Mashrooi/RegisterUser")
    @TrackerType(ApiUtil.UrlFactDev.class)
    AuthenticateUserResponse registerUser(RegisterRequest request);

    @ScreenName("Mashrooi/AuthenticateUser")
    @TrackerType(ApiUtil.UrlFactDev.class)
    AuthenticateUserResponse authenticateUser(AuthenticateUserRequest request);

    /**
     * generateToken and verifyToken share the value users and the RDC base URL but differ in
     * request and response types.
     */
    @ScreenName("users")
    @TrackerType(ApiUtil.UrlFactRDC.class)
    GenerateTokenResponse generateToken(GenerateTokenRequest request);

    @ScreenName("users")
    @TrackerType(ApiUtil.UrlFactRDC.class)
    VerifyTokenResponse verifyToken(VerifyTokenRequest request);

    /**
     * searchMasterDeveloper and getProjectDetails share the value tabu and take their base URL
     * from no annotation of their own.
     */
    @ScreenName("tabu")
    DeveloperResponse searchMasterDeveloper(MasterDeveloperSearchRequest request);

    @ScreenName("tabu")
    ProjectDetailsResponse getProjectDetails(ProjectInfoSearchRequest request);

    @ParamKey("Mashrooi/SubmitSurvey")
    @TrackerType(ApiUtil.UrlFactDev.class)
    SubmitSurveyResponse submitSurvey(Survey request);

    @ScreenName("Mashrooi/GetPropertySurveyList")
    @TrackerType(ApiUtil.UrlFactDev.class)
    PropertySurveyResponse getPropertySurveys(PropertySurveyRequest request);

    @ScreenName("Mashrooi/GetPropertyList")
    @TrackerType(ApiUtil.UrlFactDev.class)
    PropertiesResponse getProperties(PropertiesRequest request);
}
