/*
 * Base for lookup records that arrive under either of two naming schemes: ID, EnglishName and
 * ArabicName, or Identity, NameEn and NameAr. The getters prefer NameEn and NameAr for names and
 * ID for the id. asMapData turns a list into MapData entries keyed by the id as a string.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.LocaleStringPicker;

import java.util.ArrayList;
import java.util.List;

public class LookupEntity extends BaseEntity
{
    /**
     * -1 marks an unset id. Identity also defaults to -1, so an entry with neither id set reports
     * -1.
     */
    private long ID = -1;
    private String ArabicName;
    private String EnglishName;

    private long Identity = -1;
    private String NameAr;
    private String NameEn;

    /**
     * NameAr wins whenever it is non-null, even if empty.
     */
    public String getArabicName()
    {
        if (NameAr == null)
            return ArabicName;
        return NameAr;
    }

    public String getEnglishName()
    {
        if (NameEn == null)
            return EnglishName;
        return NameEn;
    }

    // Falls back to Identity when ID was not set
    public long getId()
    {
        if (ID == -1)
            return Identity;
        return ID;
    }

    public String getName()
    {
        return LocaleStringPicker.selectLocalized(getEnglishName(), getArabicName());
    }

    private MapData asMapData() {
        // Builds the key by string concatenation, so id 12 becomes "12".
        return new MapData(getId() + "", getName(), this);
    }

    /**
     * A null list yields an empty list rather than null.
     */
    public static List<MapData> asMapData(List<? extends LookupEntity> list) {
        List<MapData> mapData = new ArrayList<>();
        if (list != null) {
            for (LookupEntity lookupEntity : list) {
                mapData.add(lookupEntity.asMapData());
            }
        }
        return mapData;
    }
}
