/*
 * Request body for validating a property certificate from a QR code: number, year, property type,
 * owner name and area size. Gson's @SerializedName maps each field to its capitalized JSON key.
 */
package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.annotations.SerializedName;

public class ValidatePropertyQrRequest extends BaseRequest {

    /**
     * All five values are stored as given, with no null or format checks.
     */
    public ValidatePropertyQrRequest(String certificateNumber, String certificateYear, String propertyType, String ownerName, String areaSize) {
        this.certificateNumber = certificateNumber;
        this.certificateYear = certificateYear;
        this.propertyType = propertyType;
        this.ownerName = ownerName;
        AreaSize = areaSize;
    }

    @SerializedName("CertificateNumber")
    private final String certificateNumber;

    @SerializedName("CertificateYear")
    private final String certificateYear;

    @SerializedName("PropertyType")
    private final String propertyType;

    @SerializedName("OwnerName")
    private String ownerName;

    @SerializedName("AreaSize")
    private String AreaSize;

}
