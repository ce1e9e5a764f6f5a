// Stand-in for Telerik UI for Android's AxisLabelFitMode: how an axis fits labels that overlap.
package com.telerik.widget.chart.engine.axes.common;

public enum AxisLabelFitMode {
    NONE,
    MULTI_LINE,
    ROTATE
}
