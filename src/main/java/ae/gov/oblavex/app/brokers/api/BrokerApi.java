/*
 * Declares the broker service calls as one proxied interface. Each method takes one request object
 * and returns one typed response. Its annotations give a relative service path through @ScreenName
 * or @ParamKey, and sometimes a @TrackerType naming one of ApiUtil's URL provider factories.
 * TrakheesiUrlFact hands out the provider built from TrakheesiEndpoint, and RTMobileUrlFact hands
 * out one built from RtMobileEndpoint. Methods without @TrackerType name no factory of their own,
 * and ApiUtil.createBrokerApi builds the proxy with UrlFact.
 */
package ae.gov.oblavex.app.brokers.api;

import ae.evdevio.annotations.ParamKey;
import ae.evdevio.annotations.ScreenName;
import ae.evdevio.annotations.TrackerType;
import ae.evdevio.usc.entity.request.LookupRequest;
import ae.gov.oblavex.app.brokers.entity.request.AreaLookupResponse;
import ae.gov.oblavex.app.brokers.entity.request.BrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.request.BrokerProjectRequest;
import ae.gov.oblavex.app.brokers.entity.request.BrokerTransactionRequest;
import ae.gov.oblavex.app.brokers.entity.request.BrokersByAreaRequest;
import ae.gov.oblavex.app.brokers.entity.request.FeesDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitsRequest;
import ae.gov.oblavex.app.brokers.entity.request.PaymentDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.request.PermitDocumentRequest;
import ae.gov.oblavex.app.brokers.entity.request.PrintBrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.request.PrintPermitRequest;
import ae.gov.oblavex.app.brokers.entity.request.RegisterUserRequest;
import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;
import ae.gov.oblavex.app.brokers.entity.request.SearchRequest;
import ae.gov.oblavex.app.brokers.entity.request.TRLookupRequest;
import ae.gov.oblavex.app.brokers.entity.request.TokenLoginRequest;
import ae.gov.oblavex.app.brokers.entity.request.TokenVerifyRequest;
import ae.gov.oblavex.app.brokers.entity.request.UserAvailabilityRequest;
import ae.gov.oblavex.app.brokers.entity.request.ValidateCertificateRequest;
import ae.gov.oblavex.app.brokers.entity.request.ValidatePermitRequest;
import ae.gov.oblavex.app.brokers.entity.request.VerifyTokenRequest;
import ae.gov.oblavex.app.brokers.entity.response.BooleanResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerCardResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerDeveloperResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerTransactionResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokersByProjectResponse;
import ae.gov.oblavex.app.brokers.entity.response.FeesDetailsResponse;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitDetailsResponse;
import ae.gov.oblavex.app.brokers.entity.response.GetPermitsResponse;
import ae.gov.oblavex.app.brokers.entity.response.PaymentDetailsResponse;
import ae.gov.oblavex.app.brokers.entity.response.PermitRequiredDocumentResponse;
import ae.gov.oblavex.app.brokers.entity.response.PermitServicesResponse;
import ae.gov.oblavex.app.brokers.entity.response.PrintBrokerCardResponse;
import ae.gov.oblavex.app.brokers.entity.response.PrintPermitResponse;
import ae.gov.oblavex.app.brokers.entity.response.RegisterUserResponse;
import ae.gov.oblavex.app.brokers.entity.response.SavePermitResponse;
import ae.gov.oblavex.app.brokers.entity.response.SearchResponse;
import ae.gov.oblavex.app.brokers.entity.response.TokenGenResponse;
import ae.gov.oblavex.app.brokers.entity.response.TokenLoginResponse;
import ae.gov.oblavex.app.brokers.entity.response.TokenVerifyResponse;
import ae.gov.oblavex.app.brokers.entity.response.UserAvailabilityResponse;
import ae.gov.oblavex.app.brokers.entity.response.ValidateCertificateResponse;
import ae.gov.oblavex.app.brokers.entity.response.ValidatePermitResponse;

public interface BrokerApi {
    /**
     * Takes LookupRequest from the ae.evdevio library package, unlike the broker-specific request
     * classes used by the other methods. It names no factory of its own.
     */
    @ScreenName("lookups")
    AreaLookupResponse lookupAreas(LookupRequest req);

