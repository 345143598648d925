/*
 * Netty write-completion callback for the refusal message: it logs whether the send succeeded or
 * failed, and nothing is retried or passed back.
 */
package com.selnorio.peiqiandroid.base

import com.renlalix.base_lib.show.log.logi

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

class ReceiveUnfinishedGameRefuseListener  : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess()) {
            logi(this, "BApplication  拒绝继续未完成对局 sendMsg   Success")
        }else{
            logi(this, "BApplication  拒绝继续未完成对局 sendMsg   error")
        }
    }
}
