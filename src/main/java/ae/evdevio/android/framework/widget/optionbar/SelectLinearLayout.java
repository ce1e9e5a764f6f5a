/*
 * Treats its children as selectable options and uses each child's selected state as the selection
 * itself. Children added through the overridden addView overloads get this layout as their click
 * listener. onClick then updates selection by mode, optionally keeps one child selected, and
 * reports ids and views to the listener. Mode and the least-one rule come from XML in the two
 * attribute-taking constructors; the context-only constructor keeps the defaults.
 */
package ae.evdevio.android.framework.widget.optionbar;

import ae.evdevio.android.framework.FrameworkResources.Styleable;
import ae.evdevio.android.framework.widget.LocaleLinearLayout2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectLinearLayout extends LocaleLinearLayout2 implements View.OnClickListener {

//-------------------------------------------
// Properties
//-------------------------------------------

    private SelectionListener listener;

    /**
     * Defaults to SINGLE. If MODE.fromId gets an unknown number it yields null, and onClick then
     * changes nothing except through the least-one rule.
     */
    private MODE mode = MODE.SINGLE;

    /**
     * When true, a click that would leave no child selected re-selects the clicked child.
     */
    private boolean leastOne = false;

//-------------------------------------------
// Constructors
//-------------------------------------------

    public SelectLinearLayout(Context context) {
        super(context);
    }

    public SelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(attrs);
    }

    public SelectLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(attrs);
    }

//-------------------------------------------
// Functions
//-------------------------------------------

    private void loadAttributes(AttributeSet attrs) {
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, Styleable.SelectLinearLayout);

        leastOne = styledAttributes.getBoolean(Styleable.SelectLinearLayout_least_one, false);

        // The XML value is matched against MODE ids: 1 is SINGLE and 2 is MULTIPLE. SINGLE's id is
        // the fallback.
        mode = MODE.fromId(styledAttributes.getInt(Styleable.SelectLinearLayout_select_mode, MODE.SINGLE.id));

        styledAttributes.recycle();
    }

    /**
     * Clears both enabled and clickable on the current children, so they stop reaching onClick.
     * Children added afterwards are not affected.
     */
    public final void disableChildren() {

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            if (child != null) {
                child.setEnabled(false);
                child.setClickable(false);
            }
        }
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        // Registering this layout as click listener is what makes a child take part in selection.
        // View.setOnClickListener also marks the child clickable.
        super.addView(child, width, height);

        if (child != null) {
            child.setOnClickListener(this);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child != null) {
            child.setOnClickListener(this);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        if (child != null) {
            child.setOnClickListener(this);
        }
    }

    public final void enableChildren() {

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            if (child != null) {
                child.setEnabled(true);
                child.setClickable(true);
            }
        }
    }

    public final void clearSelection() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            if (child != null) {
                child.setSelected(false);
            }
        }
    }

    /**
     * Ids come in child order. A selected child without an id contributes View.NO_ID.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> list = new ArrayList<Integer>();

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            if (child.isSelected()) {
                list.add(child.getId());
            }
        }

        return list;
    }

    public List<View> getSelectedViews() {
        List<View> list = new ArrayList<View>();

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);

            if (child.isSelected()) {
                list.add(child);
            }
        }

        return list;
    }

//-------------------------------------------
// Callbacks
//-------------------------------------------

    @Override
    public void onClick(View v) {
        int count = getChildCount();

        // Selects the clicked child and clears every other one, so clicking the already selected
        // child keeps it selected.
        if (mode == MODE.SINGLE) {
            for (int index = 0; index < count; index++) {
                View child = getChildAt(index);

                if (v == child) {
                    child.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
        } else if (mode == MODE.MULTIPLE) {
            // Flips only the clicked child and leaves the others as they are.
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
        }

        // keep at least one child selected when required
        if (leastOne) {
            // Example in MULTIPLE mode where only B is selected: clicking B clears it, the scan
            // finds nothing, and B is selected again, so the listener still receives [B].
            boolean found = false;
            for (int index = 0; index < count; index++) {
                if (getChildAt(index).isSelected()) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                v.setSelected(true);
            }
        }

        // Called on every click, even when the selection did not change, with lists rebuilt from
        // the children's states.
        if (listener != null) {
            listener.onSelectionChanged(this, getSelectedIds(), getSelectedViews());
        }
    }

//-------------------------------------------
// Setters / Getters
//-------------------------------------------

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Selects only the found view: other children stay selected even in SINGLE mode, and the
     * listener is not called.
     */
    public void setSelectedView(int resId) {
        View view = findViewById(resId);

        if (view != null) {
            view.setSelected(true);
        }
    }

//-------------------------------------------
// Helpers
//-------------------------------------------

    public interface SelectionListener {

        void onSelectionChanged(SelectLinearLayout view, List<Integer> selectedIds, List<View> selectedViews);
    }

    /**
     * Available select modes.
     */
    public enum MODE {
        SINGLE(0x01),
        MULTIPLE(0x02);

        public final int id;

        MODE(int id) {
            this.id = id;
        }

        /**
         * Linear search over the constants that returns null when no id matches.
         */
        public static MODE fromId(int id) {
            for (MODE mode : values()) {
                if (mode.id == id) {
                    return mode;
                }
            }
            return null;
        }
    }
}
