/*
 * Represents one party of a contract, a person, authority or broker in a role such as seller or
 * buyer, together with its contacts, documents, signature details and escrow flag. Numeric ids
 * received from JSON (party type, role, signature mode) are converted to enums on first read and
 * cached in fields that are not marked @Expose. As an Escrowable, a party always presents itself
 * as a seller escrowee identified by entityId. Contact lookups scan contactDetails, and the
 * contract sign status is read from the three-state isContractAccepted flag.
 */
package ae.evdevio.usc.entity.contract;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.entity.BaseBlockData;
import ae.evdevio.usc.entity.BuyerInfo;
import ae.evdevio.usc.entity.ContractType;
import ae.evdevio.usc.entity.LocaleValue;
import ae.evdevio.usc.entity.RTDocument;
import ae.evdevio.usc.entity.ValidationError;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.DocumentsHelper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * BuyerDocumentsHolder is served by associatedDocuments through getBuyerDocuments and
 * setBuyerDocuments.
 */
public class Party extends BaseBlockData implements Escrowable, DocumentsHelper.BuyerDocumentsHolder
{
    /**
     * Returns null for every contract type, so a party has no block fragment of its own here.
     */
    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type)
    {
        return null;
    }

    /**
     * Ids are not consecutive: BROKER is 4 and no constant has 3, so fromId(3) returns null.
     */
    public enum PartyType
    {
        NONE(0),
        PERSON(1),
        AUTHORITY(2),
        BROKER(4);

        public final int id;

        PartyType(int id)
        {
            this.id = id;
        }

        public static PartyType fromId(int id)
        {
            for(PartyType fs: values())
            {
                if(fs.id == id)
                {
                    return fs;
                }
            }
            return null;
        }
    }

    /**
     * Cache of partyTypeId as an enum, set on the first getPartyType call.
     */
    private PartyType partyType;

    @Expose
    @SerializedName(value = "PartyType")
    public int partyTypeId;

    @Expose
    @SerializedName(value = "FullNameEn")
    public String fullNameEn;

    @Expose
    @SerializedName(value = "FullNameAr")
    public String fullNameAr;

    @Expose
    @SerializedName(value = "EntityId")
    public String entityId;

    @Expose
    @SerializedName(value = "ParticipantNumber")
    public String participantNumber;

    public static final long COUNTRY_UAE = 1;

    @Expose
    @SerializedName(value = "ParticipantId")
    private String participantId;

    @Expose
    @SerializedName(value = "CanBrokerEdit")
    public boolean brokerEditable;

    /* backing field */
    @Expose
    @SerializedName(value = "PartyRole")
    public int partyRoleId;

    /**
     * Cache of partyRoleId as an enum, set on the first getPartyRole call.
     */
    private PartyRole partyRole;

    /**
     * True only when the resolved role is SELLER; an unknown role id gives null and so false.
     */
    public boolean isAvailableForContractFEscrow()
    {
        return this.getPartyRole() == PartyRole.SELLER;
    }

    @Override
    public String getEscrowDisplayName()
    {
        // LocaleStringPicker chooses between the English and Arabic full names.
        return LocaleStringPicker.selectLocalized(this.fullNameEn, this.fullNameAr);
    }

    @Override
    public ContractEscrowee.EscroweeType getEscrowType()
    {
        // Always SELLER, whatever the party's role. With ContractEscrowee, a SELLER type stores
        // the escrow id in partyId, here taken from entityId.
        return ContractEscrowee.EscroweeType.SELLER;
    }

    @Override
    public String getEscrowId()
    {
        return this.entityId;
    }

    /**
     * Serialized as IsEscrowee, and read and written through the Escrowable methods below.
     */
    @Expose
    @SerializedName(value = "IsEscrowee")
    private boolean mIsEscrowee;

    @Override
    public boolean isEscrowee()
    {
        return mIsEscrowee;
    }

    @Override
    public void setEscrowee(boolean escrowee)
    {
        this.mIsEscrowee = escrowee;
    }

    /**
     * Role ids from 0 to 5; fromId returns null for anything else.
     */
    public enum PartyRole
    {
        NONE(0),
        SELLER(1),
        BUYER(2),
        SIGNING_PARTY(3),
        LESSEE(4),
        MORTGAGEE(5);

        public final int id;

        PartyRole(int id)
        {
            this.id = id;
        }

        public static PartyRole fromId(int id)
        {
            for(PartyRole pr: values())
            {
                if(pr.id == id)
                {
                    return pr;
                }
            }
            return null;
        }
    }


    @Expose
    @SerializedName(value = "PartyUrl")
    public String partyUrl;

    @Expose
    @SerializedName(value = "BuyingAreaShare")
    public float buyingAreaShare;

    @Expose
    @SerializedName(value = "SellerAreaActualShare")
    public float sellerAreaActualShare;

    @Expose
    @SerializedName(value = "IsPrimary")
    public boolean isPrimary;

    @Expose
    @SerializedName(value = "RowStateId")
    public int rowStateId;

    /** associated person information */
    @Expose
    @SerializedName(value = "AssociatedPerson")
    public Person associatedPerson;

    /** associated authority information */
    @Expose
    @SerializedName(value = "AssociatedAuthority")
    public Authority associatedAuthority;

    /**
     * passcode to be sent to signer
     */
    @Expose
    @SerializedName(value = "SignatureCode")
    public String signatureCode;

    /**
     * passcode expiry date
     */
    @Expose
    @SerializedName(value = "SignatureCodeExpiry")
    public DateTime signatureCodeExpiry;

    @Expose
    @SerializedName(value = "IsValidated")
    public boolean isValidated;

    @Expose
    @SerializedName(value = "SignatureDate")
    public DateTime signatureDate;

    @Expose
    @SerializedName(value = "IsUndertakingAccepted")
    public boolean isUndertakingAccepted;

    /**
     * Boxed Boolean so it can hold three states; getSignStatus reads null as pending.
     */
    @Expose
    @SerializedName(value = "IsContractAccepted")
    public Boolean isContractAccepted;

    /**
     * Contact information
     */
    @Expose
    @SerializedName(value = "ContactDetails")
    public List<PartyContact> contactDetails;

    @Expose
    @SerializedName(value = "SellingAreaShare")
    public Float sellingAreaShare;

    @Expose
    @SerializedName(value = "BuyingSharePercent")
    public Float buyingSharePercent;

    @Expose
    @SerializedName(value = "ContractId")
    public String contractId;

    /**
     * Manual signature information
     */
    @Expose
    @SerializedName(value = "ManualSignatureUserId")
    public String manualSignatureUserId;

    @Expose
    @SerializedName(value = "ManualSignatureUserName")
    public String manualSignatureUserName;

    @Expose
    @SerializedName(value = "SignatureMode")
    public int signatureModeId;

    /**
     * Cache of signatureModeId, filled by getSignatureMode.
     */
    private SignatureMode signatureMode;

    /**
     * Application-side field used to keep track of the original buyer; not serialized.
     */
    public BuyerInfo.Buyer original;

    /**
     * List of validation errors.
     */
    @Expose
    @SerializedName(value = "Errors")
    private List<ValidationError> errors;

    /**
     * The cache is filled once. Later changes to the public partyRoleId are not seen unless
     * partyRole is still null, which happens when the id had no matching role.
     */
    public PartyRole getPartyRole()
    {
        if(this.partyRole == null)
        {
            this.partyRole = PartyRole.fromId(partyRoleId);
        }
        return this.partyRole;
    }

    /**
     * Same caching as getPartyRole. Example: partyTypeId 2 gives AUTHORITY.
     */
    public PartyType getPartyType()
    {
        if (partyType == null)
        {
            partyType = PartyType.fromId(partyTypeId);
        }
        return partyType;
    }

    /**
     * Same caching as getPartyRole, for ids 0 to 2.
     */
    public SignatureMode getSignatureMode()
    {
        if (signatureMode == null)
        {
            signatureMode = SignatureMode.fromId(signatureModeId);
        }
        return signatureMode;
    }

    /**
     * Returns the first contact flagged isPrimary, in list order. It returns null when the list is
     * null or empty, or when no contact is primary.
     */
    public PartyContact getPrimaryContact()
    {
        if (contactDetails != null && contactDetails.size() > 0)
        {
            for (PartyContact pc : contactDetails)
            {
                if (pc.isPrimary)
                {
                    return pc;
                }
            }
        }
        return null;
    }

    public String getName()
    {
        return new LocaleValue(fullNameEn, fullNameAr).getValue();
    }

    /**
     * Returns the first non-blank mobile number in list order, which need not be the primary
     * contact's. It returns null when no contact has one.
     */
    public CharSequence getMobile()
    {
        if (contactDetails != null && contactDetails.size() > 0)
        {
            for (PartyContact pc : contactDetails)
            {
                if(!TextUtils2.isBlank(pc.mobileNumber, false))
                {
                    return pc.mobileNumber;
                }
            }
        }
        return null;
    }

    @Override
    public List<RTDocument> getBuyerDocuments()
    {
        return associatedDocuments;
    }

    @Override
    public void setBuyerDocuments(List<RTDocument> documents)
    {
        this.associatedDocuments = documents;
    }

    @Expose
    @SerializedName(value = "AssociatedDocuments")
    public List<RTDocument> associatedDocuments;

    /**
     * Contract Signature status enum
     */
    public enum CAStatus
    {
        /**
         * Pending
         */
        PENDING(1),
        /**
         * Accepted
         */
        ACCEPTED(2),
        /**
         * Rejected
         */
        REJECTED(3);

        public final int id;

        CAStatus(final int id)
        {
            this.id = id;
        }

        /**
         * Linear scan; an id outside 1 to 3 gives null.
         */
        public static CAStatus fromId(final int id)
        {
            for (CAStatus caStatus : values())
            {
                if (caStatus.id == id)
                {
                    return caStatus;
                }
            }
            return null;
        }
    }

    /**
     * Derived only from isContractAccepted: null gives PENDING, true gives ACCEPTED and false
     * gives REJECTED. The CAStatus ids are not consulted here.
     */
    public CAStatus getSignStatus()
    {
        if (isContractAccepted != null)
        {
            if (isContractAccepted)
            {
                return CAStatus.ACCEPTED;
            }
            else
            {
                return CAStatus.REJECTED;
            }
        }
        else
        {
            return CAStatus.PENDING;
        }
    }

    public enum SignatureMode
    {
        NONE(0),
        MANUAL(1),
        ONLINE(2);

        public final int id;

        SignatureMode(int i)
        {
            id = i;
        }

        /**
         * Linear scan; an id outside 0 to 2 gives null.
         */
        public static SignatureMode fromId(int id)
        {
            for (SignatureMode value : values())
            {
                if (value.id == id)
                {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Fixed name used as this block's tracking label.
     */
    @Override
    public String getTrackingName() {
        return "Party";
    }
}
