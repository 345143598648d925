/*
 * Sends a situation-compare request whose payload is only the local user's id. The paired listener
 * logs whether the write succeeded. If myBinder is null, nothing is sent and no log appears.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * The activity is public because the listener reads the activity's nettyModel for its log line.
 */
internal class FightActivityInitOnClick11(val activity: FightActivity) {
    suspend fun onClick(scope: CoroutineScope, v: View?) {
        // send server msg
        val situationNettyModel = NettyModel()
        situationNettyModel.userInfo.userId = activity.myInfo?.userId
        situationNettyModel.action = Actions.SITUATION_COMPARE
        activity.myBinder?.sendMsgToServer(JsonUtil.objectToJson(situationNettyModel), FightActivityInitOnClick11Listener(this, situationNettyModel))
    }
}
