// Stand-in for MPAndroidChart (not served): one line and its look.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private List<Entry> values;
    private final String label;
    private int color = 0xFF000000;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> values, String label) { this.values = new ArrayList<>(values); this.label = label; }
    public List<Entry> getValues() { return values; }
    public void setValues(List<Entry> values) { this.values = new ArrayList<>(values); }
    /**
     * This and the draw setters below do nothing here; MPAndroidChart recomputes the bounds and
     * keeps each style.
     */
    public void notifyDataSetChanged() { }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setDrawIcons(boolean enabled) { }
    public void setHighLightColor(int color) { }
    public void setCircleColor(int color) { }
    public void setCircleRadius(float radius) { }
    public void setDrawValues(boolean enabled) { }
    public void setDrawFilled(boolean filled) { }
}
