// Stand-in for MPAndroidChart's PieChart: a view that keeps the pie data and settings it is given (it draws nothing).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private PieData data;
    private String noDataText;
    private String description;
    private boolean drawHoleEnabled = true;
    private Typeface centerTextTypeface;
    private OnChartValueSelectedListener selectionListener;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Only stores the data. The library's chart also recalculates its values and layout from the
     * data it is given.
     */
    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawHoleEnabled(boolean drawHoleEnabled) {
        this.drawHoleEnabled = drawHoleEnabled;
    }

    public void setCenterTextTypeface(Typeface centerTextTypeface) {
        this.centerTextTypeface = centerTextTypeface;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    public void setHighlightPerTapEnabled(boolean highlightPerTapEnabled) {
        this.highlightPerTapEnabled = highlightPerTapEnabled;
    }
}
