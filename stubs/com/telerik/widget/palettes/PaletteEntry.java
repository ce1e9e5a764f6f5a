// Stand-in for Telerik UI for Android's PaletteEntry: the colours and values a chart part is drawn with.
package com.telerik.widget.palettes;

import java.util.HashMap;
import java.util.Map;

public class PaletteEntry {

    private int fill;
    private int stroke;
    private int additionalFill;
    private float strokeWidth;
    private final Map<String, Object> customValues = new HashMap<>();

    PaletteEntry copy() {
        PaletteEntry entry = new PaletteEntry();
        entry.fill = fill;
        entry.stroke = stroke;
        entry.additionalFill = additionalFill;
        entry.strokeWidth = strokeWidth;
        entry.customValues.putAll(customValues);
        return entry;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public void setAdditionalFill(int additionalFill) {
        this.additionalFill = additionalFill;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setCustomValue(String key, Object value) {
        customValues.put(key, value);
    }
}
