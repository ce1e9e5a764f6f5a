// Stand-in for Telerik UI for Android's LinearAxis: a numerical axis whose model keeps its range and step.
package com.telerik.widget.chart.visualization.cartesianChart.axes;

import com.telerik.widget.chart.engine.axes.continuous.NumericalAxisModel;

public class LinearAxis extends CartesianAxis {

    private final NumericalAxisModel model = new NumericalAxisModel();

    public NumericalAxisModel getModel() {
        return model;
    }
}
