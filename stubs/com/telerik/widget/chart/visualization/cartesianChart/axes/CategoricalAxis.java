// Stand-in for Telerik UI for Android's CategoricalAxis: an axis of categories, such as dates.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

public class CategoricalAxis extends CartesianAxis {
}
