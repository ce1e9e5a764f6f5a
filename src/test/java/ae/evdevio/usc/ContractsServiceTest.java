/*
 * Runs the contracts library's tasks and controllers against the backend that UscTestApp
 * configures, and turns each asynchronous answer into a plain return value that the tests assert
 * on. Before each test a new ContractHost activity is created. It is the context every task gets,
 * and its shown list collects what controller listeners deliver. The call helper runs the main
 * looper until a listener answers, and myContracts flattens the broker's contract list into
 * "number type status" strings. All tests share one backend, so the submit and cancel tests change
 * what the listing test sees, and the listing test therefore reads the seeded contracts from the
 * end of the list.
 */
package ae.evdevio.usc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ae.evdevio.usc.controllers.ContractController;
import ae.evdevio.usc.controllers.DocumentController;
import ae.evdevio.usc.controllers.LookupCache;
import ae.evdevio.usc.controllers.ContractSubmitListener;
import ae.evdevio.usc.entity.BrokerParty;
import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.Contract;
import ae.evdevio.usc.entity.ContractOwnerValidateData;
import ae.evdevio.usc.entity.ContractStatus;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.Filter;
import ae.evdevio.usc.entity.ULookup;
import ae.evdevio.usc.entity.request.BaseRequest;
import ae.evdevio.usc.entity.request.ContractActionRequest;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.request.FilterRequest;
import ae.evdevio.usc.entity.request.FilteredContractRequest;
import ae.evdevio.usc.entity.request.FindContractRequest;
import ae.evdevio.usc.entity.request.PaginatedContractRequest;
import ae.evdevio.usc.entity.request.ValidateCertificateRequest2;
import ae.evdevio.usc.entity.response.BaseResponse;
import ae.evdevio.usc.entity.response.ContractListResponse;
import ae.evdevio.usc.entity.response.Error;
import ae.evdevio.usc.entity.response.WrapperContractResponse;
import ae.evdevio.usc.task.BaseTask;
import ae.evdevio.usc.task.ContractUploadTask;
import ae.evdevio.usc.task.FilterTask;
import ae.evdevio.usc.task.FindContractTask;
import ae.evdevio.usc.task.FindContractTaskAlt;
import ae.evdevio.usc.task.MyContractTask;
import ae.evdevio.usc.task.ValidateCertificateTask;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * UscTestApp is the application, so each test's app points the library at the test backend and
 * rebuilds the library's caches for itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UscTestApp.class)
public class ContractsServiceTest {
    /**
     * This is the context handed to every task, and its shown list is where ContractSubmitListener
     * and submitAction put their results (a Contract or a List of Error).
     */
    ContractHost host;

