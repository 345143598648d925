/*
 * Logs one of two fixed lines depending on whether the Netty operation it is attached to
 * succeeded.
 */
package com.selnorio.peiqiandroid.base

import com.renlalix.base_lib.show.log.logi
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

class OnFrontSendListener : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        // Both failed and cancelled futures report isSuccess as false and are logged as errors.
        if (future.isSuccess) {
            logi("BApplication  进入屏幕 sendMsg   Success")
        } else {
            logi("BApplication   进入屏幕 sendMsg   error")
        }
    }
}
