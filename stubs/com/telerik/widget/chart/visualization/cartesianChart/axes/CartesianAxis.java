// Stand-in for Telerik UI for Android's CartesianAxis: keeps how an axis of a cartesian chart shows its
// line, ticks and labels.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import com.telerik.android.common.Function;
import com.telerik.widget.chart.engine.axes.common.AxisLabelFitMode;

public abstract class CartesianAxis {

    private int lineColor;
    private int tickColor;
    private int labelTextColor;
    private float labelSize;
    private boolean showLabels = true;
    private AxisLabelFitMode labelFitMode = AxisLabelFitMode.NONE;
    private Function<Object, String> labelValueToStringConverter;

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setTickColor(int color) {
        this.tickColor = color;
    }

    public void setLabelTextColor(int color) {
        this.labelTextColor = color;
    }

    public void setLabelSize(float size) {
        this.labelSize = size;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setLabelFitMode(AxisLabelFitMode mode) {
        this.labelFitMode = mode;
    }

    public Function<Object, String> getLabelValueToStringConverter() {
        return labelValueToStringConverter;
    }

    /**
     * This stub only keeps the converter and never formats a label with it, unlike Telerik's axis,
     * which uses it for the label text.
     */
    public void setLabelValueToStringConverter(Function<Object, String> converter) {
        this.labelValueToStringConverter = converter;
    }
}
