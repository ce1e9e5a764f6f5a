// Stand-in for Telerik UI for Android's ChartSelectionMode: how many points or series a chart selects.
package com.telerik.widget.chart.visualization.behaviors;

public enum ChartSelectionMode {
    NONE,
    SINGLE,
    MULTIPLE
}
