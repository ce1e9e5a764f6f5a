// Stand-in for Telerik UI for Android's NumericalAxisModel: keeps the values set on a numerical axis
// (major step, minimum, maximum); an unset minimum or maximum is open.
package com.telerik.widget.chart.engine.axes.continuous;

import java.util.HashMap;
import java.util.Map;

public class NumericalAxisModel {

    public static final int MAJOR_STEP_PROPERTY_KEY = 1;
    public static final int MINIMUM_PROPERTY_KEY = 2;
    public static final int MAXIMUM_PROPERTY_KEY = 3;

    private final Map<Integer, Object> values = new HashMap<>();

    public void setValue(int key, Object value) {
        values.put(key, value);
    }

    public double getMinimum() {
        Object minimum = values.get(MINIMUM_PROPERTY_KEY);
        return minimum == null ? Double.NEGATIVE_INFINITY : ((Number) minimum).doubleValue();
    }

    public double getMaximum() {
        Object maximum = values.get(MAXIMUM_PROPERTY_KEY);
        return maximum == null ? Double.POSITIVE_INFINITY : ((Number) maximum).doubleValue();
    }
}
