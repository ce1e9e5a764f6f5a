package ae.evdevio.usc.widget.keyvalue;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.StringResources;
import ae.evdevio.android.framework.widget.IMapDataKeyValueWidget;
import ae.evdevio.android.framework.widget.keyvalue.editors.MapDataEditor;
import ae.evdevio.usc.AppResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A {@link BaseBlockKeyValueWidget} that presents a {@link MapData} value, edited through a
 * {@link MapDataEditor}.
 */
public class BlockMapDataKeyValueWidget extends BaseBlockKeyValueWidget
    implements IMapDataKeyValueWidget
{
    private boolean                      disabledEditor = true;
    private List<MapData>                mapDataList;
    private MapData                      fallbackValue;

    public MapDataSelectedListener       selectionListener;

    public BlockMapDataKeyValueWidget(Context context)
    {
        super(context);
    }

    public BlockMapDataKeyValueWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlockMapDataKeyValueWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the raw string in a QueryMapData, which valueToString and setValue later try to match
     * against the known map data.
     */
    @Override
    public final Object convertValue(String data)
    {
        return new QueryMapData(data);
    }

    @Override
    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super.readAttributes(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.StyleableIds.MapDataKeyValue);
        // When the array is null, returns before any parsing or listener setup.
        if (ta == null) return;
        disabledEditor = ta.getBoolean(AppResources.StyleableIds.MapDataKeyValue_disabledEditor, true);
        int mapDataId = ta.getResourceId(AppResources.StyleableIds.MapDataKeyValue_mapData, 0);
        if (mapDataId != 0)
        {
            // Builds one MapData per key/value entry of the string map resource, in the map's
            // iteration order.
            Map<String, String> data = StringResources.parseStringMap(context,  mapDataId);
            mapDataList              = new ArrayList<>();
            for (String key : data.keySet())
            {
                mapDataList.add(new MapData(key, data.get(key)));
            }

            // The list reaches the editor only if the editor already exists at this point.
            // setMapData does the same for later lists.
            if(getEditView() instanceof MapDataEditor)
            {
                ((MapDataEditor)getEditView()).setMapData(mapDataList);
            }
        }
        ta.recycle();

        // The listener reports this widget, its view id and the editor's current data. With no
        // selectionListener, selections are ignored.
        View editor  = getEditView();
        if (editor instanceof MapDataEditor)
        ((MapDataEditor)editor).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if(selectionListener != null)
                    selectionListener.onMapDataSelected(BlockMapDataKeyValueWidget.this,
                            BlockMapDataKeyValueWidget.this.getId(),
                            ((MapDataEditor)editor).getData());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public final String valueToString(Object value)
    {
        MapData mapData = (MapData)value;
        if (mapData instanceof QueryMapData)
        {
            // A query value is shown as the matched entry's value text when mapDataList holds a
            // match.
            MapData matched = MapDataEditor.findMatchingData(mapData, mapDataList);
            if (matched != null)
            {
                return matched.value;
            }
        }
        // A null value shows as an empty string. An unmatched value falls back to toString.
        return mapData == null ? "" : mapData.toString();
    }

    /**
     * Returns the default editor layout id
     *
     * @return R.layout. {@link AppResources.LayoutIds#block_kv_editor_map_data}
     */
    @Override
    public int getDefaultEditorLayoutId()
    {
        return AppResources.LayoutIds.block_kv_editor_map_data;
    }

    /**
     * Returns the current map data selected in the editor
     *
     * @return The map data set in the value property if the editor is not active,
     * or the selected item in the editor if it is
     */
    @Override
    public MapData getSelectedData()
    {
        MapData result = null;
        // While a MapDataEditor is present, its selection takes precedence over the stored value.
        if (getEditView() instanceof MapDataEditor)
        {
            result = ((MapDataEditor) getEditView()).getData();
        }
        else
        {
            result = getValue();
        }
        return result;
    }

    public int getSelectedPosition()
    {
        // Returns -1 when no MapDataEditor is present.
        return getEditView() instanceof MapDataEditor? ((MapDataEditor)getEditView()).getSelectedItemPosition(): -1;
    }

    /**
     * Returns the current data selected in the editor
     *
     * @return The value selected as a {@link MapData}
     */
    @Override
    public MapData getValue()
    {
        MapData current = (MapData) super.getValue();
        // Falls back to the value kept by setValue.
        return current == null ? fallbackValue : current;
    }

    @Override
    public void setMapData(List<MapData> mapData)
    {
        this.mapDataList = mapData;
        if (getEditView() instanceof MapDataEditor)
        {
            ((MapDataEditor)getEditView()).setMapData(this.mapDataList);
        }
    }

    /**
     * 1. Sets the current value to this map data item.
     * 2. If this value is actually a QueryMapData value and local map data exists, will try to find
     * the matching MapData object among it and keep it if found.
     *
     * @param value The data value to set
     */
    @Override
    public void setValue(MapData value)
    {
        super.setValue(value);
        // Without mapDataList, a query value is stored as it is.
        if (value instanceof QueryMapData && mapDataList != null)
        {
            // Matching relies on MapData.equals. With no match, fallbackValue keeps whatever the
            // previous call set.
            int match = mapDataList.indexOf(value);
            if (match != -1) fallbackValue = mapDataList.get(match);
        }
        else fallbackValue = value;
    }

    @Override
    public void setValue(Object value)
    {
        setValue((MapData) value);
    }
}
