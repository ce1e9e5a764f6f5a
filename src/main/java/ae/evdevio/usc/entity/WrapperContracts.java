/*
 * Groups a record count, a list of contracts and a list of errors in one entity.
 */
package ae.evdevio.usc.entity;

import java.util.List;

public class WrapperContracts extends BaseEntity {
    public long RecordCounts;
    public List<Contract> Contracts;
    public List<ae.evdevio.usc.entity.response.Error> Errors;
}
