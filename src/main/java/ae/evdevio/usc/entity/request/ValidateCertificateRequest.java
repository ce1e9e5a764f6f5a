/*
 * Request body for validating a certificate. Each public field goes out under the JSON key in its
 * Gson @SerializedName annotation, so renaming a field leaves the wire name unchanged. The nested
 * enum converts property types between a numeric type id, a separate wallet index and a drawable
 * icon id.
 */
package ae.evdevio.usc.entity.request;

import ae.evdevio.usc.AppResources;

import com.google.gson.annotations.SerializedName;

public class ValidateCertificateRequest extends BaseRequest {

    @SerializedName("certificateNumber")
    public String certificateNumber;

    @SerializedName("certificateTypeId")
    public int certificateTypeId;

    @SerializedName("certificateYear")
    public String certificateYear;

    @SerializedName("propertyTypeId")
    public String propertyTypeId;
    @SerializedName("areaSize")
    public String areaSize;
    @SerializedName("ownerName")
    public String ownerName;
    @SerializedName("participantNumber")
    public String participantNumber;
    @SerializedName("userRoleType")
    public int userRoleType;
    @SerializedName("userId")
    public String userId;



    public enum PropertyTypeEnum {
        LAND(2), BUILDING(5), UNIT(3), VILLA(4);
        public int typeId;


        PropertyTypeEnum(final int typeId) {
            this.typeId = typeId;
        }

        /**
         * Compares the long argument with each constant's int typeId in turn. An id that matches
         * none, such as 7, returns UNIT rather than null.
         */
        public static PropertyTypeEnum fromId(long id) {
            for (PropertyTypeEnum pte : values()) {
                if (pte.typeId == id) {
                    return pte;
                }
            }
            return UNIT;
        }

        public final int getIcon() {
            switch (this) {
                case LAND:
                    return AppResources.DrawableIds.ic_filter_opt_land;
                case BUILDING:
                    return AppResources.DrawableIds.ic_filter_opt_building;
                case UNIT:
                    return AppResources.DrawableIds.ic_filter_opt_unit;
                case VILLA:
                    return AppResources.DrawableIds.ic_filter_opt_villa;
                // No constant reaches this branch, but it lets every path return a value.
                default:

                    return AppResources.DrawableIds.ic_filter_opt_land;
            }
        }

        /**
         * Uses a numbering unrelated to typeId: index 2 gives UNIT while fromId(2) gives LAND, and
         * 3 or any unlisted index gives LAND. The cast keeps only the low 32 bits, so 4294967296
         * becomes 0 and gives LAND.
         */
        public static PropertyTypeEnum fromPropWalletId(long idx) {
            switch ((int) idx) {
                case 0:
                    return LAND;
                case 1:
                    return BUILDING;
                case 2:
                    return UNIT;
                case 4:
                    return VILLA;
                default:
                    return LAND;
            }

        }
    }
}
