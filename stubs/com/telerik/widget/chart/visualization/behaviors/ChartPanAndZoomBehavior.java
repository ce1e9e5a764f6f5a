// Stand-in for Telerik UI for Android's ChartPanAndZoomBehavior: lets the user pan and zoom a chart; the
// stand-in chart draws nothing, so there is nothing to pan.
package com.telerik.widget.chart.visualization.behaviors;

public class ChartPanAndZoomBehavior {
}
