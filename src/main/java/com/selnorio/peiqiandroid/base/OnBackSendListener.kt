/*
 * Logs one of two fixed lines depending on whether the Netty operation it is attached to
 * succeeded.
 */
package com.selnorio.peiqiandroid.base

import com.renlalix.base_lib.show.log.logi
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

class OnBackSendListener : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        // isSuccess is false for both failed and cancelled futures, so both take the error branch.
        if (future.isSuccess) {
            logi("BApplication  退出处理屏幕外 sendMsg   Success")
        } else {
            logi("BApplication   退出处理屏幕外 sendMsg   error")
        }
    }
}
