// Stand-in for Telerik UI for Android's ChartPalette: the entries of a chart's parts, by family name.
package com.telerik.widget.palettes;

import java.util.HashMap;
import java.util.Map;

public class ChartPalette {

    private final Map<String, PaletteEntry> entries = new HashMap<>();

    /** @return a copy of this palette, to change and set on a chart */
    public ChartPalette clonePalette() {
        ChartPalette palette = new ChartPalette();
        for (Map.Entry<String, PaletteEntry> entry : entries.entrySet()) {
            palette.entries.put(entry.getKey(), entry.getValue().copy());
        }
        return palette;
    }

    /** @return the entry of the given family, made when the palette has none yet */
    public PaletteEntry getEntry(String family) {
        PaletteEntry entry = entries.get(family);
        if (entry == null) {
            entry = new PaletteEntry();
            entries.put(family, entry);
        }
        return entry;
    }
}
