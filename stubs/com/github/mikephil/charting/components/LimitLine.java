// Stand-in for MPAndroidChart (not served): a level line drawn across the chart.
package com.github.mikephil.charting.components;

public class LimitLine {
    private final float limit;
    private int lineColor = 0xFF888888;
    private String label = "";
    private float dashLength;
    private float dashSpace;

    public LimitLine(float limit) { this.limit = limit; }
    public float getLimit() { return limit; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int color) { lineColor = color; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    /**
     * The phase is dropped here, unlike MPAndroidChart, which keeps it in the dash effect.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { dashLength = lineLength; dashSpace = spaceLength; }
    public float getDashLength() { return dashLength; }
    public float getDashSpace() { return dashSpace; }
}
