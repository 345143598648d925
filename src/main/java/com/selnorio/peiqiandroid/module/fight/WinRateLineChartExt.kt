/*
 * Configures a LineChart for win rates and loads a list of rates into it. initLineChart sets the
 * look: no drag or zoom, hidden axis labels, and a y range of 0 to 1 with dashed lines at 0.5 and
 * 1. setLineChart maps each rate to a point and either reuses the chart's first data set or builds
 * a styled one. Call initLineChart first so the axes are set before data arrives.
 */
package com.selnorio.peiqiandroid.module.fight

import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.selnorio.peiqiandroid.view.MyYValueFormatter

fun LineChart.initLineChart() {
    setBackgroundColor(Color.TRANSPARENT)
    description?.isEnabled = false
    setTouchEnabled(true)
    setDragEnabled(false)
    setScaleEnabled(false)
    setPinchZoom(false)
    setDrawGridBackground(false)
    xAxis?.position = XAxis.XAxisPosition.BOTTOM
    xAxis?.granularity = 1f
    xAxis?.setDrawAxisLine(true)
    // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
    xAxis?.axisLineColor =  -1
    xAxis?.axisLineWidth = 2f
    xAxis?.setDrawGridLines(false)
    xAxis.setDrawLabels(false)
    xAxis?.axisMinimum = 0f
    axisLeft?.setDrawGridLines(false)
    axisLeft?.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    axisLeft?.setTextColor(-1)
    axisLeft?.setDrawAxisLine(true)
    axisLeft?.textSize = 18f
    axisLeft?.xOffset = 0f
    axisLeft?.axisLineColor = -1
    axisLeft?.axisLineWidth = 2f

    var l1  = LimitLine(0.5f)
    l1.enableDashedLine(15f,5f,0f)
    l1 .setLineColor( Color.parseColor ("#666666"))
    l1 .label = ""

    axisLeft.setDrawLabels(false)
    // Forces exactly three evenly spaced label positions, which are 0, 0.5 and 1 for the 0 to 1
    // range.
    axisLeft   .setLabelCount(3,true)
    axisLeft.valueFormatter =  MyYValueFormatter()
    axisLeft .addLimitLine(l1)


    var l2  = LimitLine(1f)
    l2.enableDashedLine(15f,5f,0f)
    l2 .setLineColor( Color.parseColor ("#666666"))
    l2 .label = ""
    axisLeft .addLimitLine(l2)

    axisLeft?.axisMaximum = 1f
    axisLeft?.axisMinimum = 0f
    // Overrides the earlier minimum of 0 so the first point, at x = 1, sits on the y axis.
    xAxis?.axisMinimum = 1f
    axisRight?.isEnabled = false
    legend?.isEnabled = false
}

fun LineChart.setLineChart(winRate: MutableList<Float>, lineColor: Int) {

    val values = ArrayList<Entry>()
    for (i in 0 until winRate.size) {

        val `val` = winRate.get(i)
        // Example: [0.4, 0.6] becomes the points (1, 0.4) and (2, 0.6).
        values.add(Entry(i.toFloat() + 1, `val`))
    }

    val data = data
    // Reusing the set keeps its earlier styling, so lineColor is not applied on this path.
    if (data != null && data.dataSetCount > 0) {
        val set1 = data.getDataSetByIndex(0) as LineDataSet
        set1.setValues(values)
        set1.notifyDataSetChanged()
        data.notifyDataChanged()
        notifyDataSetChanged()
    } else {
        // create a dataset and give it a type
        val set1 = LineDataSet(values, "")

        set1.setDrawIcons(false)
        /** 设置折线的样式  */
        set1.setColor(lineColor)//折线的颜色
        // Color 0 is fully transparent, so the highlight line does not show.
        set1.setHighLightColor(0)//高亮线
        set1.setCircleColor(lineColor)//节点圆点色
        set1.setLineWidth(3f)//细线宽度
        set1.setCircleRadius(1f)//节点半径
        set1.setDrawValues(false)
        /** 填充背景的颜色  */
        set1.setDrawFilled(false)

        // create a data object with the data sets
        val dataSets = ArrayList<LineDataSet>()
        dataSets.add(set1)
        // set data
        setData(LineData(dataSets))
    }

}
