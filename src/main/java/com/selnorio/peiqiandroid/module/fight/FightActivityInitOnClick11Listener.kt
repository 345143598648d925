/*
 * Logs whether the situation request written by FightActivityInitOnClick11 reached the channel
 * successfully.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.socket.model.NettyModel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

internal class FightActivityInitOnClick11Listener(private val outer: FightActivityInitOnClick11, private val getSituationNettyModel: NettyModel) : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess) {
            // The action in this log comes from the activity's current nettyModel, not from the
            // request just sent. The sender id does come from the request that was sent.
            this.logi("FightActivity  形式判断请求消息发送成功 sendMsg = ${outer.activity.nettyModel?.action} senderId = ${getSituationNettyModel.userInfo.userId}")
        } else {
            this.logi("FightActivity  形式判断请求消息发送失败 sendMsg = ${outer.activity.nettyModel?.action} senderId = ${getSituationNettyModel.userInfo.userId}")
        }
    }
}
