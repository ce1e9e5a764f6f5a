package ae.evdevio.usc.entity.contract;

import ae.evdevio.usc.entity.BaseEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The escrowee is referenced by party id or by broker id, depending on its type. Both ids are
 * serialized and only one is used.
 */
public class ContractEscrowee extends BaseEntity
{
    /**
     * Get escrowee id. based on escrowee type, will be a party id or broker id
     * @return escrowee id
     */
    public String getEscrowId()
    {
        // An unset or unknown type gives an empty string, never null.
        if(getType() == null)
        {
            return "";
        }
        switch (getType())
        {
            case SELLER:
                return this.partyId;

            case SELLER_BROKER:
                return this.brokerId;

            case BUYER_BROKER:
                return this.brokerId;

            default:
                return "";
        }
    }

    /**
     * Escrowee type
     */
    public enum EscroweeType
    {
        SELLER(1),
        SELLER_BROKER(2),
        BUYER_BROKER(3);

        public final int id;

        EscroweeType(int id) { this.id = id; }

        /**
         * Returns null for any id other than 1–3, including the int default 0.
         */
        public static EscroweeType fromId(int id)
        {
            for (EscroweeType type : values())
            {
                if (type.id == id)
                {
                    return type;
                }
            }
            return null;
        }
    }

    private EscroweeType mType;

    /* backing fields */
    @Expose
    @SerializedName(value = "EscrowPartyTypeId")
    private int escrowPartyTypeId;

    /**
     * Party (seller) id, applicable for seller escrowee type
     */
    @Expose
    @SerializedName(value = "PartyId")
    public String  partyId;

    /**
     * Broker id, applicable for seller broker, buyer broker escrowee types
     */
    @Expose
    @SerializedName(value = "BrokerId")
    public String brokerId;

    /**
     * Set escrow id (party id or broker id, based on escrowee type)
     * @param id escrow id
     */
    public void setEscrowId(final String id)
    {
        // With no resolvable type, the id is dropped. Set the type before the id.
        if(getType() != null)
        {
            switch (getType())
            {
                case SELLER:
                    this.partyId = id;
                    break;

                case SELLER_BROKER:
                    this.brokerId = id;
                    break;

                case BUYER_BROKER:
                    this.brokerId = id;
                    break;
            }
        }
    }

    public EscroweeType getType()
    {
        if(mType == null)
        {
            // The enum is cached on first read. A later change to escrowPartyTypeId alone does not
            // refresh it; setType updates both.
            mType = EscroweeType.fromId(escrowPartyTypeId);
        }
        return mType;
    }

    public void setType(EscroweeType t)
    {
        // A null argument throws NullPointerException here, because mType.id is read.
        mType = t;
        escrowPartyTypeId = mType.id;
    }

    /**
     * validation errors
     */
    @Expose
    @SerializedName(value = "Errors")
    public List<ae.evdevio.usc.entity.response.Error> errors;

}
