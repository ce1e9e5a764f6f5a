// Stand-in for Telerik UI for Android's RadCartesianChartView: a view that keeps its series, axes, grid and
// palette; it draws nothing.
package com.telerik.widget.chart.visualization.cartesianChart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.telerik.widget.chart.visualization.cartesianChart.axes.CartesianAxis;
import com.telerik.widget.chart.visualization.cartesianChart.series.categorical.LineSeries;
import com.telerik.widget.palettes.ChartPalette;

import java.util.ArrayList;
import java.util.List;

public class RadCartesianChartView extends View {

    private final List<LineSeries> series = new ArrayList<>();
    private CartesianAxis horizontalAxis;
    private CartesianAxis verticalAxis;
    private CartesianChartGrid grid;
    private ChartPalette palette = new ChartPalette();
    private final List<Object> behaviors = new ArrayList<>();

    public RadCartesianChartView(Context context) {
        super(context);
    }

    public RadCartesianChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<LineSeries> getSeries() {
        return series;
    }

    public CartesianAxis getHorizontalAxis() {
        return horizontalAxis;
    }

    public void setHorizontalAxis(CartesianAxis axis) {
        this.horizontalAxis = axis;
    }

    public CartesianAxis getVerticalAxis() {
        return verticalAxis;
    }

    public void setVerticalAxis(CartesianAxis axis) {
        this.verticalAxis = axis;
    }

    /** The behaviours (selection, pan and zoom) the chart was given; the stand-in keeps them. */
    public List<Object> getBehaviors() {
        return behaviors;
    }

    public void setGrid(CartesianChartGrid grid) {
        this.grid = grid;
    }

    public ChartPalette getPalette() {
        return palette;
    }

    /**
     * This stub only stores the palette and restyles nothing, unlike Telerik's chart, which
     * applies a new palette to its series.
     */
    public void setPalette(ChartPalette palette) {
        this.palette = palette;
    }
}
