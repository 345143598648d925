/*
 * Turns fractional chart axis values into whole-number percent labels.
 */
package com.selnorio.peiqiandroid.view

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** Win-rate axis labels: 0.5 reads "50%". */
class MyYValueFormatter : IAxisValueFormatter {
    /**
     * Truncates, so 0.557 reads "55%".
     */
    override fun getFormattedValue(value: Float, axis: AxisBase?): String = "${(value * 100).toInt()}%"
}
