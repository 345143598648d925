/*
 * Completion listener for the pass message. It holds the click handler and the message but takes
 * no action when the write finishes, whether it succeeds or fails.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.socket.model.NettyModel
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

internal class FightActivityInitOnClick10Listener(private val outer: FightActivityInitOnClick10, private val stopNettyModel: NettyModel) : ChannelFutureListener {
    override fun operationComplete(future: ChannelFuture) {
    }
}
