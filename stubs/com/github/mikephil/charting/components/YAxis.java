// Stand-in for MPAndroidChart's YAxis: the value axis a y-axis formatter labels.
package com.github.mikephil.charting.components;

public class YAxis {
}
