/*
 * Document-query request whose constructor sets only ServiceTypeId and SearchType. The class has
 * no setters and no asParams override, so every other field stays null for the life of the object.
 */
package ae.gov.oblavex.app.brokers.entity.request;

public class PermitDocumentRequest extends BaseRequest {

    public static final String TYPE_PERMIT_DOCUMENT = "2";
    public static final String TYPE_PERMIT_ALL = "0";
    public static final String TYPE_PERMIT_IMAGE_COPY = "1";

    public static final int DOC_UNDER_ID = 23;
    public static final int DOC_AD_ID = 93;

    private String ActivityId;
    private String ApplicationId;
    private String ChangeLicenseUserId;
    private String CompanyActivity;
    private String CompanyMembers;
    private String CountryGroups;
    private String DocumentModuleTypes;
    private String ParticipantId;
    private String ParticipantTypeId;
    private String PermitId;
    private String PermitPropertyID;
    private String PersonMembers;
    private String ProjectId;
    private String PropertyId;
    private final String ServiceTypeId;
    private final String SearchType;
    private String TabuApplicationId;
    private String TabuParticipantId;

    /**
     * Both arguments are stored as given; nothing here checks them, so a null leaves that final
     * field null.
     */
    public PermitDocumentRequest(String serviceTypeId, String searchType) {

        this.ServiceTypeId = serviceTypeId;
        this.SearchType = searchType;
    }
}
