package ae.gov.oblavex.app.brokers.entity.request;

import com.google.gson.a.c;

public class ValidatePropertyQrRequest extends BaseRequest {

    public ValidatePropertyQrRequest(String certificateNumber, String certificateYear, String propertyType, String ownerName, String areaSize) {
        this.certificateNumber = certificateNumber;
        this.certificateYear = certificateYear;
        this.propertyType = propertyType;
        this.ownerName = ownerName;
        AreaSize = areaSize;
    }

    @c(a = "CertificateNumber")
    private final String certificateNumber;

    @c(a = "CertificateYear")
    private final String certificateYear;

    @c(a = "PropertyType")
    private final String propertyType;

    @c(a = "OwnerName")
    private String ownerName;

    @c(a = "AreaSize")
    private String AreaSize;

}
