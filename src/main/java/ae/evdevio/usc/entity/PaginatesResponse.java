/*
 * Generic page of results with a total Count and a Data list. PaginatedContracts binds it to
 * contracts and reads it through PaginatedContractsAdapter.
 */
package ae.evdevio.usc.entity;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class PaginatesResponse<X> extends BaseEntity {

    public Long Count;
    public List<X> Data;

    @JsonAdapter(PaginatedContractsAdapter.class)
    public static class PaginatedContracts extends PaginatesResponse<Contract> {
    }
}