    /**
     * Uses the same path and factory as verifyBrokerToken; the two methods differ only in their
     * request and response types.
     */
    @ScreenName("Trakheesi/VerifyToken")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    BooleanResponse verifyPermitToken(VerifyTokenRequest req);

    @ScreenName("tabu/GetBrokerCardDetails")
    BrokerCardResponse getBrokerCard(BrokerCardRequest req);

    @ScreenName("Brokers/getbrokertransactionsbyusage")
    BrokerTransactionResponse getBrokerTransactions(BrokerTransactionRequest req);

    /**
     * Has the same path and factory as searchBrokersByArea and getBrokerDevelopers. This method
     * and getBrokerDevelopers also take the same BrokerProjectRequest, so only the declared
     * response type tells them apart.
     */
    @ScreenName("brokers")
    @TrackerType(ApiUtil.RTMobileUrlFact.class)
    BrokersByProjectResponse getBrokersByProject(BrokerProjectRequest req);

    @ParamKey("Trakheesi/GetFeeDetails")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    FeesDetailsResponse getFeeDetails(FeesDetailsRequest req);

    @ParamKey("Trakheesi/GetPermitsDetails")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    GetPermitDetailsResponse getPermitDetails(GetPermitDetailsRequest req);

    @ParamKey("Trakheesi/GetUserPermitList")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    GetPermitsResponse getPermits(GetPermitsRequest req);

    @ParamKey("Trakheesi/GeneratePaymnetReceiptProcess")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    PaymentDetailsResponse getPaymentDetails(PaymentDetailsRequest req);

    @ParamKey("Trakheesi/GetDocumentList")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    PermitRequiredDocumentResponse getPermitDocuments(PermitDocumentRequest req);

    @ScreenName("Trakheesi/GetLookUp")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    PermitServicesResponse getPermitServices(TRLookupRequest req);

    /**
     * Its path starts with lowercase brokers but it names no factory, unlike the other brokers
     * paths, which use RTMobileUrlFact.
     */
    @ScreenName("brokers/PrintBrokerCard")
    PrintBrokerCardResponse printBrokerCard(PrintBrokerCardRequest req);

    /**
     * Printing a permit goes through the Trakheesi factory, while printBrokerCard above has no
     * factory of its own.
     */
    @ScreenName("Trakheesi/PrintReport")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    PrintPermitResponse printPermit(PrintPermitRequest req);

    @ParamKey("Trakheesi/RegisterBrokerUser")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    RegisterUserResponse registerUser(RegisterUserRequest req);

    @ParamKey("Trakheesi/SavePermit")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    SavePermitResponse savePermit(SavePermitRequest req);

    /**
     * Returns the same SearchResponse type as searchProperties, which is on the tabu path and
     * names no factory.
     */
    @ScreenName("brokers")
    @TrackerType(ApiUtil.RTMobileUrlFact.class)
    SearchResponse searchBrokersByArea(BrokersByAreaRequest req);

    @ScreenName("tabu")
    SearchResponse searchProperties(SearchRequest req);

    /**
     * generateToken, getBrokerByMobile and verifyBrokerToken all use the Trakheesi factory, each
     * with its own request and response pair.
     */
    @ScreenName("Trakheesi/GenerateToken")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    TokenGenResponse generateToken(GenerateTokenRequest req);

    @ScreenName("Trakheesi/GetBrokerByMobile")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    TokenLoginResponse getBrokerByMobile(TokenLoginRequest req);

    @ScreenName("Trakheesi/VerifyToken")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    TokenVerifyResponse verifyBrokerToken(TokenVerifyRequest req);

    @ScreenName("Trakheesi/VerifyUser")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    UserAvailabilityResponse checkUserAvailability(UserAvailabilityRequest req);

    @ScreenName("Brokers/ValidatePropertyInternal")
    ValidateCertificateResponse validatePropertyCertificate(ValidateCertificateRequest req);

    @ScreenName("Trakheesi/ValidatePermit")
    @TrackerType(ApiUtil.TrakheesiUrlFact.class)
    ValidatePermitResponse validatePermit(ValidatePermitRequest req);

    /**
     * Third method on the brokers path with RTMobileUrlFact. Each call to that factory creates a
     * new provider, but all of them share one static base URL.
     */
    @ScreenName("brokers")
    @TrackerType(ApiUtil.RTMobileUrlFact.class)
    BrokerDeveloperResponse getBrokerDevelopers(BrokerProjectRequest req);
}
