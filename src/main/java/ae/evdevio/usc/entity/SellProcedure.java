/*
 * Describes a sale procedure with English and Arabic names and a fee, and turns lists of
 * procedures into MapData entries keyed by the procedure id as text. getDisplayIcon matches the id
 * against the Procs codes to choose a drawable.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.usc.AppResources;

import java.util.ArrayList;
import java.util.List;

public class SellProcedure extends BaseEntity {

    public int ProcedureId;
    public String ProcedureCode;
    public String ProcedureNameAr;
    public String ProcedureNameEn;
    public float DldFees;

    private MapData asMapData() {
        // The key is the id as a decimal string, the label is the localized name, and the
        // procedure itself is attached.
        return new MapData(ProcedureId + "", getDisplayName(), this);
    }

    public static List<MapData> asMapDataList(List<SellProcedure> procedures) {
        List<MapData> data = new ArrayList<>();
        // A null list gives an empty result list.
        if (procedures != null) {
            for (SellProcedure p : procedures) {
                data.add(p.asMapData());
            }
        }
        return data;
    }

    public String getDisplayName() {
        return LocaleStringPicker.selectLocalized(ProcedureNameEn, ProcedureNameAr);
    }

    public int getDisplayIcon() {

        // Example: id 41 matches DELAYED_SALE and picks the delayed-sell icon; an unlisted id such
        // as 99 falls through to the sale icon.
        if (ProcedureId == Procs.SALE.id) {
            return AppResources.DrawableIds.ic_contract_proc_sale;
        }

        if (ProcedureId == Procs.DELAYED_SALE.id) {
            return AppResources.DrawableIds.ic_contract_proc_delayed_sell;
        }

        if (ProcedureId == Procs.SELL_PRE.id) {
            return AppResources.DrawableIds.ic_contract_proc_sell_pre;
        }

        if (ProcedureId == Procs.SELL_DEV.id) {
            return AppResources.DrawableIds.ic_contract_proc_sell_dev;
        }

        return AppResources.DrawableIds.ic_contract_proc_sale;
    }

    public enum Procs {
        SALE(11), DELAYED_SALE(41), SELL_PRE(102), SELL_DEV(45);

        public final int id;

        Procs(int id) {
            this.id = id;
        }

        /**
         * An unknown id returns null.
         */
        public static Procs fromId(int id) {
            for (Procs p : values()) {
                if (p.id == id) {
                    return p;
                }
            }
            return null;
        }
    }
}
