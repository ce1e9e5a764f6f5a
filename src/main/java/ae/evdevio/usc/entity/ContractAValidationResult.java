/*
 * Gson-mapped result of a validation call, pairing a list of sell procedures with any errors
 * returned alongside them.
 */
package ae.evdevio.usc.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContractAValidationResult extends BaseEntity {

    @Expose
    @SerializedName(value = "Result")
    public List<SellProcedure> procedures;

    /**
     * Never returns null: a missing error list becomes a new empty list, which is not stored back.
     */
    public List<ae.evdevio.usc.entity.response.Error> getErrors() {
        if (errors == null) return new ArrayList<>();
        return errors;
    }

    @Expose
    @SerializedName(value = "Errors")
    public List<ae.evdevio.usc.entity.response.Error> errors = null;

}
