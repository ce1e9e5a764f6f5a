/*
 * Holds one contact entry of a contract party: address, contact person names, email, phone,
 * mobile, PO box and a contact type, serialized by Gson. Party scans a list of these, using
 * isPrimary to find the primary contact and mobileNumber to find a mobile. The numeric contact
 * type id is converted to the ContactType enum on first read and cached.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.usc.entity.BaseEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartyContact extends BaseEntity
{
    @Expose
    @SerializedName(value = "Address")
    public String address;

    @Expose
    @SerializedName(value = "ContactPersonAr")
    public String contactPersonAr;

    @Expose
    @SerializedName(value = "ContactPersonEn")
    public String contactPersonEn;

    @Expose
    @SerializedName(value = "ContactPersonCountryId")
    private int contactPersonCountryId;

    @Expose
    @SerializedName(value = "ContactPersonNationalityId")
    private int contactPersonNationalityId;

    @Expose
    @SerializedName(value = "ContactPersonTitle")
    private String contactPersonTitle;

    @Expose
    @SerializedName(value = "ContactPersonProfission")
    private String contactPersonProfission;


    /**
     * LocaleStringPicker chooses between the English and Arabic contact person names.
     */
    public String getContactName()
    {
        return LocaleStringPicker.selectLocalized(contactPersonEn, contactPersonAr);
    }



    @Expose
    @SerializedName(value = "ContractPartyId")
    private long contractPartyId;

    @Expose
    @SerializedName(value = "Email")
    public String email;

    @Expose
    @SerializedName(value = "Fax")
    public String fax;

    /**
     * Read by Party.getPrimaryContact, which returns the first entry with this set.
     */
    @Expose
    @SerializedName(value = "IsPrimary")
    public boolean isPrimary;

    @Expose
    @SerializedName(value = "MobileCode")
    private String mobileCode;

    @Expose
    @SerializedName(value = "MobileCountryCode")
    private String mobileCountryCode;

    /**
     * Read by Party.getMobile, which skips entries whose value is blank.
     */
    @Expose
    @SerializedName(value = "MobileNumber")
    public String mobileNumber;

    @Expose
    @SerializedName(value = "ContactType")
    public int contactTypeId;

    public static enum ContactType
    {
        NONE(0),
        DOMEESTC(1),
        ABROAD(2),
        EMERGENCY(3);

        public final int id;

        ContactType(int id)
        {
            this.id = id;
        }

        /**
         * Linear scan; an id outside 0 to 3 gives null.
         */
        public static ContactType fromId(int id)
        {
            for(ContactType ct: values())
            {
                if(ct.id == id)
                {
                    return ct;
                }
            }
            return null;
        }
    }

    private ContactType contactType;

    /**
     * The conversion runs only while the cache is null. Later changes to contactTypeId are not
     * picked up once a type has been resolved.
     */
    public ContactType getContactType()
    {
        if(contactType == null)
        {
            contactType = ContactType.fromId(contactTypeId);
        }
        return this.contactType;
    }

    @Expose
    @SerializedName(value = "PartyContactRelationId")
    public int partyContactRelationId;

    @Expose
    @SerializedName(value = "PhoneCountryCode")
    private String phoneCountryCode;

    @Expose
    @SerializedName(value = "PhoneNumber")
    public String phoneNumber;

    @Expose
    @SerializedName(value = "PoBoxEmiratesId")
    public String poBoxEmiratesId;

    @Expose
    @SerializedName(value = "PoBoxNumber")
    public String poBoxNumber;
}
