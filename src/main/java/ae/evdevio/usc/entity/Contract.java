/*
 * Represents a contract as exchanged in JSON, with Gson annotations giving each field's wire name,
 * and turns it into or out of a transport string that is plain JSON or gzip plus Base64. It also
 * works out how the current user relates to a CONTRACT_F contract. A broker number or entity id is
 * matched against the broker and party lists, and the result is cached in mCFRelation. When that
 * cache is NOT_SET, getContractFRelation rebuilds it from the saved broker info. Helper methods
 * gather brokers, buyers and escrow candidates from the same lists, and some getters lazily derive
 * enums from stored ids.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.BaseApplication;
import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.android.framework.utils.RandomUtils;
import ae.evdevio.android.framework.utils.StreamUtils;
import ae.evdevio.callback.Callback;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.java.utils.Log2;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.ActivityClasses;
import ae.evdevio.usc.BrokerInfo;
import ae.evdevio.usc.UscApplication.UscAppAccessor;
import ae.evdevio.usc.controllers.Escrowable;
import ae.evdevio.usc.entity.contract.ContractEscrowee;
import ae.evdevio.usc.entity.contract.FinancialInfo;
import ae.evdevio.usc.entity.contract.Party;
import ae.evdevio.usc.entity.contract.PartyContact;
import ae.evdevio.usc.entity.contract.Property;
import ae.evdevio.usc.entity.contract.Requester;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Contract extends BaseEntity implements Callback {

    /**
     * Builds a throwaway contract for the given type and status. It gets a random 12-digit
     * contract number and a property with a random 5-digit plot number; every other field keeps
     * its default, so lists such as the parties stay null.
     */
    public static Contract dummy(ContractType type, ContractStatus status) {
        Contract contract = new Contract();
        contract.type = type;
        contract.status = status;
        contract.contractNumber = RandomUtils.randomDigits(12);
        contract.associatedProperty = new Property();
        contract.associatedProperty.plotNumber = RandomUtils.randomDigits(5);
        return contract;
    }

    /**
     * Process-wide switch shared by both transport methods. When true, toTransportData gzips and
     * Base64-encodes the JSON and fromTransportData tries that form first, so changing it while
     * encoded strings are stored changes how they are read.
     */
    public static boolean GZipStream = true;

    /**
     * Reads a string made by toTransportData; a null input gives null. With GZipStream on, it
     * Base64-decodes, gunzips and parses the result. If any of that throws, for instance because
     * the string is plain JSON rather than Base64, the trace is printed and the same string is
     * parsed directly as JSON.
     */
    public static Contract fromTransportData(String str) {
        if (str == null) return null;

        try {
            if (GZipStream) {
                byte[] data = Base64.decode(str, Base64.DEFAULT);
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                GZIPInputStream in = new GZIPInputStream(stream);
                String json = StreamUtils.readStreamAsString(in);
                return JsonUtils.fromJson(json, Contract.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when GZipStream is off or when the compressed path threw.
        return JsonUtils.fromJson(str, Contract.class);
    }

    /**
     * Turns a contract into its transport string: JSON first, then gzip plus Base64 when strict
     * mode or GZipStream is on. Strict mode compresses whatever GZipStream says and also logs two
     * size comparisons. A null contract gives null.
     */
    public static String toTransportData(Contract contract) {
        if (contract == null) return null;
        String str = JsonUtils.toJson(contract);
        if (ActivityClasses.strictMode) {
            // a and b hold sizes compared in the log lines and are reused for the second
            // comparison.
            int a, b;
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            try {
                ObjectOutput out;
                // Java serialization here only measures a size for the log; its bytes are
                // discarded. An IOException is printed and the size of whatever reached the buffer
                // is used.
                out = new ObjectOutputStream(bs);

                out.writeObject(contract);
                out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            a = bs.size();
            b = str.getBytes().length;

            // Logs the Java-serialized size minus the JSON byte size, so a positive number means
            // the JSON was smaller.
            Log2.logTagged("SAVEDATA", "saved size " + (a - b));

            // contract compress
            bs = new ByteArrayOutputStream();

            try {
                GZIPOutputStream out = new GZIPOutputStream(bs);
                out.write(str.getBytes());
                // finish writes the gzip trailer into bs; without it toByteArray would hold an
                // incomplete gzip stream.
                out.finish();
                out.flush();
                str = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);
                // Second comparison: JSON byte length minus the Base64 text length. For example,
                // 1000 bytes of JSON that encode to 400 characters log 600.
                a = b;
                b = str.length();
                Log2.logTagged("SAVEDATAX", "saved size 2 " + (a - b));
            } catch (IOException ex) {
                ex.printStackTrace();
            }


        } else if (GZipStream) {
            // contract compress
            ByteArrayOutputStream bs = new ByteArrayOutputStream();

            try {
                GZIPOutputStream out = new GZIPOutputStream(bs);
                out.write(str.getBytes());
                out.finish();
                out.flush();
                // str is replaced only after encoding succeeds, so an IOException leaves the
                // uncompressed JSON to be returned.
                str = Base64.encodeToString(bs.toByteArray(), Base64.DEFAULT);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return str;
    }


    // Broker related fields
    @Expose
    @SerializedName(value = "AssociatedBuyerBrokers")
    public List<BrokerParty> associatedBuyerBrokers;
    @Expose
    @SerializedName(value = "AssociatedSellerBrokers")
    public List<BrokerParty> associatedSellerBrokers;

    /**
     * Cached relation of the current user to this contract. NOT_SET means not yet computed, and
     * getContractFRelation then builds it; the builders overwrite it or, for some party roles,
     * leave it as it was.
     */
    private ContractFRelationMode mCFRelation = ContractFRelationMode.NOT_SET;

    // common broker methods
    public void buildBrokerRelation() {

        // Reaches the broker info stored for the app through the application's base context and
        // matches its broker number as a broker. A missing record, a null number or any exception
        // here ends in NONE, which also stops getContractFRelation from calling this again.
        try {
            BrokerInfo saved = UscAppAccessor.from(
                    BaseApplication.getInstance(BaseApplication.class).getBaseContext()).getBrokerInfo();

            if (saved != null) {
                Integer x = saved.getBrokerNumber();
                if (x != null) {
                    String xs = String.valueOf(x);
                    buildBrokerRelation(xs, true);
                    return;
                }
            }
        } catch (Exception ex) {
        }

        mCFRelation = ContractFRelationMode.NONE;
    }

    /**
     * Shortcut that always matches brn against the broker lists.
     */
    public void buildBrokerRelation(String brn) {
        buildBrokerRelation(brn, true);
    }


    /**
     * Sets mCFRelation from brn, matching only CONTRACT_F contracts with a non-blank brn; anything
     * else gives NONE. As a broker, seller brokers are checked before buyer brokers, so a BRN in
     * both lists gives BRK_A. Otherwise brn is compared with party entity ids: general parties
     * first, then seller and then buyer signing parties. No match gives NONE.
     */
    public void buildBrokerRelation(String brn, boolean isBroker) {
        ContractFRelationMode relation = ContractFRelationMode.NONE;

        if (getContractType() == ContractType.CONTRACT_F && !TextUtils2.isBlank(brn, true)) {

            if (isBroker) {
                if (associatedSellerBrokers != null && associatedSellerBrokers.size() > 0) {
                    for (BrokerParty party : associatedSellerBrokers) {
                        try {
                            // A broker with a null BRN throws here and is skipped by the catch, so
                            // the loop goes on to the next one.
                            if (party.getBrn().equals(brn)) {
                                relation = ContractFRelationMode.BRK_A;
                                mCFRelation = relation;
                                return;
                            }
                        } catch (Exception e) {
                            //continue
                        }
                    }
                }

                if (associatedBuyerBrokers != null && associatedBuyerBrokers.size() > 0) {
                    for (BrokerParty party : associatedBuyerBrokers) {
                        try {
                            if (party.getBrn().equals(brn)) {
                                relation = ContractFRelationMode.BRK_B;
                                mCFRelation = relation;
                                return;
                            }
                        } catch (Exception e) {
                            //continue
                        }
                    }
                }

            } else {
                // Non-broker path: brn is treated as a party entity id.
                if (associatedParties != null && associatedParties.size() > 0) {
                    for (Party party : associatedParties) {
                        // brn is on the left, so a null entityId simply fails to match.
                        if (brn.equals(party.entityId)) {
                            Party.PartyRole role = party.getPartyRole();
                            // The first matching party's role decides the result. For
                            // SIGNING_PARTY, LESSEE or MORTGAGEE the method returns without
                            // writing mCFRelation, so the earlier value stays and the
                            // signing-party lists below are not searched.
                            switch (role) {
                                case SELLER:
                                    mCFRelation = ContractFRelationMode.SELLER;
                                    return;
                                case BUYER:
                                    mCFRelation = ContractFRelationMode.BUYER;
                                    return;
                                case SIGNING_PARTY:
                                case LESSEE:
                                case MORTGAGEE:
                                    return;
                                default:
                                    mCFRelation = ContractFRelationMode.NONE;
                                    return;
                            }
                        }
                    }

                }

                if (associatedSellerSigningParties != null && associatedSellerSigningParties.size() > 0) {
                    for (Party party : associatedSellerSigningParties) {
                        try {
                            if (brn.equals(party.entityId)) {
                                mCFRelation = ContractFRelationMode.SELLER;
                                return;
                            }
                        } catch (Exception e) {
                            //continue
                        }
                    }
                }

                if (associatedBuyerSigningParties != null && associatedBuyerSigningParties.size() > 0) {
                    for (Party party : associatedBuyerSigningParties) {
                        try {
                            if (brn.equals(party.entityId)) {
                                mCFRelation = ContractFRelationMode.BUYER;
                                return;
                            }
                        } catch (Exception e) {
                            //continue
                        }
                    }
                }

            }

        }

        // Every path that found no match arrives here with relation still NONE.
        mCFRelation = relation;
    }

    /**
     * Sets the relation directly, bypassing matching. Setting NOT_SET makes the next
     * getContractFRelation rebuild it from the saved broker info.
     */
    public void setContractFRelation(ContractFRelationMode mode) {
        mCFRelation = mode;
    }

    /**
     * Returns a new list with buyer brokers first, then seller brokers. Duplicates are kept, and a
     * null list adds nothing.
     */
    public List<BrokerParty> getAllBrokers() {
        List<BrokerParty> all = new ArrayList<>();
        if (associatedBuyerBrokers != null) all.addAll(associatedBuyerBrokers);
        if (associatedSellerBrokers != null) all.addAll(associatedSellerBrokers);
        return all;
    }

    /**
     * Only general parties whose role is BUYER; the signing-party lists are not included.
     */
    public List<Party> getAllBuyers() {
        List<Party> all = new ArrayList<>();
        if (associatedParties != null)
            for (Party p : associatedParties)
                if (p.getPartyRole() == Party.PartyRole.BUYER) all.add(p);
        return all;
    }

    /**
     * Returns the BRN of the first seller broker, or else of the first buyer broker. The fallback
     * happens only when the seller BRN is exactly empty, so a null seller BRN is returned as null.
     * With no brokers at all the result is an empty string.
     */
    public String getBrokerNumber() {
        String brn = "";
        if (associatedSellerBrokers != null && associatedSellerBrokers.size() > 0)
            brn = associatedSellerBrokers.get(0).getBrn();
        if ("".equals(brn) && associatedBuyerBrokers != null && associatedBuyerBrokers.size() > 0)
            brn = associatedBuyerBrokers.get(0).getBrn();
        return brn;
    }

    /**
     * Returns the first broker in getAllBrokers order (buyers before sellers) whose non-blank BRN
     * equals brn, or null if none matches.
     */
    public BrokerParty getBrokerParty(String brn) {
        List<BrokerParty> brokers = getAllBrokers();
        if (brokers.size() > 0) {
            for (BrokerParty broker : brokers) {
                if (!TextUtils2.isBlank(broker.getBrn(), false)) {
                    if (broker.getBrn().equals(brn)) return broker;
                }
            }
        }
        return null;
    }
    // broker end

    // other common methods
    public boolean isSameBroker() {
        // True only when both broker lists are non-empty and their first entries have BRNs that
        // are equal ignoring case. Any exception, such as a null seller BRN, gives false.
        try {
            if (associatedSellerBrokers != null && associatedSellerBrokers.size() > 0) {
                if (associatedBuyerBrokers != null && associatedBuyerBrokers.size() > 0) {
                    BrokerParty sellerBroker = associatedSellerBrokers.get(0);
                    BrokerParty buyerBroker = associatedBuyerBrokers.get(0);
                    return sellerBroker.getBrn().equalsIgnoreCase(buyerBroker.getBrn());
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Cache for getStatus, filled from contractStatusId on the first read.
     */
    private ContractStatus status;
    /**
     * Cache for getContractType, also set directly by dummy; once set, contractTypeId is no longer
     * read.
     */
    public ContractType type;

    /**
     * Strips every character except digits and dots, in place, from the non-blank mobile numbers
     * of general parties; for example "+1 (23) 4-5" becomes "12345". The signing-party lists are
     * not touched.
     */
    public void normalizeData() {
        if (associatedParties != null)
            for (Party p : associatedParties) {
                if (p.contactDetails != null)
                    for (PartyContact cd : p.contactDetails) {
                        if (!TextUtils2.isBlank(cd.mobileNumber, true)) {
                            cd.mobileNumber = cd.mobileNumber.replaceAll("[^\\d.]", "");
                        }
                    }
            }
    }

    /**
     * Cache for getCertificateType.
     */
    private ContractCertificateType certificateType;
    @Expose
    @SerializedName(value = "FinancialDetail")
    private FinancialInfo financialDetail;

    /**
     * Derived once from certificateTypeId and then kept, so later changes to the id are not
     * reflected. Unknown ids map to NONE, so the result is never null.
     */
    public ContractCertificateType getCertificateType() {
        if (certificateType == null) {
            certificateType = ContractCertificateType.fromId(this.certificateTypeId);
        }
        return certificateType;
    }

    /**
     * Joins number and year with a slash; a null part shows as the text null.
     */
    public String getTitleDeedNumber() {
        return certificateNumber + "/" + certificateYear;
    }

    /**
     * Uses the same lazy caching as getCertificateType, keyed by contractStatusId.
     */
    public ContractStatus getStatus() {
        if (status == null) {
            status = ContractStatus.fromId(contractStatusId);
        }
        return status;
    }

    @Expose
    @SerializedName(value = "IsExclusive")
    public boolean isExclusive;
    @Expose
    @SerializedName(value = "IsMarketingByParty")
    public boolean isMarketingByParty;
    @Expose
    @SerializedName(value = "IsBrokerInvolved")
    public boolean isBrokerInvolved;
    @Expose
    @SerializedName(value = "RemarksAr")
    public String remarksAr;
    @Expose
    @SerializedName(value = "RemarksEn")
    public String remarksEn;

    @Expose
    @SerializedName(value = "SourceAppId")
    public String sourceAppId;

    /**
     * Source id for getCertificateType, read only on the first call.
     */
    @Expose
    @SerializedName(value = "CertificateType")
    public int certificateTypeId;
    @Expose
    @SerializedName(value = "CertificateNumber")
    public String certificateNumber;
    @Expose
    @SerializedName(value = "CertificateYear")
    public String certificateYear;
    @Expose
    @SerializedName(value = "ParticipantNumber")
    public String participantNumber;
    @Expose
    @SerializedName(value = "OwnerNumber")
    public String ownerNumber;
    @Expose
    @SerializedName(value = "ContractNumber")
    public String contractNumber;
    @Expose
    @SerializedName(value = "Notes")
    public String notes;
    @Expose
    @SerializedName(value = "NotesA")
    public String notesA;
    @Expose
    @SerializedName(value = "NotesB")
    public String notesB;

    @Expose
    @SerializedName(value = "StartDate")
    public DateTime startDate;
    @Expose
    @SerializedName(value = "ExpiryDate")
    public DateTime expiryDate;
    @Expose
    @SerializedName(value = "ExecutionDate")
    public DateTime executionDate;
    @Expose
    @SerializedName(value = "CreatedDate")
    public DateTime createdDate;

    @Expose
    @SerializedName(value = "ContractFCreated")
    public boolean contractFCreated;

    @Expose
    @SerializedName(value = "SalePrice")
    public float salePrice;

    @Expose
    @SerializedName(value = "ContractAId")
    public long contractAId;
    @Expose
    @SerializedName(value = "ContractBId")
    public long contractBId;
    public boolean noMortgage;
    public String contractANumber;
    public String contractBNumber;
    @Expose
    @SerializedName(value = "DldFees")
    public float DldFees;
    @Expose
    @SerializedName(value = "BuyerDldFees")
    public Money buyerDldFees;
    @Expose
    @SerializedName(value = "SellerDldFees")
    public Money sellerDldFees;

    @Expose
    @SerializedName(value = "AssociatedRequester")
    public Requester requester;
    @Expose
    @SerializedName(value = "AssociatedParties")
    public List<Party> associatedParties;
    @Expose
    @SerializedName(value = "AssociatedSellerSigningParties")
    public List<Party> associatedSellerSigningParties;
    @Expose
    @SerializedName(value = "AssociatedBuyerSigningParties")
    public List<Party> associatedBuyerSigningParties;
    @Expose
    @SerializedName(value = "AssociatedEscrowee")
    public ContractEscrowee escrowee;
    @Expose
    @SerializedName(value = "AssociatedPayments")
    public List<Payment> associatedPayments;
    @Expose
    @SerializedName(value = "AssociatedDocuments")
    public List<RTDocument> associatedDocuments;
    @Expose
    @SerializedName(value = "AssociatedProperty")
    public Property associatedProperty;

    public List<SellProcedure> availableProcedures;

    /**
     * Source id for getStatus, read only on the first call.
     */
    @Expose
    @SerializedName(value = "ContractStatus")
    public int contractStatusId;
    @Expose
    @SerializedName(value = "ContractStatusNameAr")
    public String contractStatusNameAr;
    @Expose
    @SerializedName(value = "ContractStatusNameEn")
    public String contractStatusNameEn;

    @Expose
    @SerializedName(value = "PropertyTypeId")
    public int propertyTypeId;
    @Expose
    @SerializedName(value = "PropertyTypeNameAr")
    public String propertyTypeNameAr;
    @Expose
    @SerializedName(value = "PropertyTypeNameEn")
    public String propertyTypeNameEn;

    @Expose
    @SerializedName(value = "SellDevelopmentStartDate")
    public DateTime sellDevStart;
    @Expose
    @SerializedName(value = "SellDevelopmentEndDate")
    public DateTime sellDevEnd;
    @Expose
    @SerializedName(value = "RtSellDevelopmentStartDate")
    public DateTime sellDevStartOrg;
    @Expose
    @SerializedName(value = "RtSellDevelopmentEndDate")
    public DateTime sellDevEndOrg;

    @Expose
    @SerializedName(value = "UserName")
    public String userName;
    @Expose
    @SerializedName(value = "UserId")
    public String userId;

    @Expose
    @SerializedName(value = "UserFullNameAr")
    public String userFullNameAr;
    @Expose
    @SerializedName(value = "UserFullNameEn")
    public String userFullNameEn;

    @Expose
    @SerializedName(value = "Identity")
    public Long identity;
    @Expose
    @SerializedName(value = "Errors")
    public List<ValidationError> errors = null;


    @SerializedName(value = "MortgageDetails")
    public MortgageBlockData mortgageInfo;
    @Expose
    @SerializedName(value = "TenancyContractDetails")
    public TenancyContract tenancyContractDetails;
    @SerializedName(value = "CanPrint")
    public boolean CanPrint;
    public boolean NocFromDeveloper;


    @Expose
    @SerializedName(value = "AdditionalData")
    public String additionalData;
    @Expose
    @SerializedName(value = "AdditionalTermConditions")
    public List<TermsCondition> additionalTermConditions;
    @Expose
    @SerializedName(value = "AnualServiceCharges")
    public Money anualServiceCharges;


    /**
     * Boxed so that an absent value stays null, in which case getContractType returns null.
     */
    @Expose
    @SerializedName(value = "ContractType")
    public Integer contractTypeId;

    @Expose
    @SerializedName(value = "ContractSourceType")
    public Integer contractSourceType;


    /**
     * Always returns an empty string in this class.
     */
    public String getOwnerName() {
        return "";
    }

    /**
     * Always returns an empty string in this class.
     */
    public String getOwnerMobile() {
        return "";
    }


    /**
     * Converts contractTypeId once and caches it in type; returns null when neither is set.
     */
    public ContractType getContractType() {
        if (type == null) {
            if (contractTypeId == null) return null;
            type = ContractType.fromId(contractTypeId);
        }
        return type;
    }

    /**
     * Builds the relation from the saved broker info on first use. Later calls return the cached
     * value until setContractFRelation resets it.
     */
    public ContractFRelationMode getContractFRelation() {
        if (mCFRelation == ContractFRelationMode.NOT_SET) {
            buildBrokerRelation();
        }
        return mCFRelation;
    }

    /**
     * Collects escrow candidates: general parties available for escrow, then available seller
     * brokers, then available buyer brokers. Brokers are deduplicated by BRN across both lists, so
     * one that appears on both sides is kept once as SELLER_BROKER. Parties are not deduplicated.
     */
    public List<Escrowable> getEscrwables() {
        List<Escrowable> a = new ArrayList<>();
        if (associatedParties != null) {
            for (Party p : associatedParties) {
                if (p.isAvailableForContractFEscrow())
                    a.add(p);
            }
        }

        // BRNs already added, spanning both broker lists.
        List<String> escrowBrokers = new ArrayList<>();
        String brn;

        if (associatedSellerBrokers != null) {
            for (BrokerParty bp : associatedSellerBrokers) {
                brn = bp.getBrn();
                if (bp.isAvailableForContractFEscrow()
                        && !escrowBrokers.contains(brn)) {
                    // Sets escroweeType on the shared BrokerParty object itself, so the change is
                    // visible through the contract's lists as well as the returned list.
                    bp.escroweeType = ContractEscrowee.EscroweeType.SELLER_BROKER;
                    escrowBrokers.add(brn);
                    a.add(bp);
                }
            }
        }

        if (associatedBuyerBrokers != null) {
            for (BrokerParty bp : associatedBuyerBrokers) {
                brn = bp.getBrn();
                if (bp.isAvailableForContractFEscrow()
                        && !escrowBrokers.contains(brn)) {
                    bp.escroweeType = ContractEscrowee.EscroweeType.BUYER_BROKER;
                    escrowBrokers.add(brn);
                    a.add(bp);
                }
            }
        }
        return a;
    }

    public FinancialInfo getFinancialDetail() {
        return financialDetail;
    }

    public void setFinancialDetail(FinancialInfo financialDetail) {
        this.financialDetail = financialDetail;
    }
}
