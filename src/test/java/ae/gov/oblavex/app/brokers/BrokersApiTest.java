/*
 * Runs the broker app's API tasks over HTTP against the test registry and checks both the parsed
 * responses and whether each handler was told success or failure. Before each test the endpoint
 * settings are pointed at the registry and a new CachingHttpClient is installed. The call helper
 * waits on each asynchronous task by running the main looper, and it records success in the
 * succeeded field, which assertions read right after the call. Tests share the registry's state,
 * such as registered users and saved permits, so the permit test reads its pages relative to the
 * full list.
 */
package ae.gov.oblavex.app.brokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.http.CachingHttpClient;
import ae.gov.oblavex.app.brokers.api.ApiConfig;
import ae.gov.oblavex.app.brokers.api.ApiUtil;
import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.BrokerCardEntity;
import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo;
import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo.PropertyStatusEnum;
import ae.gov.oblavex.app.brokers.entity.FeesDetails;
import ae.gov.oblavex.app.brokers.entity.PermitDetails;
import ae.gov.oblavex.app.brokers.entity.PermitDocuments;
import ae.gov.oblavex.app.brokers.entity.Permits;
import ae.gov.oblavex.app.brokers.entity.Token;
import ae.gov.oblavex.app.brokers.entity.UploadDoc;
import ae.gov.oblavex.app.brokers.entity.request.BrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.request.BrokerSearchRequest;
import ae.gov.oblavex.app.brokers.entity.request.BrokersByAreaRequest;
import ae.gov.oblavex.app.brokers.entity.request.FeesDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.request.GenerateTokenRequest;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitDetailsRequest;
import ae.gov.oblavex.app.brokers.entity.request.GetPermitsRequest;
import ae.gov.oblavex.app.brokers.entity.request.PermitDocumentRequest;
import ae.gov.oblavex.app.brokers.entity.request.PrintPermitRequest;
import ae.gov.oblavex.app.brokers.entity.request.RegisterUserRequest;
import ae.gov.oblavex.app.brokers.entity.request.SavePermitRequest;
import ae.gov.oblavex.app.brokers.entity.request.TokenLoginRequest;
import ae.gov.oblavex.app.brokers.entity.request.TokenVerifyRequest;
import ae.gov.oblavex.app.brokers.entity.request.UserAvailabilityRequest;
import ae.gov.oblavex.app.brokers.entity.request.ValidateCertificateRequest;
import ae.gov.oblavex.app.brokers.entity.request.ValidatePermitRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.user.UserFactory;
import ae.gov.oblavex.app.brokers.enums.LoginEnum;
import ae.gov.oblavex.app.brokers.enums.PermitServicesEnum;
import ae.gov.oblavex.app.brokers.enums.RegistrationEnum;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.BrokerCardTask;
import ae.gov.oblavex.app.brokers.task.BrokersByAreaTask;
import ae.gov.oblavex.app.brokers.task.GenerateTokenTask;
import ae.gov.oblavex.app.brokers.task.LookupTask;
import ae.gov.oblavex.app.brokers.task.PermitDetailsTask;
import ae.gov.oblavex.app.brokers.task.PermitDocumentTask;
import ae.gov.oblavex.app.brokers.task.PermitsListTask;
import ae.gov.oblavex.app.brokers.task.PrintPermitTask;
import ae.gov.oblavex.app.brokers.task.RegisterUserTask;
import ae.gov.oblavex.app.brokers.task.SavePermitTask;
import ae.gov.oblavex.app.brokers.task.SearchTask;
import ae.gov.oblavex.app.brokers.task.TokenLoginTask;
import ae.gov.oblavex.app.brokers.task.TokenVerifyTask;
import ae.gov.oblavex.app.brokers.task.UserAvailabilityTask;
import ae.gov.oblavex.app.brokers.task.ValidateCertificateTask;
import ae.gov.oblavex.app.brokers.task.ValidatePermitTask;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import registry.TestRegistry;

