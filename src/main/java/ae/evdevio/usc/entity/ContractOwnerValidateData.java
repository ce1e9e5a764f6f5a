/*
 * Fields for validating a contract party by code and mobile number. Only ContractPartyId is
 * public; the rest are private.
 */
package ae.evdevio.usc.entity;

import java.util.List;

public class ContractOwnerValidateData extends BaseEntity {

    public Long ContractPartyId;


    private String MobileNumber;

    private String Code;

    private String ExpiryDate;
    private Long ContractId;
    private Boolean IsVerified;
    private Boolean IsAccepted;
    private String Identity;
    private String Description;
    private List<ae.evdevio.usc.entity.response.Error> Errors;

}
