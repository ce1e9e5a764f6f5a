/*
 * Gives form screens shared helpers that write and read field widgets by resource id, fill option
 * lists, and switch whole view trees between editing and read-only. Values go in through the set*
 * methods and come back through getFieldText, getSelectedId and getBooleanValue. Each of those
 * getters resolves the view through the base fragment's lookups and returns null rather than
 * throwing when the view is absent or of another kind. lockedIds is the only shared state:
 * setWidgetEditable skips any view whose id is in it, so subclasses add ids there to keep those
 * fields fixed while the rest of the form toggles.
 */
package ae.evdevio.usc.fragment;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.FragmentUtils;
import ae.evdevio.android.framework.utils.ViewUtils;
import ae.evdevio.android.framework.widget.AmountDataListener;
import ae.evdevio.android.framework.widget.Enableable;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;
import ae.evdevio.java.utils.TextUtils2;
import ae.evdevio.usc.AppResources.StringIds;
import ae.evdevio.usc.UscApplication;
import ae.evdevio.usc.entity.LocaleValue;
import ae.evdevio.usc.widget.keyvalue.BlockBooleanKeyValueWidget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFormFragment extends ae.evdevio.android.framework.contact.BaseFragment implements AmountDataListener {

    /**
     * Ids of views that setWidgetEditable leaves untouched. The check runs before the ViewGroup
     * branch, so a locked group id also shields all of its children.
     */
    protected final List<Integer> lockedIds = new ArrayList<>();

    @Override
    public final android.support.v4.app.Fragment addFragment(
            int containerViewId,
            android.support.v4.app.Fragment ft,
            String tag,
            boolean addToBackStack,
            FragmentUtils.FRAGMENT_MODE mode,
            int enterAnim,
            int exitAnim,
            int popEnterAnim,
            int popExitAnim) {
        // Any exception from the base fragment transaction is swallowed and reported as a null
        // return, so callers must test for null instead of catching.
        try {
            return super.addFragment(containerViewId, ft, tag, addToBackStack, mode, enterAnim, exitAnim, popEnterAnim, popExitAnim);
        } catch (Exception e) {
            return null;
        }
    }

    public final void setLocaleValue(int resId, LocaleValue locale) {
        // A null LocaleValue leaves the field's current text as it is rather than clearing it.
        if(locale != null)
            super.setText2(resId, locale.getValue());
    }

    public final void setBooleanValue(int resId, Boolean value) {
        if (value != null) {
            View view = findTypedView(resId);
            if (view != null && view instanceof BlockBooleanKeyValueWidget) {
                ((BlockBooleanKeyValueWidget) view).setValue(value);
            }
        }
    }

    public final void setTextValue(int resId, String v, boolean hideIfBlank) {
        // With hideIfBlank false, blank or null text is still written and the view is made
        // visible.
        if (hideIfBlank && TextUtils2.isBlank(v, true))
            hideView(resId);
        else {
            showView(resId);
            setText2(resId, v);
        }
    }

    public final void setOptions(int resId, List<MapData> options, boolean includeSelect) {
        // The placeholder entry uses id "-1" and goes first, so a selection left on it can be told
        // apart from real options by that id.
        if (includeSelect) {
            MapData select = new MapData("-1", getString(StringIds.select));
            List<MapData> allOptions = new ArrayList<>();
            allOptions.add(select);
            // A fresh list is built, so the caller's options list is not modified by adding the
            // placeholder.
            allOptions.addAll(options);
            ViewUtils.setMapData(resId, allOptions, this);
        } else
            ViewUtils.setMapData(resId, options, this);
    }

    protected final void setWidgetEditable(View view, boolean enableEdit) {
        if (view == null)
            return;
        // Locked ids stop the walk here, including for group views whose children would otherwise
        // be visited.
        if (lockedIds.contains(view.getId()))
            return;
        // The type checks run in this order, so an editable key-value widget is driven through
        // startEditing or stopEditing even if it is also Enableable or a ViewGroup. Children are
        // visited only for groups that match neither interface.
        if (view instanceof AbstractEditableKeyValueWidget) {
            AbstractEditableKeyValueWidget widget =
                    (AbstractEditableKeyValueWidget) view;
            if (enableEdit)
                widget.startEditing();
            else
                widget.stopEditing();
        } else if (view instanceof Enableable) {
            Enableable widget =
                    (Enableable) view;
            if (enableEdit)
                widget.enable();
            else
                widget.disable();
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = ((ViewGroup) view);
            // Recursion walks the whole subtree depth first, and each child is checked against
            // lockedIds on its own.
            for (int i = 0, l = group.getChildCount(); i < l; i++) {
                final View childView = group.getChildAt(i);
                setWidgetEditable(childView, enableEdit);
            }
        }
    }

    public final String getFieldText(int resId) {
        try {
            // Any exception, for example from a missing view or from calling toString on null
            // text, yields null.
            return ViewUtils.getText(findView(resId)).toString();
        } catch (Exception exception) {
            return null;
        }
    }

    public final UscApplication getUscApp() {
        // Throws instead of returning null when the application object is of some other type.
        if (getContext().getApplicationContext() instanceof UscApplication)
            return (UscApplication) getContext().getApplicationContext();
        else
            throw new RuntimeException("Not an USC app");
    }

    public final Integer getSelectedId(int resId) {
        // Returns null when no MapData is selected in the field.
        MapData data = ViewUtils.getSelectedMapData(resId, this);
        return data != null ? data.Id() : null;
    }

    /**
     * Clears the value of a form field.
     */
    public final void clearField(int resId) {
        View view = findTypedView(resId);
        // A null view or any view that is not an editable key-value widget falls through to
        // ViewUtils.setText with an empty string.
        if (view instanceof AbstractEditableKeyValueWidget) {
            ((AbstractEditableKeyValueWidget) view).setValue(null);
        } else {
            ViewUtils.setText(view, "");
        }
    }

    public final Boolean getBooleanValue(int resId) {
        View view = findTypedView(resId);
        // Returns null when the view is missing or is not a BlockBooleanKeyValueWidget.
        if (view != null && view instanceof BlockBooleanKeyValueWidget)
            return ((BlockBooleanKeyValueWidget) view).getValue();
        return null;
    }
}
