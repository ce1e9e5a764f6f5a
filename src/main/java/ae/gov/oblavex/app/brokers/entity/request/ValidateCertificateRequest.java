/*
 * Certificate-validation request whose fields Gson names by their capitalized annotations. Its two
 * constructors take either the three required values alone or those three plus owner name and area
 * size.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class ValidateCertificateRequest extends BaseRequest {

    @SerializedName(value = "CertificateNumber")
    private final String certificateNumber;

    @SerializedName(value = "CertificateYear")
    private final String certificateYear;

    @SerializedName(value = "PropertyType")
    private final String propertyType;

    /**
     * ownerName and areaSize are not final because the three-argument constructor leaves them
     * null; a default Gson instance leaves null fields out of its output.
     */
    @SerializedName(value = "OwnerName")
    private String ownerName;

    @SerializedName(value = "AreaSize")
    private String areaSize;

    public ValidateCertificateRequest(String certificateNumber, String certificateYear, String propertyType) {
        this.certificateNumber = certificateNumber;
        this.certificateYear = certificateYear;
        this.propertyType = propertyType;
    }

    public ValidateCertificateRequest(String certificateNumber, String certificateYear, String propertyType, String ownerName, String areaSize) {
        this.certificateNumber = certificateNumber;
        this.certificateYear = certificateYear;
        this.propertyType = propertyType;
        this.ownerName = ownerName;
        this.areaSize = areaSize;
    }
}
