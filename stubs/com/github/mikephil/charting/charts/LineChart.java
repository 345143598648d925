// Stand-in for MPAndroidChart (not served): a line chart view that draws its lines between the
// axis limits, with its level lines, and reports the point nearest a touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import java.util.List;

/**
 * Scales each data set's points between computed axis bounds and joins them with straight lines,
 * drawn under the left axis's limit lines and an x-axis line; a tap-up reports the entry nearest
 * by x. Unlike MPAndroidChart, it draws no labels, grid or point circles.
 */
public class LineChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener listener;

    public LineChart(Context context) { this(context, null); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineData getData() { return data; }
    public void setData(LineData data) { this.data = data; invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    /**
     * Unlike MPAndroidChart, these four setters ignore their argument, so dragging, scaling, pinch
     * zoom and the grid background never change.
     */
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    private float minX() {
        float min = Float.isNaN(xAxis.getAxisMinimum()) ? Float.MAX_VALUE : xAxis.getAxisMinimum();
        if (data != null) for (int i = 0; i < data.getDataSetCount(); i++) for (Entry e : data.getDataSetByIndex(i).getValues()) min = Math.min(min, e.getX());
        return min == Float.MAX_VALUE ? 0 : min;
    }

    private float maxX() {
        float max = minX() + 1;
        if (data != null) for (int i = 0; i < data.getDataSetCount(); i++) for (Entry e : data.getDataSetByIndex(i).getValues()) max = Math.max(max, e.getX());
        return max;
    }

    /**
     * Unset y bounds fall back to 0 and 1, not to the data's range as in MPAndroidChart.
     */
    private float minY() { return Float.isNaN(axisLeft.getAxisMinimum()) ? 0 : axisLeft.getAxisMinimum(); }

    private float maxY() { return Float.isNaN(axisLeft.getAxisMaximum()) ? 1 : axisLeft.getAxisMaximum(); }

    private float px(float x) { return (x - minX()) / (maxX() - minX()) * getWidth(); }

    private float py(float y) { return getHeight() - (y - minY()) / (maxY() - minY()) * getHeight(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine l : axisLeft.getLimitLines()) {
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(2f);
            paint.setPathEffect(l.getDashLength() > 0 ? new DashPathEffect(new float[]{l.getDashLength(), l.getDashSpace()}, 0) : null);
            canvas.drawLine(0, py(l.getLimit()), getWidth(), py(l.getLimit()), paint);
        }
        paint.setPathEffect(null);
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        }
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            List<Entry> values = set.getValues();
            for (int j = 1; j < values.size(); j++) {
                canvas.drawLine(px(values.get(j - 1).getX()), py(values.get(j - 1).getY()), px(values.get(j).getX()), py(values.get(j).getY()), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || listener == null || event.getAction() != MotionEvent.ACTION_UP) return touchEnabled;
        Entry nearest = null;
        if (data != null) for (int i = 0; i < data.getDataSetCount(); i++) for (Entry e : data.getDataSetByIndex(i).getValues()) {
            if (nearest == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) nearest = e;
        }
        if (nearest == null) listener.onNothingSelected();
        else listener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
        return true;
    }
}
