// Stand-in for MPAndroidChart's OnChartValueSelectedListener: told when a chart value is tapped (the stand-in chart is not tapped).
package com.github.mikephil.charting.listener;

/**
 * Declares no methods, where MPAndroidChart's has onValueSelected and onNothingSelected to
 * implement.
 */
public interface OnChartValueSelectedListener {
}
