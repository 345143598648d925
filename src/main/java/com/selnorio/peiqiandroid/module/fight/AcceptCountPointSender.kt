/*
 * Dialog button action for accepting a count-point request: it builds a fresh NettyModel with the
 * accept action, addresses it back to the requester, serialises it to JSON, sends it through the
 * activity's binder and then closes the dialog.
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

/** Accepts the opponent's count-point request, with the sender and receiver of [source] swapped. */
class AcceptCountPointSender (private val dialog: Ref.ObjectRef<AppCompatDialog?>,
                              private val activity: FightActivity,
                              private val source: NettyModel): (CoroutineScope, View?) -> Unit {
    override fun invoke(scope: CoroutineScope, v: View?) {

        val model = NettyModel()
        model.action = Actions.ACTION_ACCEPT_COUNT_POINT
        // source.moveInfo must be non-null here, or this throws before anything is sent and the
        // dialog stays open.
        model.moveInfo?.senderId = source.moveInfo!!.receiverId
        model.moveInfo?.receiverId = source.moveInfo!!.senderId
        scope.logi("FightActivity  同意点目" + "param  sendMsg = " + model.action + " senderId = " + model.moveInfo
                ?.senderId + "   receiveId =" + model.moveInfo?.receiverId)
        // When myBinder is null no message goes out, yet the dialog is still dismissed on the next
        // line.
        activity.myBinder?.sendMsgToServer(JsonUtil.objectToJson(model), AcceptCountPointListener())
        dialog.element!!.dismiss()
    }
}
