// Stand-in for Telerik UI for Android's PropertyNameDataPointBinding: binds a series to the data items'
// property of the given name.
package com.telerik.widget.chart.engine.databinding;

public class PropertyNameDataPointBinding {

    private final String propertyName;

    public PropertyNameDataPointBinding(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