    @Before
    public void open() {
        // A new activity per test means tests that read host.shown can start at index 0.
        host = Robolectric.setupActivity(ContractHost.class);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <R extends BaseResponse> R call(BaseTask task, BaseRequest request) {
        // This is a list rather than a local value because the anonymous listener can only add to
        // an effectively final holder, and only the first entry is ever read.
        List<Object> out = new ArrayList<>();
        task.executeWith(new BaseTask.DefaultResultListener() {
            @Override
            public void onSuccess(BaseResponse response, BaseTask t) {
                out.add(response);
            }

            @Override
            public void onFailure(BaseResponse response, BaseTask t) {
                out.add(response);
            }

            @Override
            public boolean onError(Throwable error, BaseTask t) {
                out.add(error);
                return true;
            }
        }, request);
        UscTestApp.await(() -> !out.isEmpty());
        if (out.get(0) instanceof Throwable) throw new AssertionError((Throwable) out.get(0));
        return (R) out.get(0);
    }

    /**
     * The request uses the ids 20001 and 1001, which are the values UscTestApp.getBrokerInfo
     * gives. The result holds one string per contract on the page plus a final "of N" entry with
     * the total, so a page of 3 returns 4 strings.
     */
    List<String> myContracts(long page, long size) {
        ContractListResponse r = call(new MyContractTask(host), new PaginatedContractRequest("20001", "1001", page, size, ""));
        List<String> numbers = new ArrayList<>();
        r.getResponse().Data.forEach(c -> numbers.add(c.contractNumber + " " + c.getContractType() + " " + c.getStatus()));
        // This trailing count entry is why callers subtract one from the size to get the number of
        // contracts.
        numbers.add("of " + r.getResponse().Count);
        return numbers;
    }

    /**
     * Messages are joined with no separator, so two errors read as one string and an empty list
     * gives "".
     */
    static String messages(List<? extends Error> errors) {
        StringBuilder all = new StringBuilder();
        errors.forEach(e -> all.append(e.errorMessage));
        return all.toString();
    }

    @Test
    public void myContractsListTheBrokersContractsAPageAtATime() {
        // newest first: contracts the other tests submit come before the seeded ones, a cancel changes 100000002
        List<String> all = myContracts(1, 99);
        // n is the index of the "of" entry. Indexes n-4, n-3 and n-1 are checked, and n-2 is
        // skipped because its status depends on whether the cancel test has already run.
        int n = all.size() - 1;
        assertEquals(List.of("300000001 CONTRACT_F PENDING", "200000001 CONTRACT_B ACTIVE"), all.subList(n - 4, n - 2));
        assertEquals("100000001 CONTRACT_A ACTIVE", all.get(n - 1));
        // The first page with size 3 must equal the first three entries of the full list, which
        // checks both order and page size.
        assertEquals(all.subList(0, 3), myContracts(1, 3).subList(0, 3));
        // Page 2 covers entries 3 to 5. When there are fewer than six contracts it is clipped, so
        // with n = 5 it compares all.subList(3, 5) with the first two of page 2.
        assertEquals(all.subList(3, Math.min(6, n)), myContracts(2, 3).subList(0, Math.min(6, n) - 3));

        // This filtered request returns a single contract, the one the full listing shows as
        // ACTIVE.
        ContractListResponse active = call(new MyContractTask(host), new FilteredContractRequest("20001", "2", "2"));
        assertEquals(1, active.getResponse().Data.size());
        assertEquals("200000001", active.getResponse().Data.get(0).contractNumber);
    }

    @Test
    public void contractSearchFindsTheBrokersPendingRequests() {
        FilterRequest search = new FilterRequest();
        search.addFilters(new Filter(Filter.BROKER_NUMBER, "1001"), null);
        // The search is narrowed only by broker number, and the two pending requests come back in
        // the order the assertion fixes.
        WrapperContractResponse found = call(new FilterTask(host), search);
        List<String> numbers = new ArrayList<>();
        found.getResponse().Contracts.forEach(c -> numbers.add(c.contractNumber + " " + c.requester.name));
        assertEquals(List.of("400000001 Omar Youssef", "500000001 Layla Ibrahim"), numbers);
    }

    /**
     * filters is a flat list of name and value pairs. An odd count makes filters[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    static FindContractRequest find(String action, String... filters) {
        FindContractRequest request = new FindContractRequest(action);
        for (int i = 0; i < filters.length; i += 2) request.addFilters(new Filter(filters[i], filters[i + 1]));
        return request;
    }

    @Test
    public void findContractVerifiesTheOwnerThenValidatesTheToken() {
        BaseResponse<ContractOwnerValidateData> owner = call(new FindContractTaskAlt(host),
                find("verify_owner", "contract_number", "100000001", "mobile_number", "971504445566"));
        assertEquals(7001L, (long) owner.getResponse().ContractPartyId);
        // The test reads the code from the "Code" property of the JSON that the response's
        // toString yields.
        String code = JsonParser.parseString(owner.getResponse().toString()).getAsJsonObject().get("Code").getAsString();

        // Appending "1" always makes the token differ from the one issued, so the answer carries
        // an error and no contract.
        BaseResponse<Contract> wrong = call(new FindContractTask(host),
                find("verify_token", "contract_number", "100000001", "party_id", "7001", "token", code + "1"));
        assertNull(wrong.getResponse());
        assertEquals("The token is not valid", messages(wrong.getErrors()));

        // The explicit cast is needed because a chained getResponse gives call no target type, so
        // R would fall back to raw BaseResponse and getResponse would return Object.
        Contract found = ((BaseResponse<Contract>) call(new FindContractTask(host),
                find("verify_token", "contract_number", "100000001", "party_id", "7001", "token", code))).getResponse();
        assertEquals("Mariam Saeed Al Falasi", found.associatedParties.get(0).getName());
        // A contract number with no match gives a null response rather than an exception.
        assertNull("a wrong number has no owner", ((BaseResponse<?>) call(new FindContractTaskAlt(host),
                find("verify_owner", "contract_number", "100000009", "mobile_number", "971504445566"))).getResponse());
    }

    @Test
    public void newContractIsSubmittedThenListedInMyContracts() {
        ValidateCertificateRequest2 certificate = new ValidateCertificateRequest2();
        certificate.certificateNumber = "5678";
        certificate.certificateYear = "2018";
        certificate.partyType = "1";
        certificate.passportNumber = "P1234567";
        // Validating the certificate answers a Contract that is already filled from the registry
        // record. It is then completed with broker 1001, the app's broker, as seller broker.
        Contract contract = ((BaseResponse<Contract>) call(new ValidateCertificateTask(host), certificate)).getResponse();
        BrokerParty broker = new BrokerParty();
        broker.setBrn("1001");
        contract.associatedSellerBrokers = new ArrayList<>(List.of(broker));
        ContractController controller = ContractController.getInstance();
        controller.reset();
        controller.contract = contract;
        controller.contractType = ContractType.CONTRACT_A;
        Contract built = controller.buildContract(host, true);
        // The status is set after buildContract, so the listing below shows the contract as
        // PENDING.
        built.contractStatusId = ContractStatus.PENDING.id;

        // ContractSubmitListener puts the saved contract into host.shown, which is what the wait
        // below watches for.
        new ContractUploadTask(host).executeWith(new ContractSubmitListener(controller, host), new ContractRequest(built));
        UscTestApp.await(() -> !host.shown.isEmpty());
        Contract saved = (Contract) host.shown.get(0);
        assertEquals("100000005", saved.contractNumber);
        // Because the list is newest first, a page of size 1 holds only the new contract. The
        // total counts the seeded contracts plus this one.
        assertEquals(List.of("100000005 CONTRACT_A PENDING", "of 6"), myContracts(1, 1));
    }

    @Test
    public void contractActionChangesTheContractStatus() {
        ContractController.getInstance().submitAction(host, ContractActionRequest.forAction(ContractActionRequest.CANCEL_CONTRACT)
                .withContractNumber("100000002").withRole(4).withBrokerId("9001"));
        UscTestApp.await(() -> !host.shown.isEmpty());
        // The controller delivers the updated contract into host.shown, and the listing confirms
        // the backend kept the change.
        assertEquals(ContractStatus.CANCELED, ((Contract) host.shown.get(0)).getStatus());
        assertTrue(myContracts(1, 99).contains("100000002 CONTRACT_A CANCELED"));

        ContractController.getInstance().submitAction(host, ContractActionRequest.forAction(ContractActionRequest.CANCEL_CONTRACT)
                .withContractNumber("100000003").withRole(4).withBrokerId("9001"));
        // The second action's result is the second entry. This time it is the error list, because
        // broker 9001 is not a party of 100000003.
        UscTestApp.await(() -> host.shown.size() > 1);
        assertEquals("9001 is not a party of contract 100000003", messages((List<Error>) host.shown.get(1)));
    }

    @Test
    public void lookupsAndDocumentsFillTheirCaches() {
        LookupCache lookups = LookupCache.getInstance(host.getApplication());
        lookups.fetchAndCache("COUNTRIES");
        lookups.fetchAndCache("wallet_property_types");
        File cached = new File(host.getApplication().getCacheDir(), "lookups_cache");
        // Each lookup type is cached as its lower-cased name plus .json under lookups_cache, so
        // COUNTRIES becomes countries.json. The wait ends only when both files exist.
        UscTestApp.await(() -> new File(cached, "countries.json").exists() && new File(cached, "wallet_property_types.json").exists());
        List<String> names = new ArrayList<>();
        for (ULookup l : lookups.getLookups("COUNTRIES")) names.add(l.getName());
        for (ULookup l : lookups.getLookups("wallet_property_types")) names.add(l.getName());
        // The lookups come back in the order fetched, and within each type in the order asserted.
        assertEquals(List.of("India", "Saudi Arabia", "United Arab Emirates", "United Kingdom",
                "Land", "Building", "Unit", "Villa"), names);

        DocumentController documents = DocumentController.getInstance(host.getApplication());
        List<String> done = new ArrayList<>();
        // The callback adds to done, which the wait below watches to know the refresh has
        // finished.
        documents.refreshDocuments(host, () -> done.add("done"), false);
        UscTestApp.await(() -> !done.isEmpty());
        BuyerInfo.Buyer buyer = new BuyerInfo.Buyer();
        // loadDocuments returns the two authority documents and also attaches the one required
        // document to the buyer.
        assertEquals(2, documents.loadDocuments(buyer, DocumentController.DocumentLookup.AUTHORITIES).size());
        assertEquals(1, buyer.associatedDocuments.size());
        assertTrue(buyer.associatedDocuments.get(0).IsRequired);
    }
}
