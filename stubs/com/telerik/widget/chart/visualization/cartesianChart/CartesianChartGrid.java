// Stand-in for Telerik UI for Android's CartesianChartGrid: keeps how its grid lines are to be drawn.
package com.telerik.widget.chart.visualization.cartesianChart;

/**
 * Unlike the grid of Telerik UI for Android, which draws the chart's grid lines, this stub only
 * keeps the values it is given.
 */
public class CartesianChartGrid {

    private int majorXLinesRenderMode;
    private int majorYLinesRenderMode;
    private int majorLinesVisibility;
    private float lineThickness;
    private int lineColor;
    private boolean canApplyPalette = true;

    public void setMajorXLinesRenderMode(int mode) {
        this.majorXLinesRenderMode = mode;
    }

    public void setMajorYLinesRenderMode(int mode) {
        this.majorYLinesRenderMode = mode;
    }

    public void setMajorLinesVisibility(int visibility) {
        this.majorLinesVisibility = visibility;
    }

    public void setLineThickness(float thickness) {
        this.lineThickness = thickness;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void setCanApplyPalette(boolean canApplyPalette) {
        this.canApplyPalette = canApplyPalette;
    }
}
