/*
 * Netty calls operationComplete once the count-points rejection message has been written, and the
 * result is only logged. A failed write is not retried and is not shown to the user.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.show.log.logi
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

/**
 * 描述：拒绝点目消息发送结果
 */
class RejectPointListener: ChannelFutureListener{
    override fun operationComplete(future: ChannelFuture) {
        if(future.isSuccess()){
            logi("FightActivity  拒绝点目sendMsg-----------------> isSuccess")

        }else{
            logi("FightActivity  拒绝点目 sendMsg-----------------> error ")
        }
    }

}
