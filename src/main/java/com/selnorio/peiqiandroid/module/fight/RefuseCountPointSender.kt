/*
 * Dialog button action for refusing a count-point request: it mirrors the accept path, building a
 * NettyModel with the refuse action, addressing it back to the requester, sending its JSON through
 * the activity's binder and closing the dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil

import kotlinx.coroutines.experimental.CoroutineScope

import kotlin.jvm.internal.Ref

/** Refuses the opponent's count-point request, with the sender and receiver of [source] swapped. */
class RefuseCountPointSender(
    private val dialog: Ref.ObjectRef<AppCompatDialog?>,
    private val activity: FightActivity,
    private val source: NettyModel
):(CoroutineScope, View?) -> Unit {
    override fun invoke(scope: CoroutineScope, v: View?) {
        val model = NettyModel()
        model.action = Actions.ACTION_REFUSE_COUNT_POINT
        // source.moveInfo must be non-null here, or this throws before sending and the dialog
        // stays open.
        model.moveInfo?.senderId = source.moveInfo!!.receiverId
        model.moveInfo?.receiverId = source.moveInfo!!.senderId
        scope.logi("FightActivity  拒绝点目" + "param sendMsg = " + model.action + " senderId = " + model.moveInfo
                ?.senderId + "   receiveId =" + model.moveInfo?.receiverId)
        // RejectPointListener receives the send result; if myBinder is null nothing is sent, but
        // the dialog is still dismissed next.
        activity.myBinder?.sendMsgToServer(JsonUtil.objectToJson(model), RejectPointListener())
        dialog.element!!.dismiss()
    }
}
