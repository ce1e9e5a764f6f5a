// Stand-in for Telerik UI for Android's LineSeries: keeps the data items it is given, its bindings and how
// its line and labels are to look; it draws nothing.
package com.telerik.widget.chart.visualization.cartesianChart.series.categorical;

import com.telerik.widget.chart.engine.databinding.PropertyNameDataPointBinding;

public class LineSeries {

    private Iterable<?> data;
    private PropertyNameDataPointBinding categoryBinding;
    private PropertyNameDataPointBinding valueBinding;
    private SphericalDataPointIndicatorRenderer dataPointIndicatorRenderer;
    private boolean canApplyPalette = true;
    private int strokeColor;
    private boolean showLabels;
    private String labelFormat;
    private int labelFillColor;
    private int labelTextColor;

    public Iterable<?> getData() {
        return data;
    }

    public void setData(Iterable<?> data) {
        this.data = data;
    }

    public void setCategoryBinding(PropertyNameDataPointBinding binding) {
        this.categoryBinding = binding;
    }

    public void setValueBinding(PropertyNameDataPointBinding binding) {
        this.valueBinding = binding;
    }

    public void setDataPointIndicatorRenderer(SphericalDataPointIndicatorRenderer renderer) {
        this.dataPointIndicatorRenderer = renderer;
    }

    public void setCanApplyPalette(boolean canApplyPalette) {
        this.canApplyPalette = canApplyPalette;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setLabelFormat(String format) {
        this.labelFormat = format;
    }

    public void setLabelFillColor(int color) {
        this.labelFillColor = color;
    }

    public void setLabelTextColor(int color) {
        this.labelTextColor = color;
    }

    /** Asks the chart to draw the series again; the stand-in draws nothing. */
    public void requestRender() {
    }
}