/** The app's broker calls, through its tasks and BrokerApi, against the registry's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrokersApiTest {
    /** Whether the last call's handler was told of a success (code 0) rather than a failure. */
    boolean succeeded;

    /** As App.onCreate does, with the stand-in's host (ApiUtil reads these once, on its first use). */
    @Before
    public void pointTheAppAtTheRegistry() {
        String host = TestRegistry.url().replace("http://", "");
        // All three endpoints share one scheme and host and differ only in path.
        ApiConfig.DefaultEndpoint.scheme = ApiConfig.TrakheesiEndpoint.scheme = ApiConfig.RtMobileEndpoint.scheme = "http";
        ApiConfig.DefaultEndpoint.host = ApiConfig.TrakheesiEndpoint.host = ApiConfig.RtMobileEndpoint.host = host;
        ApiConfig.DefaultEndpoint.path = "PropertiesWallet.Mobile.Server";
        ApiConfig.TrakheesiEndpoint.path = "Trakheesi.Mobile.Server";
        ApiConfig.RtMobileEndpoint.path = "RT.Mobile.Site";
        CachingHttpClient client = new CachingHttpClient();
        // Each test gets a new client, and the supplier returns that same instance on every use
        // within the test.
        ApiConfig.eresConfig = () -> client;
    }

    /** Runs the task as a screen does; answers what its handler got, failing on a network error. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    final <P, R extends BaseResponse<?>> R call(ApiTask<P, R> task, P... request) throws Exception {
        // An array holds the answer because the anonymous handler can only write through an
        // effectively final reference.
        Object[] got = new Object[1];
        task.cancellable = false;
        task.callWith(new ApiTask.DefaultResultHandler() {
            @Override
            public void onSuccess(BaseResponse<?> response, ApiTask<?, ?> t) {
                // Success and failure both set succeeded, but onError does not. After an error it
                // keeps the previous call's value, though call then throws anyway.
                succeeded = true;
                got[0] = response;
            }

            @Override
            public void onFailure(BaseResponse<?> response, ApiTask<?, ?> t) {
                succeeded = false;
                got[0] = response;
            }

            @Override
            public boolean onError(Throwable error, ApiTask<?, ?> t) {
                got[0] = error;
                return false;
            }
        }, request);
        // Each round sleeps before it idles, which gives the background work time to post its
        // result. The loop stops after 1000 rounds of 5 ms or so.
        for (int i = 0; i < 1000 && got[0] == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Anything other than a response, meaning a Throwable or null after a timeout, fails the
        // test, and the message names what came back.
        if (!(got[0] instanceof BaseResponse)) throw new AssertionError("no answer: " + got[0]);
        return (R) got[0];
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void searchAnswersOnlyTheBrokersThatMatch() throws Exception {
        BrokerSearchRequest all = new BrokerSearchRequest();
        all.setSearchType("3");
        all.setBrokerName("al");
        // Search type "3" with the name "al" matches brokers 1001 and 1003. Adding nationality 1
        // with "omar" leaves only 1003, and office 321 matches 1001 and 1002.
        assertEquals(List.of("1001", "1003"), numbers(all));
        BrokerSearchRequest nationals = new BrokerSearchRequest();
        nationals.setNationalityId("1");
        nationals.setBrokerName("omar");
        assertEquals(List.of("1003"), numbers(nationals));
        BrokerSearchRequest groupA = new BrokerSearchRequest();
        groupA.setOfficeName("321");
        assertEquals(List.of("1001", "1002"), numbers(groupA));
        all.setBrokerName("1004");
        assertEquals("a number finds its broker", List.of("1004"), numbers(all));
        all.setBrokerName("Nobody Here");
        // numbers relies on getBrokers being non-null even when nothing matches, since the loop
        // would otherwise throw NullPointerException.
        assertEquals(List.of(), numbers(all));
    }

    List<String> numbers(BrokerSearchRequest request) throws Exception {
        List<String> found = new ArrayList<>();
        for (Broker b : call(new SearchTask(app()), request).getResponse().getBrokers()) found.add(b.getBrokerNumber());
        return found;
    }

    @Test
    public void brokerCardAndAreaLookups() throws Exception {
        BrokerCardEntity card = call(new BrokerCardTask(app()), new BrokerCardRequest("1001")).getResponse();
        assertEquals("Group A", card.getBrokerCardType());
        assertEquals(Integer.valueOf(321), card.getOfficeNumber());
        assertTrue(card.getValidateUrl().endsWith("/BrokerCard/Validate?brokernumber=1001"));
        // An unknown broker number gives a null card, and the handler is told of a failure.
        assertNull(call(new BrokerCardTask(app()), new BrokerCardRequest("9999")).getResponse());
        assertFalse(succeeded);

        // The call passes no request, which the varargs parameter allows. The third area is the
        // one whose brokers are listed below, each with one transaction.
        List<AreaLookup> areas = call(new LookupTask(app())).getResponse();
        assertEquals("Marsa Dubai", areas.get(2).getName());
        List<String> brokers = new ArrayList<>();
        for (Broker b : call(new BrokersByAreaTask(app()), new BrokersByAreaRequest((int) areas.get(2).getIdentity()))
                .getResponse().getBrokers()) {
            brokers.add(b.getBrokerNumber() + ":" + b.getTransactionsCount());
        }
        assertEquals(List.of("1001:1", "1002:1", "1004:1"), brokers);
    }

    @Test
    public void registerThenVerifyATokenAndLogInByMobile() throws Exception {
        String mobile = "0502345678";
        Token found = byMobile(mobile);
        // A mobile that belongs to an unregistered broker still answers a token with the identity
        // and mobile that registration needs.
        assertEquals(LoginEnum.BROKER_NOT_REGISTERED, LoginEnum.getLoginEnum(found.getValidationErrors()));
        RegisterUserRequest register = new RegisterUserRequest();
        register.setIdentity(found.getIdentity());
        register.setUserName("priya.nair");
        register.setPassword("Secret@1");
        register.setMobileNo(found.getMobile());
        // This is the account id that the password sign-in and the mobile login must answer later.
        Integer account = call(new RegisterUserTask(app()), register).getResponse();

        // the registry's answer holds the token it sent
        Object sent = call(new GenerateTokenTask(app()), new GenerateTokenRequest(mobile)).getResponse();
        // The response's type is not used directly; the token comes from its "Value" property
        // after conversion to a JSON tree.
        String token = JsonUtils.gson.toJsonTree(sent).getAsJsonObject().get("Value").getAsString();
        call(new TokenVerifyTask(app()), new TokenVerifyRequest(mobile, token));
        assertTrue(succeeded);

        UserAvailabilityRequest signIn = new UserAvailabilityRequest("priya.nair", "Secret@1", "1");
        // Criteria "1" with a password is a sign-in, and it answers the account just registered.
        assertEquals("the password sign-in answers the SSO account", account,
                call(new UserAvailabilityTask(app()), signIn).getResponse().getIdentity());
        Token login = byMobile(mobile);
        assertEquals(LoginEnum.NO_ERRORS, LoginEnum.getLoginEnum(login.getValidationErrors()));
        assertEquals(account, UserFactory.create(login).getSSOAccountId());
        // Once registered, the same mobile logs in with no errors, and UserFactory builds a user
        // holding the new account and the office's authority id.
        assertEquals(Integer.valueOf(7321), UserFactory.create(login).getAuthorityId());
        // A token that differs from the one sent is refused.
        call(new TokenVerifyTask(app()), new TokenVerifyRequest(mobile, "12345x"));
        assertFalse("a wrong token is refused", succeeded);
    }

    @Test
    public void signInAndRegistrationRefusals() throws Exception {
        // Unknown mobiles and brokers whose office is not registered give different login errors.
        assertEquals(LoginEnum.NO_MATCH, LoginEnum.getLoginEnum(byMobile("0509999999").getValidationErrors()));
        assertEquals(LoginEnum.OFFICE_NOT_REGISTERED,
                LoginEnum.getLoginEnum(byMobile("0504567890").getValidationErrors()));
        // Criteria "0" checks only the user name: a taken name gives USERNAME_EXISTS and an unused
        // one USERNAME_NEW. Criteria "1" with a wrong password gives the mismatch.
        assertEquals(RegistrationEnum.USERNAME_EXISTS, availability("broker1", "", "0"));
        assertEquals(RegistrationEnum.MISMATCH_USERNAME_PASSWORD, availability("broker1", "wrong", "1"));
        assertEquals(RegistrationEnum.USERNAME_NEW, availability("nobody", "", "0"));
        RegisterUserRequest taken = new RegisterUserRequest();
        taken.setIdentity(3103);
        taken.setUserName("broker1");
        taken.setPassword("Secret@1");
        // Registering a user name that already exists fails even with a new identity.
        call(new RegisterUserTask(app()), taken);
        assertFalse("a user name is registered once", succeeded);
    }

    Token byMobile(String mobile) throws Exception {
        return call(new TokenLoginTask(app()), new TokenLoginRequest(mobile)).getResponse();
    }

    RegistrationEnum availability(String name, String password, String criteria) throws Exception {
        UserAvailabilityRequest request = new UserAvailabilityRequest(name, password, criteria);
        return RegistrationEnum.getRegistrationEnum(
                call(new UserAvailabilityTask(app()), request).getResponse().getValidationErrors());
    }

    @Test
    public void permitSavedIsListedWithItsDetailsAndFees() throws Exception {
        // Office 7321 may take permits, and the permit-all request for service 311 names two
        // documents to upload.
        assertTrue(call(new ValidatePermitTask(app()), new ValidatePermitRequest(7321)).getResponse());
        List<PermitDocuments> documents = call(new PermitDocumentTask(app()),
                new PermitDocumentRequest("311", PermitDocumentRequest.TYPE_PERMIT_ALL)).getResponse();
        assertEquals(2, documents.size());
        SavePermitRequest save = new SavePermitRequest("Creek Vista 2BR for sale", "311", "20001", "7321", "31");
        save.StartDate = "2027-03-01";
        List<String> picked = List.of("the undertaking's picture", "%PDF the title deed");
        for (int i = 0; i < 2; i++) {
            // The suffix comes from the file's index, so the picture is .jpg and the title deed is
            // .pdf, and each file holds its text from picked.
            File file = File.createTempFile("picked", i == 0 ? ".jpg" : ".pdf");
            Files.writeString(file.toPath(), picked.get(i));
            documents.get(i).localDoc = new UploadDoc(file.getPath(), false, null);
            save.PermitsDocuments.add(documents.get(i));
        }
        PermitDetails saved = call(new SavePermitTask(app()), save).getResponse();
        // The end date falls 29 days after StartDate, which matches the 30-day duration the
        // details report below.
        assertEquals("2027-03-30T00:00:00", saved.getEndDate());

        GetPermitsRequest list = new GetPermitsRequest();
        list.setSsoAccountID(20001);
        list.setPageIndex(0);
        list.setPageSize(2);
        List<Permits> page = call(new PermitsListTask(app()), list).getResponse();
        // The list is newest first, so the permit just saved opens page 0. isMoreData is true on
        // the first page when more permits exist.
        assertEquals(saved.getPermitID(), page.get(0).getPermitId());
        assertEquals("SMS/Company Service", page.get(0).getServiceName(false));
        assertTrue(page.get(0).isMoreData());
        assertFalse(page.get(0).isShowPaymentButton());
        list.setPageSize(100);
        List<Permits> all = call(new PermitsListTask(app()), list).getResponse();
        list.setPageSize(2);
        // pageIndex is read as an offset, not as a page number. With 5 permits, offset 3 returns
        // entries 3 and 4, which is the oldest two.
        list.setPageIndex(all.size() - 2); // an offset, as PermitsFragment sends it
        page = call(new PermitsListTask(app()), list).getResponse(); // the oldest two, whatever other tests saved
        assertEquals(all.get(all.size() - 2).getPermitId(), page.get(0).getPermitId());
        assertTrue("awaits payment", page.get(0).isShowPaymentButton());
        assertTrue("approved", page.get(1).isShowPrintButton());
        // The last page says it has no more data, and only the approved permit can be printed, to
        // a PDF path.
        assertFalse(page.get(1).isMoreData());
        assertTrue(call(new PrintPermitTask(app()), new PrintPermitRequest(PrintPermitRequest.PRINT_PERMIT,
                page.get(1).getPermitId())).getResponse().endsWith("/prints/permit-501.pdf"));
        // Printing the new permit fails because it is not approved.
        call(new PrintPermitTask(app()), new PrintPermitRequest(PrintPermitRequest.PRINT_PERMIT, saved.getPermitID()));
        assertFalse("not approved yet", succeeded);

        GetPermitDetailsRequest ask = new GetPermitDetailsRequest();
        ask.setPermitId(saved.getPermitID());
        PermitDetails details = call(new PermitDetailsTask(app()), ask).getResponse().get(0);
        // The saved permit's details report the SMS service, the 30-day duration and a "Submitted"
        // history entry.
        assertEquals(PermitServicesEnum.SMS, PermitServicesEnum.getEnum(details.getServiceDetails().getServiceId()));
        assertEquals("30/Days", details.getDurationName(false));
        assertEquals("Submitted", details.getPermitHistory().get(0).getStatusName(false));
        List<String> kept = new ArrayList<>();
        for (PermitDocuments d : details.getPermitsDocuments()) {
            // Each document's path is fetched with a new client, and the registry must give back
            // the exact text uploaded, in the order picked.
            kept.add(new CachingHttpClient().fetch(d.getDocumentDetails().get(0).getDocumentPath(), null, null));
        }
        assertEquals("the registry holds the picked files", picked, kept);

        FeesDetailsRequest fees = new FeesDetailsRequest();
        fees.setPermitId(saved.getPermitID());
        int total = 0;
        // Fees are fetched straight through BrokerApi on the test thread rather than through a
        // task, and their values must sum to 520.
        for (FeesDetails f : ApiUtil.createBrokerApi().getFeeDetails(fees).getResponse()) total += f.getFeeValue();
        assertEquals(520, total);
    }

    @Test
    public void permitAndCertificateValidatedAndUnknownOnesRefused() throws Exception {
        // A permit is refused for an office whose licence ended and for an unknown office.
        assertFalse("the office's licence ended",
                call(new ValidatePermitTask(app()), new ValidatePermitRequest(7455)).getResponse());
        assertFalse(call(new ValidatePermitTask(app()), new ValidatePermitRequest(1)).getResponse());

        CertificateValidationInfo unit = call(new ValidateCertificateTask(app()),
                new ValidateCertificateRequest("40512", "2024", "Unit", "Khalid Al Mansoori", "0")).getResponse();
        assertEquals("1201-0804", unit.getPropertyNumber());
        assertEquals("Al Khairan First", unit.getAreaDisplayName());
        assertTrue(unit.isValidatedFromBlockChain());
        CertificateValidationInfo land = call(new ValidateCertificateTask(app()),
                new ValidateCertificateRequest("18877", "2022", "Land", "", "0")).getResponse();
        assertEquals("#FDE89D", PropertyStatusEnum.getColor(land.getPropertyStatusId()));
        assertFalse(land.isValidatedFromBlockChain());

        // Naming someone other than the owner makes the validation fail.
        call(new ValidateCertificateTask(app()),
                new ValidateCertificateRequest("40512", "2024", "Unit", "Someone Else", "0"));
        assertFalse("another owner", succeeded);
        // An unknown certificate gives a null response, and the handler is told of a failure.
        assertNull(call(new ValidateCertificateTask(app()),
                new ValidateCertificateRequest("11111", "2024", "Unit")).getResponse());
        assertFalse(succeeded);
    }
}
