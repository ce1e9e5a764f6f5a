// Stand-in for Telerik UI for Android's ChartSelectionChangeListener: told when a chart's selection changes.
package com.telerik.widget.chart.visualization.behaviors;

public interface ChartSelectionChangeListener {

    void onSelectionChanged(ChartSelectionContext context);
}
