/*
 * Permit-save payload exposed as public fields, so callers assign values directly instead of
 * through setters. The constructor fills five of them; every other String starts null,
 * PermitStatusId starts at 1 and PermitsDocuments starts as an empty list.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import ae.gov.oblavex.app.brokers.entity.PermitDocuments;

import java.util.ArrayList;
import java.util.List;

public class SavePermitRequest extends BaseRequest {

    public String ActionUserId;
    public String AdvertSms;
    public String AuthorityId;
    public String BuildingList;
    public String CompanyInformation;
    public String CreatedBy;
    public String CreatedDate;
    public String EndDate;
    public String ErrorMessageAr;
    public String ErrorMessageEn;
    public String ExhibitionNameAr;
    public String ExhibitionNameEn;
    public String ExihibtionReservation;
    public String ExihibtionReservationId;
    public String ExtensionData;
    public String HasError;
    public String ID;
    public String InternalRemarks;
    public String Location;
    public String ModifiedBy;
    public String ModifiedDate;
    public String NoOfParticipants;
    public String ParentPermitID;
    public String ParentServiceId;
    public String ParticipantId;
    public String ParticipantNameAr;
    public String ParticipantNameEn;
    public String PaymentModeId;
    public String PermitCategoryServiceId;
    public String PermitHistory;
    public String PermitID;
    public String PermitMembers;
    public String PermitNumber;
    public String PermitPropertyTypeId;
    public String PermitStatusAR;
    public String PermitStatusEn;
    public String PermitsDetail;
    public String PreviousMmemberExhbition;
    public String PrintRemarks;
    public String ProjectList;
    public String PropertyList;
    public String ReceiptDetail;
    public String ReceiptId;
    public String Remarks;
    public String RemarksStatus;
    public String RowCount;
    public String RowKeyValue;
    public String RowStatus;
    public String RowVersion;
    public String ServiceDetails;
    public String ServiceId;
    public String ShortUrl;
    public String StartDate;
    public String TabuCountryId;
    public String TabuEmariteId;
    public String TabuNationalityID;
    public String TransactionEndDate;
    public String TransactionStartDate;
    public String ValidationErrorsList;
    /**
     * PermitStatusId is a primitive int, so it can never be null and always holds a number, 1
     * until reassigned.
     */
    public int PermitStatusId = 1;
    /**
     * Starting with an empty ArrayList lets callers add PermitDocuments entries at once without a
     * null check; the field is public, though, so a caller can still replace it with null.
     */
    public List<PermitDocuments> PermitsDocuments = new ArrayList<>();

    /**
     * All five parameters are Strings, in the order advertSms, serviceId, actionUserId,
     * authorityId, parentServiceId, which differs from the assignment order below. Swapped
     * arguments still compile, so call sites must follow this order.
     */
    public SavePermitRequest(String advertSms, String serviceId, String actionUserId, String authorityId, String parentServiceId) {
        this.ActionUserId = actionUserId;
        this.ServiceId = serviceId;
        this.AdvertSms = advertSms;
        this.AuthorityId = authorityId;
        this.ParentServiceId = parentServiceId;
    }
}
