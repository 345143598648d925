/*
 * Flattens the free-game board into one text string and sends it, with the user's id and token, to
 * the server's situationcompare call. The result is handed to FreeGameActivityOnClick9Lambda.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.service.ConnectApi
import kotlinx.coroutines.experimental.CoroutineScope

class FreeGameSubmitClick(val activity: FreeGameActivity) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        var boardStr =""
        val currentBoardStatus = activity.freeGameView!!.currentBoardStatus
        for (row in currentBoardStatus){
            // Each row gets a leading comma, and its items are joined with no separator. So rows
            // [1,0] and [0,2] build ",10,02", which the substring below trims to "10,02".
            boardStr += ","
            for (item in row){
                boardStr += item
            }
        }
        // 提交当前棋形给服务器进行形势判断
        boardStr = boardStr.substring(1, boardStr.length)
        scope.logi("FreeGameActivity ==形式判断boardStr =>$boardStr")
        scope.load(ConnectApi::class.java)
            .situationcompare(activity.myInfo?.userId, boardStr, activity.myInfo!!.token).call(
                FreeGameActivityOnClick9Lambda(this)
            )
    }
}
