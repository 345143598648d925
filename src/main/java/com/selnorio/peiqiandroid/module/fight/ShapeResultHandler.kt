/*
 * Shows a board-counting result on the watch screen: the board view is redrawn from the returned
 * board, a label gets black's and white's point counts plus the result text, and the opinion
 * button is swapped for its close button.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.Button
import android.widget.TextView
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.Board
import com.selnorio.peiqiandroid.model.CRepModel

/**
 * Implemented as a function type, so an instance can be passed wherever a callback taking the
 * result model is expected.
 */
class ShapeResultHandler(val activity: WatchGameActivity) : (CRepModel<out Board>) -> Unit {
    override fun invoke(it: CRepModel<out Board>) {
        activity.watchGameView?.refreshSituatioBoard(it.data.board)
        activity.findViewById<TextView>(R.id.tv_show_watch_shape).setShow(true)
        activity.findViewById<TextView>(R.id.tv_show_watch_shape).text =
                "黑${it.data.blackCountPoint}目," +
                        "白${it.data.whiteCountPoint}目," +
                        it.data.result
        activity.findViewById<Button>(R.id.btn_shape_opinion_watch).setShow(false)
        activity.findViewById<Button>(R.id.btn_shape_opinion_close_watch).setShow(true)
    }
}
