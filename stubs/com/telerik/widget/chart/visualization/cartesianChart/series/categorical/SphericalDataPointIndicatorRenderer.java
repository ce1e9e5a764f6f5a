// Stand-in for Telerik UI for Android's SphericalDataPointIndicatorRenderer: marks a line series' points
// with dots of the kept fill colour.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

public class SphericalDataPointIndicatorRenderer {

    private final LineSeries owner;
    private int fillColor;

    public SphericalDataPointIndicatorRenderer(LineSeries owner) {
        this.owner = owner;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }
}
