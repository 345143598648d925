/*
 * Applies a situation-analysis result to the screen: it refreshes the game view's situation board,
 * shows the black and white point counts with the result text, and swaps the analysis button for
 * its close button.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.Button
import android.widget.TextView

import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.Board
import com.selnorio.peiqiandroid.model.CRepModel

class FreeGameActivityOnClick9Lambda(private val owner: FreeGameSubmitClick) : Function1<CRepModel<out Board>, Unit> {
    override fun invoke(it: CRepModel<out Board>) {
        owner.activity.freeGameView?.refreshSituatioBoard(it.data.board)
        owner.activity.findViewById<TextView>(R.id.tv_show_free_game_shape).setShow(true)
        val count = owner.activity.findViewById<TextView>(R.id.tv_show_free_game_shape)
        val black = it.data.blackCountPoint
        val white = it.data.whiteCountPoint
        // For example, blackCountPoint 185 and whiteCountPoint 176 give "黑185目,白176目," followed by
        // the result text.
        count.text = "黑$black" + "目," + "白$white" + "目," + it.data.result
        owner.activity.findViewById<Button>(R.id.btn_shape_opinion_close).setShow(true)
        owner.activity.findViewById<Button>(R.id.btn_shape_opinion).setShow(false)
    }
}
