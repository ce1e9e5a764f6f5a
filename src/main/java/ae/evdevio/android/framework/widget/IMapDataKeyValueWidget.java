/*
 * Contract for widgets that take a list of MapData entries, show one as selected, and report
 * selections through MapDataSelectedListener with the widget and an int id. QueryMapData wraps a
 * free-text query as a MapData.
 */
package ae.evdevio.android.framework.widget;

import ae.evdevio.android.framework.entity.MapData;

import java.util.List;

public interface IMapDataKeyValueWidget {

	public void setMapData(List<MapData> dataList);

	public void setValue(MapData selectedData);

	public MapData getSelectedData();

	public interface MapDataSelectedListener {

		public void onMapDataSelected(IMapDataKeyValueWidget w, int id, MapData mapData);

	}

	public static class QueryMapData extends MapData {

		public QueryMapData(String query) {
			// The query goes in as the first MapData argument, with null as the second.
			super(query, null);
		}

	}

}
