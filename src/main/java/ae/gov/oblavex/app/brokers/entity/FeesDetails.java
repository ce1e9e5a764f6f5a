/*
 * Holds one fee line (name in two languages, value, year, payment mode, service duration) on top
 * of BaseEntity, with getFeeName choosing and trimming the name by language.
 */
package ae.gov.oblavex.app.brokers.entity;

public class FeesDetails extends BaseEntity{
    private String ServiceDuration;
    private Integer FeeValue;
    private String FeeNameAr;
    private String FeeNameEn;
    private Integer FeeYear;
    private String PaymentModeId;

    /**
     * PaymentModeId and ServiceDuration start as empty strings rather than null, while the names,
     * value and year stay null until set.
     */
    public  FeesDetails(){
        PaymentModeId = "";
        ServiceDuration = "";
    }

    /**
     * True picks the Arabic name and false the English one; a null name gives "" and any other
     * text is trimmed, so " Renewal " becomes "Renewal". There is no fallback to the other
     * language.
     */
    public String getFeeName(boolean localize){
        if(localize){
            if(FeeNameAr == null){
                return "";
            }
            return FeeNameAr.trim();
        }
        else {
            if(FeeNameEn == null){
                return "";
            }
            return FeeNameEn.trim();
        }
    }
    public String getFeeNameAr() {
        return FeeNameAr;
    }

    public String getFeeNameEn() {
        return FeeNameEn;
    }

    public Integer getFeeValue() {
        return FeeValue;
    }

    public Integer getFeeYear() {
        return FeeYear;
    }

    public String getPaymentModeId() {
        return PaymentModeId;
    }

    public String getServiceDuration() {
        return ServiceDuration;
    }

    public void setFeeNameAr(String feeNameAr) {
        this.FeeNameAr = feeNameAr;
    }

    public void setFeeNameEn(String feeNameEn) {
        this.FeeNameEn = feeNameEn;
    }

    public void setFeeValue(Integer feeValue) {
        this.FeeValue = feeValue;
    }

    public void setFeeYear(Integer feeYear) {
        this.FeeYear = feeYear;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.PaymentModeId = paymentModeId;
    }

    public void setServiceDuration(String serviceDuration) {
        this.ServiceDuration = serviceDuration;
    }
}
