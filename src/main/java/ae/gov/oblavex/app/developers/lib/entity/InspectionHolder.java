/*
 * Wraps one Inspection in a final, serializable holder whose toString output is the JSON form of
 * the holder, produced by JsonUtils.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.java.utils.JsonUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class InspectionHolder implements Serializable {
    private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final DateFormat shortDateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.US);

    /**
     * Set once by the constructor; the holder has no setter, so it always refers to the inspection
     * it was built with, which may be null.
     */
    public final Inspection inspection;

    public InspectionHolder(Inspection inspection) {
        this.inspection = inspection;
    }

    @Override
    public final String toString() {
        // Serializes the holder itself rather than the inspection, so the inspection's fields
        // appear nested under a field named inspection.
        return JsonUtils.toJson(this);
    }
}
