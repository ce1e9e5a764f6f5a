// Stand-in for MPAndroidChart's ViewPortHandler: the drawing area a value formatter is told about.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
