/*
 * Netty send-completion callback for the accept count-point message; it only logs whether the
 * write succeeded or failed and triggers no retry or UI change.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.show.log.logi

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

class AcceptCountPointListener : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess) {
            logi("FightActivity  同意点目sendMsg-----------------> isSuccess")


        } else logi("FightActivity  同意点目 sendMsg-----------------> error ")


    }


}
