/*
 * Holds one payment as Gson maps it to and from JSON, keeping the integer codes for mode, type and
 * status beside cached enum forms of them. Each getter resolves its code through the enum's fromId
 * the first time it is called and keeps the result; the two setters write the code and the cached
 * enum together so they agree. After a getter has filled its cache, writing the public code field
 * directly no longer changes what that getter returns. getTransactionDate and isDeposit both go
 * through the resolved enums.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.Money;
import ae.evdevio.dto.entity.DateTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payment extends BaseEntity {

    @Expose
    @SerializedName(value = "PaymentId")
    private String paymentId;
    @Expose
    @SerializedName(value = "ContractId")
    private String contractId;
    @Expose
    @SerializedName(value = "PaymentMode")
    public int paymentModeId;
    @Expose
    @SerializedName(value = "PaymentType")
    public int paymentTypeId;
    @Expose
    @SerializedName(value = "Amount")
    public Money amount;
    @Expose
    @SerializedName(value = "PaymentDate")
    public DateTime paymentDate;
    @Expose
    @SerializedName(value = "ChequeNumber")
    public String chequeNumber;
    @Expose
    @SerializedName(value = "ChequeDate")
    public DateTime chequeDate;
    @Expose
    @SerializedName(value = "BankdId")
    public long bankId;
    @Expose
    @SerializedName(value = "PaymentStatus")
    public int paymentStatusId;
    @Expose
    @SerializedName(value = "BankNameAr")
    private String bankNameAr;
    @Expose
    @SerializedName(value = "BankNameEn")
    private String bankNameEn;
    @Expose
    @SerializedName(value = "Errors")
    public List<ValidationError> errors = null;

    /**
     * Cached enums for the three code fields, filled lazily by the getters; they carry no Gson
     * annotations.
     */
    private PaymentMode paymentMode;
    private PaymentType paymentType;
    private PaymentStatus paymentStatus;


    public PaymentMode getPaymentMode() {
        if (paymentMode == null) {
            // PaymentMode.fromId gives null for an unknown code such as 5, so the cache stays
            // null, the lookup repeats on each call, and this getter can return null.
            paymentMode = PaymentMode.fromId(paymentModeId);
        }
        return paymentMode;
    }

    public PaymentStatus getPaymentStatus() {
        if (paymentStatus == null) {
            // PaymentStatus.fromId falls back to NONE, so this getter never returns null.
            paymentStatus = PaymentStatus.fromId(paymentStatusId);
        }
        return paymentStatus;
    }

    public PaymentType getPaymentType() {
        if (paymentType == null) {
            paymentType = PaymentType.fromId(paymentTypeId);
        }
        return paymentType;
    }

    public DateTime getTransactionDate() {
        // An unknown mode resolves to null, which is not CHEQUE, so the payment date is returned
        // in that case.
        return getPaymentMode() == PaymentMode.CHEQUE ? chequeDate : paymentDate;
    }

    public void setPaymentType(PaymentType type) {
        // The argument must be non-null; reading id from null throws a NullPointerException.
        this.paymentTypeId = type.id;
        this.paymentType = type;
    }

    public void setPaymentMode(PaymentMode mode) {
        this.paymentModeId = mode.id;
        this.paymentMode = mode;
    }

    public enum PaymentMode {
        NONE(0), CASH(1), CHEQUE(2);
        public final int id;

        PaymentMode(int id) {
            this.id = id;
        }

        /**
         * Unlike the other two enums here, an unmatched id returns null instead of NONE.
         */
        public static PaymentMode fromId(int id) {
            for (PaymentMode m : values()) {
                if (m.id == id) {
                    return m;
                }
            }
            return null;
        }
    }

    public enum PaymentType {
        NONE(0), DEPOSIT(1), BALANCE(2);
        public final int id;

        PaymentType(int id) {
            this.id = id;
        }

        public static PaymentType fromId(int id) {
            for (PaymentType t : values()) {
                if (t.id == id) {
                    return t;
                }
            }
            return NONE;
        }
    }

    public enum PaymentStatus {
        NONE(0), PENDING(1), PAID(2);
        public final int id;

        PaymentStatus(int id) {
            this.id = id;
        }

        public static PaymentStatus fromId(int id) {
            for (PaymentStatus s : values()) {
                if (s.id == id) {
                    return s;
                }
            }
            return NONE;
        }
    }

    public boolean isDeposit() {
        return getPaymentType() == PaymentType.DEPOSIT;
    }

    public boolean isManual;
}
