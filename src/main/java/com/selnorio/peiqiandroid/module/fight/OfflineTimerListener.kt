/*
 * Logs the outcome of a Netty send that reports an opponent offline timeout, reading the sent
 * model through a shared Ref holder.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.socket.model.NettyModel

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

import kotlin.jvm.internal.Ref

/**
 * The Ref is read only when the future completes, so the log shows whatever model it holds at that
 * moment, not at construction.
 */
class OfflineTimerListener(private val sendNettyModel: Ref.ObjectRef<NettyModel?>) : ChannelFutureListener {

    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess) {
            // The element and its moveInfo must be non-null here, or the !! throws inside the
            // listener.
            logi("FightActivity  success 对手掉线超时 告诉服务器 准备结束游戏= ${sendNettyModel.element?.action!!}" +
                    " senderId = ${sendNettyModel.element!!.moveInfo!!.senderId}" +
                    "  receiverId = ${sendNettyModel.element!!.moveInfo!!.receiverId}")
        } else {
            logi("FightActivity  fail 对手掉线超时 告诉服务器 准备结束游戏= ${sendNettyModel.element?.action!!}" +
                    " senderId = ${sendNettyModel.element!!.moveInfo!!.senderId}" +
                    "  receiverId = ${sendNettyModel.element!!.moveInfo!!.receiverId}")
        }
    }
}
