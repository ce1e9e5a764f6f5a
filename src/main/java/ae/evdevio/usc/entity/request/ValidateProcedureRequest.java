/*
 * Carries procedure, property and property type ids plus an additionalInfo string. ascontractF
 * copies those four values into the nested subclass, which adds a contract number under
 * contractNumber.
 */
package ae.evdevio.usc.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateProcedureRequest extends BaseRequest {

    @SerializedName("procedureId")
    private final long procedureId;
    @SerializedName("propertyId")
    private final long propertyId;
    @SerializedName("propertyTypeId")
    private final long propertyTypeId;
    @SerializedName("additionalInfo")
    private final String additionalInfo;

    /**
     * Ids are stored as given, and zero or negative values are not rejected.
     */
    public ValidateProcedureRequest(long procedureId, long propertyId, long propertyTypeId, String additionalInfo) {
        this.procedureId = procedureId;
        this.propertyId = propertyId;
        this.propertyTypeId = propertyTypeId;
        this.additionalInfo = additionalInfo;
    }

    /**
     * Returns a new object and leaves this one unchanged. Called on a ValidateProcedureRequestF,
     * it ignores that object's contract number and uses the argument instead.
     */
    public ValidateProcedureRequestF ascontractF(String contractNumber) {
        return new ValidateProcedureRequestF(procedureId, propertyId, propertyTypeId, additionalInfo, contractNumber);
    }

    public static class ValidateProcedureRequestF extends ValidateProcedureRequest {
        @Expose
        @SerializedName("contractNumber")
        private final String contractNumber;

        public ValidateProcedureRequestF(long procedureId, long propertyId, long propertyTypeId, String additionalInfo, String contractNumber) {
            super(procedureId, propertyId, propertyTypeId, additionalInfo);
            this.contractNumber = contractNumber;
        }
    }
}
