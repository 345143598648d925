/*
 * Netty write-completion callback for the first message sent: it logs whether the future succeeded
 * or failed, and nothing is resent on error.
 */
package com.selnorio.peiqiandroid.base

import com.renlalix.base_lib.show.log.logi

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

class SendFirstMsgListener : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess()) {
            logi(this, "BApplication  进入屏幕5000 sendMsg   Success")
        }else{
            logi(this, "BApplication   进入屏幕5000 sendMsg   error")
        }
    }
}
