/*
 * Lightweight id-and-name view of an area, built by fromArea from an Area's id and both names.
 * getName chooses between the two names through LocaleStringPicker.
 */
package ae.gov.oblavex.app.brokers.entity;

import ae.evdevio.android.framework.utils.LocaleStringPicker;
import ae.evdevio.callback.Callback;

public class AreaLookup extends BaseEntity implements Callback {

	private long Identity;

	public String NameAr;

	public String NameEn;

	public static AreaLookup fromArea(Area area) {
		AreaLookup areaLookup = new AreaLookup();
		// The int area id widens into the long Identity without loss.
		areaLookup.Identity = area.getAreaId();
		areaLookup.NameAr = area.getNameAr();
		areaLookup.NameEn = area.getNameEn();
		return areaLookup;
	}

	public long getIdentity() {
		return Identity;
	}

	public String getName() {
		return LocaleStringPicker.selectLocalized(NameEn, NameAr);
	}
}
