/*
 * Applies a fetched win-rate result to the activity. It swaps the status panels for the win-rate
 * panel and parses the rate text into floats from the user's side. It then stores them on the
 * activity, draws the chart and relocates to the current total step.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.LinearLayout
import com.renlalix.base_lib.view.setShow
import com.github.mikephil.charting.charts.LineChart
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.ChessRateData

internal class WinRateUpdate(private val activity: CheckGameActivity) : ((CRepModel<ChessRateData>) -> Unit) {
    override fun invoke(result: CRepModel<ChessRateData>) {
        activity.findViewById<LinearLayout>(R.id.lly_try_status).setShow(false)
        activity.findViewById<LinearLayout>(R.id.lly_no_win_rate).setShow(false)
        activity.findViewById<LinearLayout>(R.id.lly_win_rate).setShow(true)

        // Drops the first and last characters and skips blank pieces, so "[0.6,0.4,]" becomes
        // "0.6" and "0.4".
        val split = result.data.winRate.drop(1).dropLast(1).split(",").filter { it.isNotBlank() }.toMutableList()
        var floats = FloatArray(split.size)
        for (i in 0 until split.size) {
            // Values stay as is when the user is the black player and are flipped otherwise, so
            // 0.6 becomes 0.4.
            if (activity.checkGameData?.blackPlayerId == activity.myInfo?.userId) {
                floats[i] = split[i].toFloat()
            }else{
                floats[i] = 1-(split[i].toFloat())
            }
        }
        activity.winrates = floats.toMutableList()
        // The chart is drawn from the list just stored, so the activity field and the chart always
        // match.
        activity.findViewById<LineChart>(R.id.linechart_winrate).setLineChart(activity.winrates!!, -1)
        activity.locateGraphAndStatus(activity.totalStep)
    }
}
