/*
 * Subclasses give the fragment class that shows them for a contract type, and a tracking name.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;

public abstract class BaseBlockData extends ae.evdevio.dto.entity.BaseEntity {
    public abstract Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType contractType);
    public abstract String getTrackingName();
}
