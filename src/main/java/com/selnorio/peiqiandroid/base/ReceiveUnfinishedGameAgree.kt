/*
 * Agree handler for the resume prompt: sets the held NettyModel's action to reconnection, sends it
 * as JSON through myBinder, then closes the dialog held in ref1.
 */
package com.selnorio.peiqiandroid.base

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil

import kotlin.jvm.internal.Ref

/**
 * @Description: 继续未完成的比赛
 */
internal fun BApplication.receiveUnfinishedGameAgree(v: View?, ref: Ref.ObjectRef<Any>, ref1: Ref.ObjectRef<Any>) {
    (ref.element as NettyModel?)?.action = Actions.ACTION_RECONNECTION_GAME
    // The dialog closes right after the send is queued, even when myBinder is null and nothing
    // goes out.
    this.myBinder?.sendMsgToServer(JsonUtil.objectToJson(ref.element as NettyModel?),ReceiveUnfinishedGameAgreeListener())
    (ref1.element as AppCompatDialog).dismiss()

}
