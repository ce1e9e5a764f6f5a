package ae.evdevio.usc.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filter main information to get filter data when load data
 */
public class Filter extends BaseEntity {

    public static final String RESULT_TYPE_ID = "RESULT_TYPE_ID";
    public static final String BROKER_NUMBER = "BROKER_NUMBER";

    /**
     * name of the filtered field
     */
    @Expose
    @SerializedName(value = "ParamName")
    public String paramName;

    /**
     * value of the filtered field
     */
    @Expose
    @SerializedName(value = "Value")
    public String value;

    /**
     * Both parts are strings, so numeric filter values must be passed as text. Either may be null.
     */
    public Filter(String paramName, String value) {
        this.paramName = paramName;
        this.value = value;
    }
}
