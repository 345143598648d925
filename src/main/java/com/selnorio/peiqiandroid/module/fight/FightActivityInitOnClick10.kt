/*
 * Handles a pass on the player's own turn. It marks a pass step on the board view and builds a
 * move message with an empty position and capture. The message also carries this side's colour,
 * the step count and the remaining clock. It then moves the timer to the opponent and sends the
 * message as JSON through the activity's binder. When it is not the player's turn, it only shows a
 * toast.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.util.TimeUtil
import android.view.View
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import kotlinx.coroutines.experimental.CoroutineScope

internal class FightActivityInitOnClick10(private val activity: FightActivity) {
    suspend fun onClick(scope: CoroutineScope, v: View?) {
        //当前是自己落子
        if (activity.gameView?.currentPlaySide == activity.gameView?.mySide) {
            activity.gameView?.playAPassStep(true)

            val stopNettyModel = NettyModel()
            stopNettyModel.moveInfo.senderId = activity.myInfo?.userId
            stopNettyModel.moveInfo.receiverId = activity.nettyModel?.userInfo?.userId
            // The side is "B" when my user id equals the game's black player id, otherwise "W".
            stopNettyModel.moveInfo.side = if (activity.myInfo?.userId == activity.nettyModel?.gameInfo?.blackPlayer) "B" else "W"
            stopNettyModel.moveInfo.position = ""
            stopNettyModel.moveInfo.take = ""
            // This is the board's move count after the pass step above. The `!!` throws if
            // gameView or its moveArray is null.
            stopNettyModel.moveInfo.stepNum = activity.gameView?.moveArray!!.size
            // My clock travels with the pass, as with a move, and the opponent's clock runs next.
            stopNettyModel.moveInfo.basicTimeLeft = activity.myBasicTimeLeft
            stopNettyModel.moveInfo.countDownTimesLeft = activity.myCountDownTimesLeft
            // The two time fields are copied before this line, so the message holds the values
            // from just before my timer stops.
            TimeUtil.terminateTimer()
            activity.beginTimerForOpp()
            stopNettyModel.action = Actions.ACTION_MOVE_GAME

            activity.closeSituationBtn()

            scope.logi("FightActivity   停一手 =====>  " +
                    "side = ${stopNettyModel.moveInfo.side}:  stepNum = ${stopNettyModel.moveInfo.stepNum}")

            // The listener passed here does nothing when the write completes.
            activity.myBinder?.sendMsgToServer(JsonUtil.objectToJson(stopNettyModel), FightActivityInitOnClick10Listener(this, stopNettyModel))

        } else {
            // Reached when the board's current side differs from my side, including when one of
            // them is null.
            activity.toast("亲,当前还未轮到你下哦")
        }
    }
}
