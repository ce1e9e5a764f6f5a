/*
 * One terms-and-conditions entry for a contract, holding an identity and Arabic and English text,
 * with fields mapped to JSON keys by Gson annotations.
 */
package ae.evdevio.usc.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsCondition extends BaseEntity {

    @Expose
    @SerializedName(value = "Identity")
    public long identity;
    @Expose
    @SerializedName(value = "ContractId")
    private String contractId;
    @Expose
    @SerializedName(value = "TextAr")
    public String textAr;
    @Expose
    @SerializedName(value = "TextEn")
    public String textEn;

}
