// Stand-in for Telerik UI for Android's ChartSelectionBehavior: keeps its selection mode and the listener
// told of selection changes.
package com.telerik.widget.chart.visualization.behaviors;

public class ChartSelectionBehavior {

    private ChartSelectionMode dataPointsSelectionMode = ChartSelectionMode.SINGLE;
    private ChartSelectionChangeListener selectionChangeListener;

    public ChartSelectionMode getDataPointsSelectionMode() {
        return dataPointsSelectionMode;
    }

    public void setDataPointsSelectionMode(ChartSelectionMode mode) {
        this.dataPointsSelectionMode = mode;
    }

    public void setSelectionChangeListener(ChartSelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }
}
