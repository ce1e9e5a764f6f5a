// Stand-in for MPAndroidChart's Legend: the chart's legend, shown or not.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
