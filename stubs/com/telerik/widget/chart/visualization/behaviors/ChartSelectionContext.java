// Stand-in for Telerik UI for Android's ChartSelectionContext: the point selected and the one deselected.
package com.telerik.widget.chart.visualization.behaviors;

import com.telerik.widget.chart.engine.dataPoints.DataPoint;

public class ChartSelectionContext {

    private final DataPoint selectedDataPoint;
    private final DataPoint deselectedDataPoint;

    public ChartSelectionContext(DataPoint selectedDataPoint, DataPoint deselectedDataPoint) {
        this.selectedDataPoint = selectedDataPoint;
        this.deselectedDataPoint = deselectedDataPoint;
    }

    public DataPoint selectedDataPoint() {
        return selectedDataPoint;
    }

    public DataPoint deselectedDataPoint() {
        return deselectedDataPoint;
    }
}
