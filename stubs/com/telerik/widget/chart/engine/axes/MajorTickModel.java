// Stand-in for Telerik UI for Android's MajorTickModel: a major tick of an axis and the value it stands at.
package com.telerik.widget.chart.engine.axes;

public class MajorTickModel {

    private final double value;

    public MajorTickModel(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }
}
