/*
 * Keeps one TCP connection to the game server through Netty. The pipeline turns bytes into UTF-8
 * text in both directions and forwards received text and connection changes to the listener on
 * Netty's event-loop thread, not the main thread. sendMsgToServer writes only through the channel
 * that a successful connect stored, and disconnect closes that channel and stops the loop.
 */
package com.selnorio.peiqiandroid.socket

import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.string.StringDecoder
import io.netty.handler.codec.string.StringEncoder
import java.nio.charset.StandardCharsets

/** The game server's socket: text in and out, handed to the listener as it arrives. */
class NettyClient(private val host: String, private val port: Int) {
    /**
     * Read at each event, so events before setListener are dropped and a later setListener takes
     * over from the next event.
     */
    private var listener: NettyListener? = null
    private var group: NioEventLoopGroup? = null
    private var channel: Channel? = null

    fun setListener(listener: NettyListener) {
        this.listener = listener
    }

    fun connect() {
        val loop = NioEventLoopGroup(1)
        group = loop
        Bootstrap().group(loop).channel(NioSocketChannel::class.java)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.pipeline().addLast(StringDecoder(StandardCharsets.UTF_8), StringEncoder(StandardCharsets.UTF_8),
                        object : SimpleChannelInboundHandler<String>() {
                            override fun channelRead0(ctx: ChannelHandlerContext, msg: String) {
                                listener?.onMessageResponse(msg)
                            }

                            override fun channelInactive(ctx: ChannelHandlerContext) {
                                listener?.onServiceStatusConnectChanged(0)
                            }
                        })
                }
            })
            .connect(host, port).addListener(ChannelFutureListener { future ->
                if (future.isSuccess) {
                    // The channel is stored before status 1 goes out, so a listener that sends as
                    // soon as it hears 1 finds it set.
                    channel = future.channel()
                    listener?.onServiceStatusConnectChanged(1)
                } else {
                    listener?.onServiceStatusConnectChanged(0)
                }
            })
    }

    /**
     * The write listener hears an outcome only when a write is made; with no active channel it is
     * never called.
     */
    fun sendMsgToServer(data: String, listener: ChannelFutureListener) {
        val ch = channel
        // Nothing is sent while there is no connection.
        if (ch != null && ch.isActive) ch.writeAndFlush(data).addListener(listener)
    }

    fun disconnect() {
        channel?.close()
        group?.shutdownGracefully()
        // Cleared so that later sends are dropped until a new connect succeeds.
        channel = null
    }
}
