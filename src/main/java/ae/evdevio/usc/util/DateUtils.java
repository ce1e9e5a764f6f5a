package ae.evdevio.usc.util;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.android.framework.widget.BaseWidget2;
import ae.evdevio.dto.entity.DateTime;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.R;
import ae.evdevio.usc.widget.keyvalue.BlockDateKeyValueWidget;
import ae.evdevio.usc.widget.keyvalue.BlockMapDataKeyValueWidget;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * Helpers for date limits and required-field errors on block widgets.
 */
public final class DateUtils {
    /**
     * Interface for views applying maximum date.
     */
    public interface MaxDateSettable {
        /**
         * Sets a maximum date.
         *  @param date the date to set as maximum date.
         */
        void setMaxDate(final Date date);
    }

    /**
     * Converts relative day offset to Date. Eg. Returns tomorrow for +1, yesterday for -1 and today for 0.
     *
     * @param dayOffset the number of days to offset the current date by.
     * @return the {@link Date} corresponding to the specified date offset.
     */
    public static Date getDateOffsetByDays(int dayOffset) {

        // Snaps the current time to the day boundary, then shifts it by whole calendar days. -1
        // gives yesterday at the same boundary time, and the add rolls over month and year ends.
        final DateTime dt = DateTime.from(new Date());
        ae.evdevio.java.utils.DateUtils.setDayBoundary(dt, false);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt.getDate());
        cal.add(Calendar.DAY_OF_YEAR, dayOffset);
        final Date d = cal.getTime();
        return d;
    }

    /**
     * Applies maximum date to a block date widget.
     *
     * @param contextView The contextual view.
     * @param tgtId       the id of the target view.
     * @param date        the date to set as maximum date.
     */
    private static void applyMaxDate(final int tgtId, final Date date, final AmountDataListener contextView) {

        // A view of another widget type fails the cast. A missing view is skipped.
        final BlockDateKeyValueWidget tgt = (BlockDateKeyValueWidget) contextView.findTypedView(tgtId);
        if (tgt != null) {
            tgt.setMaxDate(date);
        }
    }

    /**
     * Show required field error.
     *
     * @param valid indication whether given field is valid
     * @param f     the view on which error should be applied.
     */
    public static void showRequiredError(boolean valid, final View f) {
        setErrorState(valid, f, R.string.fw_error_msg_required);
    }

    /**
     * Shows the invalid state of a view. If valid, the error is cleared.
     *
     * @param valid    whether the view is valid or not.
     * @param his      the view whose error state should be set.
     * @param errorRes the error resource identifying the error string.
     */
    private static void setErrorState(boolean valid, final View his, final int errorRes) {
        // Views that do not implement BaseWidget2.Listener are left unchanged. A valid view has
        // its error cleared.
        if (his != null && his instanceof BaseWidget2.Listener) {
            if (valid) {
                ((BaseWidget2.Listener) his).setError(null);
            } else {
                ((BaseWidget2.Listener) his).setError(his.getContext().getString(errorRes));
            }
        }
    }

    /**
     * Validates whether the field has value and shows an error if there is none.
     *
     * @param fieldId  the field identifier.
     * @param listener the reference activity.
     * @return true if the field has valid value.
     */
    public static boolean validateField(final int fieldId, final AmountDataListener listener) {
        // The error is set or cleared on every call, so a field that was fixed loses its old
        // error.
        boolean valid = hasValue(fieldId, listener);
        showRequiredError(valid, listener.findTypedView(fieldId));

        return valid;
    }

    /**
     * Checks whether the widget corresponding to id has any value or not
     *
     * @param contextView The contextual view.
     * @return true if the field has current value.
     */
    private static boolean hasValue(int valueId, final AmountDataListener contextView) {
        final View widget = contextView.findTypedView(valueId);
        // A map-data widget with no selection, or with id -1, counts as empty.
        if (widget instanceof BlockMapDataKeyValueWidget) {
            MapData mapData = ViewUtils.getSelectedMapData(valueId, contextView);
            if (mapData == null || mapData.Id() == -1) {
                return false;
            }
        }

        // Date widgets are judged only by whether a date is set, not by their text.
        if (widget instanceof BlockDateKeyValueWidget) {
            return ((BlockDateKeyValueWidget) widget).getDate() != null;
        }

        // Every other widget needs non-blank text. A map widget that has a selection also falls
        // through to this check.
        return !TextUtils2.isBlank("" + ViewUtils.getText(widget), true);
    }

    /**
     * Sets a maximum date limit which won't allow the user to choose today or future dates.
     *
     * @param contextView The contextual view.
     * @param tgtId       the target field identifier.
     */
    public static void setMaxDateToYesterday(int tgtId, final AmountDataListener contextView) {
        // A maximum of yesterday keeps today and every later date out.
        applyMaxDate(tgtId, getDateOffsetByDays(-1), contextView);
    }

    /**
     * Sets the minimum date to today and prevents choosing past dates.
     *
     * @param contextView The contextual view.
     * @param tgtId       the target field identifier.
     */
    public static void setMinDateToToday(int tgtId, final AmountDataListener contextView) {
        // Offset 0 gives today at the day boundary, so today stays selectable.
        applyMinDate(tgtId, getDateOffsetByDays(0), contextView);
    }

    /**
     * Applies minimum date to a block date widget.
     *
     * @param contextView The contextual view.
     * @param tgtId       the id of the target view.
     * @param date        the date to set as minimum date.
     */
    private static void applyMinDate(final int tgtId, final Date date, final AmountDataListener contextView) {

        final BlockDateKeyValueWidget tgt = (BlockDateKeyValueWidget) contextView.findTypedView(tgtId);
        if (tgt != null) {
            tgt.setMinDate(date);
        }
    }

    /**
     * Sets past date limit which won't allow the user to choose today or future dates.
     *
     * @param contextView The contextual view.
     * @param tgtId       the target field identifier.
     */
    public static void setPastDateLimit(final int tgtId, final AmountDataListener contextView) {
        // Applies the same limit as setMaxDateToYesterday.
        applyMaxDate(tgtId, getDateOffsetByDays(-1), contextView);
    }
}
