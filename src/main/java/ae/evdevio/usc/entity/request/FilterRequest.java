/*
 * Keeps filters in an ordered list that subclasses fill through addFilters and that is written
 * under the JSON key Filters.
 */
package ae.evdevio.usc.entity.request;

import ae.evdevio.usc.entity.Filter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterRequest extends BaseRequest {
    @SerializedName("Filters")
    private final List<Filter> mFilters = new ArrayList<>();

    public void addFilters(Filter... filters) {
        // A null array and null elements are skipped, while duplicates are kept in call order.
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter != null)
                mFilters.add(filter);
            }
        }
    }

}
