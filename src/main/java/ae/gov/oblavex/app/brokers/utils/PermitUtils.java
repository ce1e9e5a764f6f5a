/*
 * Static helpers that attach enum metadata to permit entities and find a service by its value.
 * Each resolve method returns the object it was given, now filled in, or null when no enum
 * matches.
 */
package ae.gov.oblavex.app.brokers.utils;

import ae.gov.oblavex.app.brokers.entity.PermitCategory;
import ae.gov.oblavex.app.brokers.entity.PermitService;
import ae.gov.oblavex.app.brokers.enums.PermitServicesEnum;

import java.util.List;

public final class PermitUtils {

    public static PermitCategory resolveCategory(PermitCategory category) {
        try {
            // Matches on the English name; a null category fails with NullPointerException before
            // any lookup.
            ae.gov.oblavex.app.brokers.enums.PermitCategory info = ae.gov.oblavex.app.brokers.enums.PermitCategory.getEnum(category.EnglishName);
            if(info != null) {
                category.categoryInfo = info;
                return category;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return null;
    }

    public static PermitService resolveService(PermitService service) {
        try {
            // A non-numeric or null Value makes parseInt throw NumberFormatException, which is
            // printed and becomes a null result.
            int val = Integer.parseInt(service.Value);
            PermitServicesEnum info = PermitServicesEnum.getEnum(val);
            if(info != null) {
                service.serviceInfo = info;
                return service;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }

        return null;
    }

    public static PermitService findService(List<PermitService> sourceList, String selectedValue) {
        // find selected service in the list
        if (selectedValue != null) {
            // Returns the first service whose Value equals the selection, so duplicates resolve to
            // the earliest; a null selection returns null without reading the list.
            for (PermitService service : sourceList) {
                if (selectedValue.equals(service.Value)) {
                    return service;
                }
            }
        }
        return null;
    }
}
