/*
 * Property data extended with a title deed number and the requested property type, both copied
 * from a contract; it is tracked as "PropertyInfo" and shown by PropertyInfoBlock.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.java.utils.JsonUtils;
import ae.evdevio.usc.entity.contract.Property;
import ae.evdevio.usc.fragment.contractblocks.BaseBlockFragment;
import ae.evdevio.usc.fragment.contractblocks.PropertyInfoBlock;

public class PropertyInfoData extends Property {

    public String TitleDeedNumber;
    public long RequestPropertyTypeId;

    public static PropertyInfoData extractFrom(Contract contract) {
        Property prop = contract.associatedProperty;
        if (prop != null) {
            // Copies the property by turning it into a string and parsing that as JSON into this
            // subclass, so this relies on Property.toString producing JSON; a contract with no
            // associated property yields null.
            PropertyInfoData infoData = JsonUtils.fromJson(prop.toString(), PropertyInfoData.class);
            infoData.TitleDeedNumber = contract.getTitleDeedNumber();
            infoData.RequestPropertyTypeId = contract.propertyTypeId;
            return infoData;
        }
        return null;
    }

    @Override
    public String getTrackingName() {
        return "PropertyInfo";
    }


    @Override
    public Class<? extends BaseBlockFragment> getDataFragmentClass(ContractType type) {
        return PropertyInfoBlock.class;
    }
}
