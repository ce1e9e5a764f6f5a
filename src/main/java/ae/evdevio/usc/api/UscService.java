package ae.evdevio.usc.api;

import ae.evdevio.annotations.ParamKey;
import ae.evdevio.annotations.ScreenName;
import ae.evdevio.usc.entity.request.ContractAValidateRequest;
import ae.evdevio.usc.entity.request.ContractActionRequest;
import ae.evdevio.usc.entity.request.ContractInfoRequest;
import ae.evdevio.usc.entity.request.ContractRequest;
import ae.evdevio.usc.entity.request.DownloadContractRequest;
import ae.evdevio.usc.entity.request.FilterRequest;
import ae.evdevio.usc.entity.request.FindContractRequest;
import ae.evdevio.usc.entity.request.MyContractRequest;
import ae.evdevio.usc.entity.request.ParticipantSearchRequest;
import ae.evdevio.usc.entity.request.PersonDocumentRequest;
import ae.evdevio.usc.entity.request.RTDocumentRequest;
import ae.evdevio.usc.entity.request.ULookupRequest;
import ae.evdevio.usc.entity.request.USCEIDDetailsRequest;
import ae.evdevio.usc.entity.request.ValidateCertificateRequest2;
import ae.evdevio.usc.entity.request.ValidateProcedureRequest;
import ae.evdevio.usc.entity.response.ContractAValidateResponse;
import ae.evdevio.usc.entity.response.ContractFTermsResponse;
import ae.evdevio.usc.entity.response.ContractListResponse;
import ae.evdevio.usc.entity.response.ContractResponse;
import ae.evdevio.usc.entity.response.DownloadContractResponse;
import ae.evdevio.usc.entity.response.FindContractValidateResponse;
import ae.evdevio.usc.entity.response.FindContractVerifyResponse;
import ae.evdevio.usc.entity.response.ParticipantSearchResponse;
import ae.evdevio.usc.entity.response.RTDocumentResponse;
import ae.evdevio.usc.entity.response.ULookupResponse;
import ae.evdevio.usc.entity.response.USCEIDResponse;
import ae.evdevio.usc.entity.response.ValidateCertificateResponse;
import ae.evdevio.usc.entity.response.ValidateProcedureResponse;
import ae.evdevio.usc.entity.response.WrapperContractResponse;

/**
 * Interface for service which interacts with a server.
 */
public interface UscService {
    /**
     * Validates contract A details.
     *
     * @param request containing data for request.
     * @return contract A validation response.
     */
    @ScreenName("SellContract")
    ContractAValidateResponse validateContractA(ContractAValidateRequest request);

    /**
     * Gets list of user's contracts.
     *
     * @param request containing data for request.
     * @return list of user's contracts.
     */
    @ScreenName("SellContract")
    ContractListResponse getMyContracts(MyContractRequest request);

    /**
     * Performs Contract corresponding action.
     *
     * @param request containing data for request.
     * @return contract response.
     */
    @ParamKey("service")
    ContractResponse performContractAction(ContractActionRequest request);

    /**
     * Gets contract details.
     *
     * @param request containing data for request.
     * @return contract details response.
     */
    @ScreenName("SellContract")
    ContractResponse getContractInfo(ContractInfoRequest request);

    /**
     * Sends a sell contract request.
     *
     * @param request containing data for request.
     * @return contract response.
     */
    @ParamKey("SellContract")
    ContractResponse sellContract(ContractRequest request);

    /**
     * Downloads contract.
     *
     * @param request containing data for request.
     * @return download contract response.
     */
    @ScreenName("PrintContract")
    DownloadContractResponse downloadContract(DownloadContractRequest request);

    /**
     * Finds contract and then verify it.
     *
     * @param request containing data for request.
     * @return find contract response.
     */
    @ParamKey("service")
    FindContractVerifyResponse findContractVerify(FindContractRequest request);

    /**
     * Finds contract and then validate it.
     *
     * @param request containing data for request.
     * @return find contract response.
     */
    @ParamKey("service")
    FindContractValidateResponse findContractValidate(FindContractRequest request);

    /**
     * Performs "U" lookup.
     *
     * @param request containing data for request.
     * @return lookup "U" response.
     */
    @ScreenName("lookups")
    ULookupResponse lookupU(ULookupRequest request);

    /**
     * Gets details for a USC EID.
     *
     * @param request containing data for request.
     * @return EID details response.
     */
    @ScreenName("lookups")
    USCEIDResponse getUscEidDetails(USCEIDDetailsRequest request);

    /**
     * Gets list of documents for the requested lookup.
     *
     * @param request containing data for request.
     * @return list of documents.
     */
    @ScreenName("Lookups")
    RTDocumentResponse getRtDocument(RTDocumentRequest request);

    /**
     * Gets list of person documents.
     *
     * @param request containing data for request.
     * @return list of documents.
     */
    @ScreenName("Lookups")
    RTDocumentResponse getPersonDocument(PersonDocumentRequest request);

    /**
     * Gets a list of users satisfying a criteria.
     *
     * @param request containing data for request.
     * @return list of users satisfying a criteria.
     */
    @ScreenName("Lookups")
    ParticipantSearchResponse searchParticipants(ParticipantSearchRequest request);

    /**
     * Validates certificate.
     *
     * @param request containing data for request.
     * @return validate certificate response.
     */
    @ScreenName("SellContract")
    ValidateCertificateResponse validateCertificate(ValidateCertificateRequest2 request);

    /**
     * validate procedure
     *
     * @param  request validate procedure request.
     * @return validate procedure response.
     */
    @ScreenName("SellContract")
    ValidateProcedureResponse validateProcedure(ValidateProcedureRequest request);

    /**
     * Search the contracts
     *
     * @param  request the contract request.
     * @return  contract list.
     */
    @ParamKey("SearchContract")
    WrapperContractResponse searchContracts(FilterRequest request);

    /**
     * Gets the contract terms
     *
     * @param contractType the request contract type.
     * @return contract terms.
     */
    @ParamKey("TermCondtions")
    ContractFTermsResponse getContractTerms(ContractRequest contractType);
}
