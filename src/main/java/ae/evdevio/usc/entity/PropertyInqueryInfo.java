/*
 * Adds no fields to Property; it only overrides the tracking name and returns PropertyInqueryBlock
 * as the fragment, so the same property data gets its own block.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.entity.contract.Property;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PropertyInqueryBlock;

public class PropertyInqueryInfo extends Property {

    @Override
    public String getTrackingName() {
        return "PropertyInqueryInfo";
    }

    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return PropertyInqueryBlock.class;
    }
}
