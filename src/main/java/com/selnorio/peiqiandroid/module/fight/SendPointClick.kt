/*
 * Sends a count-points request to the opponent through the activity's socket binder, but only on
 * this player's turn. The request is serialized to JSON and passed with a listener that reports
 * the send result.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 描述：点目按钮点击
 */
internal class SendPointClick(val activity: FightActivity){
    operator fun  invoke(scope: CoroutineScope, view: View?) {
        // The turn check compares the side whose turn it is with this player's side; for example,
        // if it is currently the opponent's turn, nothing is sent.
        if (activity.gameView?.currentPlaySide == activity.gameView?.mySide) {
            val model = NettyModel()
            model.action = Actions.ACTION_APPLY_COUNT_POINT
            // The sender is this player's user id and the receiver is the opponent's user id,
            // taken from the activity's current netty model.
            model.moveInfo?.senderId = activity.myInfo?.userId
            model.moveInfo?.receiverId = activity.nettyModel?.userInfo?.userId
            scope.logi("FightActivity  申请点目 onClick = ${model.action}" +
                    " senderId = ${model.moveInfo?.senderId}" +
                    "  receiverId = ${model.moveInfo?.receiverId}")
            //向服务器发送点目请求
            activity.myBinder?.sendMsgToServer(
                    JsonUtil.objectToJson(model),
                    SendPointListener(this)
            )

        } else {
            // When it is not this player's turn, the player only sees a toast and nothing goes to
            // the server.
            activity.toast("亲,当前还未轮到你哦")
        }
    }
}
