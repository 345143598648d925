/*
 * Reports the outcome of sending a count-points request; it keeps the click object so it can reach
 * the activity.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

/**
 * 描述：发送点目成功失败
 */
class SendPointListener internal constructor(internal val click:SendPointClick): ChannelFutureListener{
    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess()) {
            // Only a successful send shows a toast; a failure is logged but nothing is shown.
            click.activity.toast("点目发送成功")
            logi("FightActivity 点目  sendMsg   successful")
        } else {
            logi("FightActivity  点目 sendMsg   error")
        }
    }
}
