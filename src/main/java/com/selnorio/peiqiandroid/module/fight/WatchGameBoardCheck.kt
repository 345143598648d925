/*
 * Flattens the watched board into one string and posts it with the user's id and token to
 * situationcompare, passing the reply to ShapeResultHandler.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.service.ConnectApi

import kotlinx.coroutines.experimental.CoroutineScope

// Sends the current board, rows separated by commas, for situation evaluation
suspend fun CoroutineScope.checkWatchBoard(it: WatchGameActivity, view: View?){
    var boardStr = ""
    it.watchGameView!!.currentBoardStatus.forEach {
        // A comma goes before every row, so rows [1,0] and [2,1] build ",10,21".
        boardStr+= ","
        it.forEach {
            boardStr+= it
        }
    }
    // Drops the leading comma, giving "10,21"; this needs at least one row.
    boardStr = boardStr.substring(1)
    logi("CheckGameActivity ==形式判断boardStr =>$boardStr")
    load(ConnectApi::class.java).situationcompare(
        it.myInfo?.userId,
        boardStr,
        it.myInfo!!.token
    ).call(ShapeResultHandler(it))
}
