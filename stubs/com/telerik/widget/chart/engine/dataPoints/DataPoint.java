// Stand-in for Telerik UI for Android's DataPoint: a point of a series and the data item it was made from.
package com.telerik.widget.chart.engine.dataPoints;

public class DataPoint {

    private final Object dataItem;

    public DataPoint(Object dataItem) {
        this.dataItem = dataItem;
    }

    public Object getDataItem() {
        return dataItem;
    }
}
