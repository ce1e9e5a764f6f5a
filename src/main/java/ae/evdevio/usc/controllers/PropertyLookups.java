/*
 * Converts cached lookup entries into view ids, drawable ids or lookups by testing prefixes of the
 * entry's lowercased English name. Each method loads a named list from LookupCache, finds an entry
 * by id or name, and maps fixed prefixes to AppResources ids. An unknown id or an unmatched name
 * yields -1 or null. An exception while reading a name is printed and the method falls through to
 * its default. getInstance lazily creates one PropertyLookups, but every other method is static
 * and needs no instance.
 */
package ae.evdevio.usc.controllers;

import ae.evdevio.usc.AppResources;
import ae.evdevio.usc.entity.ULookup;

import java.util.List;

public final class PropertyLookups {
    private static PropertyLookups instance;

    /**
     * Example: an entry named "Land Plot" lowercases to "land plot", starts with "land" and
     * returns prop_type_land. A name matching none of the four prefixes, or an id absent from the
     * list, returns -1. The tests run in order and the first match wins.
     */
    public static int getPropertyTypeId(long typeLookupId) {
        List<ULookup> lookups = LookupCache.getInstance(null).getLookups("wallet_property_types");
        LookupCache.getInstance(null);
        ULookup typeLookup = LookupCache.findById(lookups, typeLookupId);
        if (typeLookup != null) {
            try {
                // A null Name or EnglishName throws here; it is caught below and the method
                // returns -1.
                String name = typeLookup.Name.EnglishName.toLowerCase();
                if (name.startsWith("land"))
                    return AppResources.ViewIds.prop_type_land;
                else if (name.startsWith("build"))
                    return AppResources.ViewIds.prop_type_building;
                else if (name.startsWith("villa"))
                    return AppResources.ViewIds.prop_type_villa;
                else if (name.startsWith("unit"))
                    return AppResources.ViewIds.prop_type_unit;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the class has no
     * instance fields, so the object carries no state.
     */
    public static PropertyLookups getInstance() {
        if (instance == null)
            return instance = new PropertyLookups();
        return instance;
    }

    /**
     * Works in the opposite direction to getUsageTypeId: each usage view id picks a name prefix,
     * and findByName searches the usage list for it. An unrecognised view id returns null without
     * searching.
     */
    public static ULookup getUsageLookup(int viewId) {
        List<ULookup> lookups = LookupCache.getInstance(null).getLookups("wallet_property_usage_types");
        String usageLookupName = null;
        if (viewId == AppResources.ViewIds.prop_usage_commercial) {
            LookupCache.getInstance(null);
            usageLookupName = "commer";
        } else if (viewId == AppResources.ViewIds.prop_usage_residential) {
            LookupCache.getInstance(null);
            usageLookupName = "resid";
        } else if (viewId == AppResources.ViewIds.prop_usage_mixed) {
            LookupCache.getInstance(null);
            usageLookupName = "mixe";
        } else if (viewId == AppResources.ViewIds.prop_usage_other) {
            LookupCache.getInstance(null);
            usageLookupName = "other";
        }

        return usageLookupName == null ? null : LookupCache.findByName(lookups, usageLookupName, true, false);
    }

    /**
     * Here the input must start with a lookup's English name, not the other way round. Example:
     * "Residential Villa " trims and lowercases to "residential villa", which matches an entry
     * named "Residential". The first entry in list order wins. A null input or a null list throws
     * inside the try, is printed, and gives null.
     */
    public static Long getUsageIdByName(String name) {
        List<ULookup> lookups = LookupCache.getInstance(null).getLookups("wallet_property_usage_types");
        ULookup lookup = null;
        try {
            name = name.toLowerCase().trim();
            for (ULookup l : lookups) {
                if (name.startsWith(l.Name.EnglishName.toLowerCase().trim())) {
                    lookup = l;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lookup != null ? lookup.getId() : null;
    }

    /**
     * Same prefix scheme as getPropertyTypeId, applied to usage types: "commer", "resid", "mixe"
     * and "other" map to the four usage view ids; anything else returns -1.
     */
    public static int getUsageTypeId(long typeLookupId) {
        List<ULookup> lookups = LookupCache.getInstance(null).getLookups("wallet_property_usage_types");
        LookupCache.getInstance(null);
        ULookup usageTypeLookup = LookupCache.findById(lookups, typeLookupId);
        if (usageTypeLookup != null) {
            try {
                String name = usageTypeLookup.Name.EnglishName.toLowerCase();
                if (name.startsWith("commer"))
                    return AppResources.ViewIds.prop_usage_commercial;
                else if (name.startsWith("resid"))
                    return AppResources.ViewIds.prop_usage_residential;
                else if (name.startsWith("mixe"))
                    return AppResources.ViewIds.prop_usage_mixed;
                else if (name.startsWith("other"))
                    return AppResources.ViewIds.prop_usage_other;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }

    public static int getPaymentMethodId(long typeLookupId) {
        List<ULookup> lookups = LookupCache.getInstance(null).getLookups("payment_methods");
        LookupCache.getInstance(null);
        ULookup usageTypeLookup = LookupCache.findById(lookups, typeLookupId);
        if (usageTypeLookup != null) {
            try {
                String name = usageTypeLookup.Name.EnglishName.toLowerCase();
                // "cash " with a trailing space must be tested before "cash". A name such as "cash
                // x" returns pmode_finance_cash, while a bare "cash" returns pmode_cash. Swapping
                // the two tests would make the first one unreachable.
                if (name.startsWith("cash "))
                    return AppResources.ViewIds.pmode_finance_cash;
                else if (name.startsWith("cash"))
                    return AppResources.ViewIds.pmode_cash;
                else if (name.startsWith("finance"))
                    return AppResources.ViewIds.pmode_finance;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Uses the same prefixes as getPropertyTypeId but returns filter icon drawables instead of
     * view ids, so both prefix lists must change together.
     */
    public static int getPropertyTypeIcon(long typeLookupId) {
        List<ULookup> lookups = LookupCache.getInstance(null).getLookups("wallet_property_types");
        LookupCache.getInstance(null);
        ULookup typeLookup = LookupCache.findById(lookups, typeLookupId);
        if (typeLookup != null) {
            try {
                String name = typeLookup.Name.EnglishName.toLowerCase();
                if (name.startsWith("land"))
                    return AppResources.DrawableIds.ic_filter_opt_land;
                else if (name.startsWith("build"))
                    return AppResources.DrawableIds.ic_filter_opt_building;
                else if (name.startsWith("villa"))
                    return AppResources.DrawableIds.ic_filter_opt_villa;
                else if (name.startsWith("unit"))
                    return AppResources.DrawableIds.ic_filter_opt_unit;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return -1;
    }
}
