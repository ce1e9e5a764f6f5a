/*
 * Result of validating a property certificate: area, building names, property number, status and
 * type, and the validation source. The localised getters combine English and Arabic pairs through
 * LocaleStringPicker. Two enums map numeric type and status ids to string resources, icons and
 * highlight colours, and they handle unknown ids in different ways.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.gov.oblavex.app.brokers.R;

public class CertificateValidationInfo extends BaseEntity {

    /**
     * Its type is the nested Area below, which shadows the top-level Area entity inside this
     * class.
     */
    private Area Area;
    private String BuildingNameAr;
    private String BuildingNameEn;
    private String PropertyNumber;
    private int PropertyStatus;
    private String PropertyStatusNameAr;
    private String PropertyStatusNameEn;
    private String PropertyType;
    private int PropertyTypeId;
    private int ValidationSource;

    public Area getArea() {
        return Area;
    }

    public String getAreaDisplayName() {
        // Returns "" when no area is set. The nested Area's private names can be read here because
        // that class is nested in this one.
        return Area != null ? LocaleStringPicker.selectLocalized(Area.NameEn, Area.NameAr) : "";
    }

    public String getBuildingName() {
        return LocaleStringPicker.selectLocalized(getBuildingNameEn(), getBuildingNameAr());
    }

    public String getBuildingNameAr() {
        return BuildingNameAr;
    }

    public String getBuildingNameEn() {
        return BuildingNameEn;
    }

    public String getPropertyNumber() {
        return PropertyNumber;
    }

    public String getPropertyStatus() {
        return LocaleStringPicker.selectLocalized(getPropertyStatusNameEn(),getPropertyStatusNameAr());
    }

    public int getPropertyStatusId() {
        return PropertyStatus;
    }

    public String getPropertyStatusNameAr() {
        return PropertyStatusNameAr;
    }

    public String getPropertyStatusNameEn() {
        return PropertyStatusNameEn;
    }

    public String getPropertyType() {
        return PropertyType;
    }

    public int getPropertyTypeId() {
        return PropertyTypeId;
    }

    public boolean isValidatedFromBlockChain(){
        // True only when ValidationSource equals 2; any other value, including the default 0,
        // gives false.
        return ValidationSource == 2;
    }

    public static class Area extends BaseEntity {
        private String Identity;
        private String NameAr;
        private String NameEn;
    }

    /**
     * Type ids are 0, 1, 2 and 4; no constant uses 3.
     */
    public enum PropertyTypeEnum {

        LAND(0, R.string.land, R.drawable.ic_property_land),
        BUILDING(1, R.string.building, R.drawable.ic_property_building),
        UNIT(2, R.string.unit, R.drawable.ic_property_unit),
        VILLA(4, R.string.villa, R.drawable.ic_property_villa), ;

        private int typeId;
        private int type;
        private int icon;

        PropertyTypeEnum(int type, int typeStringId, int iconId) {
            this.typeId = type;
            this.type = typeStringId;
            this.icon = iconId;
        }

        public final int getIcon() {
            return icon;
        }

        /**
         * Returns the string resource id, not the numeric type id, which getTypeId gives.
         */
        public final int getType() {
            return type;
        }

        public final int getTypeId() {
            return typeId;
        }

        public final String getTypeString() {
            // The default branch is never reached, because all four constants have their own case.
            switch (this) {

                case LAND:
                    return "Land";
                case BUILDING:
                    return "Building";
                case UNIT:
                    return "Unit";
                case VILLA:
                    return "Villa";
                default:
                    return "Unit";
            }
        }

        public static PropertyTypeEnum fromId(long id) {
            for (PropertyTypeEnum i : values()) {
                if (i.typeId == id) {
                    return i;
                }
            }
            // Unknown ids fall back to UNIT, so fromId(3) returns UNIT rather than null.
            return PropertyTypeEnum.UNIT;// it should belong to unit;
        }

        /**
         * Unlike fromId, an unknown id here yields 0 rather than UNIT's icon.
         */
        public static int getIcon(int id) {
            for (PropertyTypeEnum propertyTypeEnum : values()) {
                if (propertyTypeEnum.getTypeId() == id) {
                    return propertyTypeEnum.getIcon();
                }
            }
            return 0;
        }

        /**
         * Returns null for unknown ids, so fromId(3) gives UNIT but getPropertyType(3) gives null,
         * and callers must check for it.
         */
        public static PropertyTypeEnum getPropertyType(int propertyTypeId) {
            for (PropertyTypeEnum propertyTypeEnum : values()) {
                if (propertyTypeEnum.getTypeId() == propertyTypeId) {
                    return propertyTypeEnum;
                }
            }

            return null;
        }
    }

    public enum PropertyStatusEnum {
        NONE(0, "#FFFFFF"),
        RESTRAINED(1, "#FFCCE6"),
        BLOCKED(2, "#FFB0B0"),
        NOT_ALLOWED(3, "#FFB0B0"),
        MORTGAGE(4, "#FDE89D"),
        VALID(5, "#A7FEA9"),
        NOT_FOUND(6, "#FFFFFF"),
        RESTRICTED(7, "#FFCCE6");

        private int statusId;

        private String colorCode;

        private PropertyStatusEnum(int statusId, String colorCode) {
            this.statusId= statusId;
            this.colorCode =colorCode;
        }

        public final String getColorCode() {
            return colorCode;
        }

        public final int getStatusId() {
            return statusId;
        }

        /**
         * An unknown status id, for example 9, returns NONE's colour. Several statuses share a
         * colour, so a colour alone does not identify a status.
         */
        public static String getColor(int status){
            for (PropertyStatusEnum propertyStatusEnum : values()) {
                if (propertyStatusEnum.getStatusId() == status) {
                    return propertyStatusEnum.getColorCode();
                }
            }
            return NONE.getColorCode();
        }
    }
}
