/*
 * Asks the server to judge the current board position and shows the verdict on CheckGameActivity.
 * On invoke it flattens the view's board into a string, sends it with the user id and token
 * through ConnectApi.situationcompare, and in the call callback redraws the board from the
 * returned Board, shows the black and white point counts with the result text, then swaps the
 * check button for the close button.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.Board
import com.selnorio.peiqiandroid.service.ConnectApi
import kotlinx.coroutines.experimental.CoroutineScope

class ShapeCheckAction {
    val activity: CheckGameActivity

    constructor(activity: CheckGameActivity) {
        this.activity = activity
    }

    operator fun invoke(scope: CoroutineScope, view: View) {
        // Rows are joined with commas, each row written as its digits
        var boardStr = ""
        val board = activity.checkGameView!!.currentBoardStatus
        for (m in board) {
            boardStr += ","
            for (n in m) {
                boardStr += n
            }
        }
        // Drops the leading comma, so rows [[0,1],[2,0]] give ",01,20" and then "01,20"; an empty
        // board leaves an empty string, where substring(1, 0) throws.
        boardStr = boardStr.substring(1, boardStr.length)
        scope.logi("CheckGameActivity ==形式判断boardStr =>$boardStr")

        val connectApiService = scope.load(ConnectApi::class.java)
        // The token is force-unwrapped, so myInfo must be set before this runs, while the user id
        // may go as null.
        val result = connectApiService.situationcompare(
                activity.myInfo?.userId,
                boardStr,
                activity.myInfo!!.token
        )
        result.call {
            activity.checkGameView?.refreshSituatioBoard((it.data as Board).board)
            val textView = activity.findViewById<TextView>(R.id.tv_show_check_game_shape)
            textView.setShow(true)
            val textView1 = activity.findViewById<TextView>(R.id.tv_show_check_game_shape)
            textView1.text = "黑" + it.data.blackCountPoint + "目,白" + it.data.whiteCountPoint + "目," + it.data.result
            val button = activity.findViewById<Button>(R.id.btn_shape_opinion_check)
            button.setShow(false)
            val button1 = activity.findViewById<Button>(R.id.btn_shape_opinion_close_check)
            button1.setShow(true)

        }
    }
}
