/*
 * Completion listener for a Netty give-up send that only logs whether the write succeeded, with no
 * retry and no UI change.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.show.log.logi

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

class GiveUpListener : ChannelFutureListener  {
    /**
     * 认输 处理  消息 -- 是否发送成功
     */
    override fun operationComplete(future: ChannelFuture) {
        // isSuccess is false for a cancelled future as well as a failed one.
        if (future.isSuccess) {
            logi("FightActivity   认输 sendMsg   successful")
        } else {
            logi("FightActivity   认输 sendMsg   error")
        }

    }
}
