/*
 * Key-value widget whose value is a MapData picked from a list of key/value pairs. readAttributes
 * fills that list from a string-map resource. When the edit view is a MapDataEditor, it pushes the
 * list into the editor and forwards the editor's selections to the public listener. Values given
 * as plain strings become QueryMapData, which valueToString and setValue resolve against the list.
 * defaultValue holds what setValue last accepted, and getValue falls back to it whenever the
 * superclass value is null.
 */
package ae.gov.oblavex.app.brokers.widget.keyvalue;

import ae.evdevio.android.framework.entity.MapData;
import ae.evdevio.android.framework.utils.StringResources;
import ae.evdevio.android.framework.widget.IMapDataKeyValueWidget;
import ae.evdevio.android.framework.widget.keyvalue.editors.MapDataEditor;
import ae.gov.oblavex.app.brokers.AppStyleables;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapDataKeyValue extends BaseKeyValueWidget implements IMapDataKeyValueWidget
{
	private MapData defaultValue;
	private List<MapData> mapDataList;
	private boolean selectable = true;
	/**
	 * On each item selection it is called with this widget, its view id and the editor's current
	 * data; it may stay null.
	 */
	public MapDataSelectedListener listener;

	public MapDataKeyValue(Context context)
	{
		super(context);
	}

	public MapDataKeyValue(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MapDataKeyValue(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final Object convertValue(String simpleValue)
	{
		// Only wraps the raw string; valueToString and setValue later match the wrapper against
		// mapDataList.
		return new QueryMapData(simpleValue);
	}

	@Override
	public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super.readAttributes(context, attrs, defStyleAttr);
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AppStyleables.BrokerStyleables.MapDataKeyValue);
		// With no styled attributes, neither the list nor the selection listener is set up.
		if(styledAttributes == null) return;
		
		this.selectable = styledAttributes.getBoolean(0, true);
		
		// A zero id means no string-map resource was given, so any existing list is kept.
		int mapDataList = styledAttributes.getResourceId(1, 0);
		if(mapDataList != 0)
		{
			Map<String, String> stringMap = StringResources.parseStringMap(context, mapDataList);
			
			this.mapDataList = new ArrayList<>();
			for(String key : stringMap.keySet())
			{
				// Each map entry becomes one MapData, in the order the map returns its keys.
				this.mapDataList.add(new MapData(key, stringMap.get(key)));
			}
			if(this.getEditView() instanceof MapDataEditor)
				((MapDataEditor)this.getEditView()).setMapData(this.mapDataList);
		}
		
		styledAttributes.recycle();

		final View editView = getEditView();
		if(editView instanceof MapDataEditor)
			((MapDataEditor) editView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					if(listener != null)
						listener.onMapDataSelected(MapDataKeyValue.this, getId(), ((MapDataEditor)editView).getData());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{

				}
			});
	}

	@Override
	public final String valueToString(Object value)
	{
		MapData mapData = (MapData) value;
		// A null value fails this check and yields an empty string below. A QueryMapData with no
		// match falls back to its own toString.
		if(mapData instanceof QueryMapData)
		{
			MapData actualData = MapDataEditor.findMatchingData(mapData, this.mapDataList);
			if(actualData != null)
				return actualData.value;
		}

		if(mapData == null)
			return "";

		return mapData.toString();
	}

	@Override
	public MapData getSelectedData()
	{
		View editView = getEditView();
		if(editView instanceof MapDataEditor)
			return ((MapDataEditor) editView).getData();

		// Without a MapDataEditor, the stored value, or defaultValue, stands in for the selection.
		return getValue();
	}

	public int getSelectedPosition()
	{
		View editView = getEditView();
		if(editView instanceof MapDataEditor)
			return ((MapDataEditor) editView).getSelectedItemPosition();

		// -1 means there is no MapDataEditor to report a position.
		return -1;
	}

	@Override
	public MapData getValue()
	{
		MapData value = (MapData) super.getValue();
		return value == null ? this.defaultValue : value;
	}

	@Override
	public void setMapData(List<MapData> mapDataList)
	{
		this.mapDataList = mapDataList;
		if(this.getEditView() instanceof MapDataEditor)
			((MapDataEditor)this.getEditView()).setMapData(mapDataList);
	}

	@Override
	public void setValue(MapData mapData)
	{
		super.setValue(mapData);
		// A QueryMapData is swapped for the equal list entry, so defaultValue holds the real pair.
		// If indexOf finds none, defaultValue keeps its previous value.
		if(mapData instanceof IMapDataKeyValueWidget.QueryMapData && this.mapDataList != null) {
			int index = this.mapDataList.indexOf(mapData);
			if(index != -1)
				this.defaultValue = this.mapDataList.get(index);
		} else {
			// Any other value, null included, becomes the fallback directly.
			this.defaultValue = mapData;
		}
	}

	@Override
	public void setValue(Object data)
	{
		// Casts, so anything other than a MapData or null throws ClassCastException.
		this.setValue((MapData) data);
	}
}
