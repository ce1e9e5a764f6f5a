/*
 * Inspection record holding a raw date string, a completion percentage and photo media;
 * getFormattedDate turns the stored date into a short display form.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import ae.evdevio.java.utils.TextUtils2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Inspection extends BaseEntity {

    /**
     * Shared parser for the stored timestamp, with df2 below as the display format; Locale.US
     * keeps month names and digits the same whatever the device locale.
     */
    private static final DateFormat df =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static final DateFormat df2 =
            new SimpleDateFormat("dd-MMM-yy", Locale.US);

    private String InspectionDate;
    private float PercentCompleted;
    private List<Media> Photos;

    public Inspection() {
        // Nothing to do here!
    }

    /**
     * Returns an empty string when isBlank reports the date blank or when df cannot parse it,
     * printing the parse error's stack trace in that second case.
     */
    public String getFormattedDate() {
        String d = "";
        try {
            if (!TextUtils2.isBlank(InspectionDate, true)) {
                Date date = df.parse(InspectionDate);
                d = df2.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public String getInspectionDate() {
        return InspectionDate;
    }

    public float getPercentCompleted() {
        return PercentCompleted;
    }

    public List<Media> getPhotos() {
        return Photos;
    }

    public void setInspectionDate(String inspectionDate) {
        InspectionDate = inspectionDate;
    }

    public void setPercentCompleted(float percentCompleted) {
        PercentCompleted = percentCompleted;
    }

    public void setPhotos(List<Media> photos) {
        Photos = photos;
    }

}
