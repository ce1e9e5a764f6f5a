/*
 * A spinner editor whose choices are MapData entries and whose value is the selected entry. Each
 * constructor reads the item and drop-down layouts from styled attributes after the superclass is
 * built, and setMapData later uses them to build a MapDataAdapter over the given list. setData
 * selects the matching entry, first swapping a QueryMapData for the list entry with the same key,
 * and setError puts the message on the shown item view.
 */
package ae.evdevio.android.framework.widget.keyvalue.editors;

import ae.evdevio.android.framework.FrameworkResources.Layout;
import ae.evdevio.android.framework.FrameworkResources.Styleable;
import ae.evdevio.android.framework.adapter.MapDataAdapter;
import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.widget.IMapDataKeyValueWidget;
import ae.evdevio.android.framework.widget.WrappedSpinner;
import ae.evdevio.android.framework.widget.keyvalue.AbstractEditableKeyValueWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MapDataEditor extends WrappedSpinner implements AbstractEditableKeyValueWidget.DataEditor<MapData> {
    public MapDataEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs during construction, so a subclass override of the layout getters called here runs
        // before that subclass's own fields are initialised.
        readAttributes(context, attrs, defStyle);
    }

    public MapDataEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, -1);
    }

    public MapDataEditor(Context context, int mode) {
        super(context, mode);
        readAttributes(context, null, -1);
    }


    public MapDataEditor(Context context) {
        super(context);
        readAttributes(context, null, -1);
    }

    private List<MapData> mapData = new ArrayList<>();
    private int dropDownLayoutId;
    private int itemViewLayoutId;

    public MapDataEditor(final Context ctx, final AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(ctx, attrs, defStyleAttr, defStyleRes);
        readAttributes(ctx, attrs, defStyleAttr);
    }

    /**
     * Returns the first list entry whose key equals the key of data, or data itself when none
     * matches or the list is null; data and its key must be non-null, since key.equals is called
     * on it.
     */
    public static MapData findMatchingData(MapData data, List<MapData> mapData) {
        if (mapData != null) {
            for (MapData mapDataItem : mapData) {
                if (data.key.equals(mapDataItem.key)) {
                    return mapDataItem;
                }
            }
        }
        return data;
    }

    public final void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        TypedArray arr = context.obtainStyledAttributes(attributeSet, Styleable.MapDataEditor);
        if (arr != null) {
            // When the attribute is not given, the default getter supplies the layout.
            itemViewLayoutId = arr.getResourceId(Styleable.MapDataEditor_view_layout,
                    getDefaultItemViewLayoutId());

            dropDownLayoutId = arr.getResourceId(Styleable.MapDataEditor_dropdown_layout,
                    getDefaultDropDownItemViewLayoutId());

            arr.recycle();
        }
    }

    @Override
    public MapData getData() {
        // Null when nothing is selected.
        return (MapData) getSelectedItem();
    }

    protected int getDefaultDropDownItemViewLayoutId() {
        return getDefaultItemViewLayoutId();
    }

    protected int getDefaultItemViewLayoutId() {
        return Layout.fw_mapdata_default_item;
    }

    protected int getDropDownItemViewLayoutId() {
        return dropDownLayoutId;
    }

    protected int getItemViewLayoutId() {
        return itemViewLayoutId;
    }

    public List<MapData> getMapData() {
        return mapData;
    }

    protected int getTextViewResId() {
        return android.R.id.text1;
    }

    @Override
    public void setData(MapData data) {
        MapData item = data;
        if (item instanceof IMapDataKeyValueWidget.QueryMapData)
            item = findMatchingData(item, mapData);
        int pos = mapData.indexOf(item);
        // Data not found leaves the current selection unchanged.
        if (pos != -1) {
            setSelection(pos, true);
        }
    }

    @Override
    public void setError(CharSequence error) {
        try {
            // The first child is the view showing the selected item; the error is set only when
            // that view is a TextView, and any exception is ignored.
            View childAt = getChildAt(0);
            if (childAt != null && childAt instanceof TextView) {
                ((TextView) childAt).setError(error);
            }
        } catch (Exception ignored) {
        }
    }

    public void setMapData(List<MapData> mapData) {
        this.mapData = mapData;

        // A new adapter is built on each call, with the item layout and android.R.id.text1 as the
        // text view inside it.
        ArrayAdapter<MapData> adapter = new MapDataAdapter<MapData>(getContext(), getItemViewLayoutId(),
                getTextViewResId(), mapData);
        adapter.setDropDownViewResource(getDropDownItemViewLayoutId());
        setAdapter(adapter);
    }
}
