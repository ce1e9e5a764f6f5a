/*
 * Lists three buyer categories, each tying a numeric id to a view id from AppResources so a chosen
 * view maps to a category and back. fromId and fromViewId scan all values and return null when
 * nothing matches, so callers must handle null.
 */
package ae.evdevio.usc.entity;

import ae.evdevio.usc.AppResources;

public enum PersonBuyerType {
    UAE_CITIZEN(1, AppResources.ViewIds.person_citizen), RESIDENT(2,
          AppResources.ViewIds.person_resident), INTERNATIONAL(3, AppResources.ViewIds.person_international);

    public final int id;
    public final int viewId;

    PersonBuyerType(int id, int viewId) {
        this.id = id;
        this.viewId = viewId;
    }

    public static PersonBuyerType fromId(int id) {
        for (PersonBuyerType v : values()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    public static PersonBuyerType fromViewId(int viewId) {
        for (PersonBuyerType v : values()) {
            if (v.viewId == viewId) {
                return v;
            }
        }
        return null;
    }
}
