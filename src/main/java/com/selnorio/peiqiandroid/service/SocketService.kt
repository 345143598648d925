/*
 * Runs the game socket as a bound Android service. Starting it makes it the NettyClient's
 * listener, builds userInfo and connects, while binding hands out MyBinder so callers can send
 * frames. Every frame sent from this class ends in "_#*". Incoming chunks pile up in msgQueueStr,
 * and each complete frame is parsed from JSON and posted as an event. On status 1 the stored
 * NettyModel is stamped with ACTION_CONNECT_FIRST and the user's id, dan and name, then sent as
 * the handshake, so setConnectFirstData must run before that status arrives.
 */
package com.selnorio.peiqiandroid.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.renlalix.base_lib.event.sendEvent
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.FailListener
import com.selnorio.peiqiandroid.socket.NettyClient
import com.selnorio.peiqiandroid.socket.NettyListener
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil

import io.netty.channel.ChannelFutureListener

class SocketService : Service(), NettyListener {

    /**
     * Receives the status code on any status other than 1, on status 1 without handshake data, and
     * when the handshake write fails.
     */
    private var mFlistener: FailListener? = null

    fun setListener(mFlistener : FailListener) {
        this.mFlistener = mFlistener
    }

    /**
     * Handshake template: on status 1 its action and user fields are overwritten in place, and
     * while it is null, status 1 counts as a failure.
     */
    private var nettyModel : NettyModel? = null

    fun setConnectFirstData(nettyModel : NettyModel?) {
        this.nettyModel = nettyModel
    }

    internal var myBinder = MyBinder()
    // The game server's socket; the system properties "peiqi.socket.host" and "peiqi.socket.port"
    // point a run at another server.
    internal var nettyClient = NettyClient(System.getProperty("peiqi.socket.host") ?: "api.learning.example", Integer.getInteger("peiqi.socket.port", 8088))
    /**
     * Holds the received text after the last "_#*", which is an incomplete frame, until later
     * chunks complete it.
     */
    private var msgQueueStr = ""

    fun getSocketService() : SocketService {
        return this
    }

    override fun onBind(intent: Intent): IBinder {
        Log.i("SocketService =", "onBind")
        return myBinder
    }

    override fun onCreate() {
        super.onCreate()
        Log.i("SocketService =", "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Registered before connect so that the first status and message callbacks reach this
        // service.
        nettyClient.setListener(this)
        // The handshake copies userId, dan and name from this, so it is set before connecting.
        userInfo = UserBaseModel().reset(this@SocketService)
        nettyClient.connect()
        Log.i("SocketService =", "onStartCommand  connect nettyClient.connect() ========>")
        return super.onStartCommand(intent, flags, startId)
    }

    private var userInfo : UserBaseModel? = null

    inner class MyBinder : Binder() {
        fun getSocketService() : SocketService {
            return this@SocketService
        }

        /**
         * Appends the "_#*" terminator, so callers pass a bare payload, and the listener gets the
         * write result.
         */
        fun sendMsgToServer(data: String, listener: ChannelFutureListener) {
            Log.i(">>>sendMsgToServer =", data)
            nettyClient.sendMsgToServer(data + "_#*", listener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("SocketService begin =", "onDestroy  nettyClient : = $nettyClient")
        nettyClient.disconnect()
        Log.i("SocketService end =", "onDestroy  nettyClient : = $nettyClient")
    }

    override fun onMessageResponse(msg: Any?) {
        Log.i("SocketService =", "onMessageResponse = Object = $msg")
        msgQueueStr += msg
        // Messages are delimited by "_#*"; dispatch every complete one and keep the rest buffered
        while (msgQueueStr.contains("_#*")) {
            val index = msgQueueStr.indexOf("_#*")
            val actionMsg = msgQueueStr.substring(0, index)
            Log.i("SocketService =", "actionMsg = $actionMsg")
            // Skips the three-character delimiter; for example, the buffer "A_#*B_#*C" dispatches
            // "A", then "B", and leaves "C".
            msgQueueStr = msgQueueStr.substring(index + "_#*".length, msgQueueStr.length)
            Log.i("SocketService =", "取出action之后的消息剩余 = $msgQueueStr")
            sendEvent(this, JsonUtil.jsonToObject(actionMsg))
            Log.i("SocketService =", "sendEvent finished... onMessageResponse = Object = $msg")
        }

    }

    override fun onServiceStatusConnectChanged(statusCode: Int) {
        if (statusCode == 1 && nettyModel != null) {
            nettyModel?.action = Actions.ACTION_CONNECT_FIRST
            // If userInfo is still null, these user fields are set to null in the handshake.
            nettyModel!!.userInfo.userId = userInfo?.userId
            nettyModel!!.userInfo.dan = userInfo?.dan
            nettyModel!!.userInfo.name = userInfo?.name
            Log.i("SocketService =", "onServiceStatusConnectChanged = statusCode = $statusCode: nettyModel =${nettyModel?.action}  userId =${nettyModel!!.userInfo.userId}")

            // The send result is logged; a failed handshake also goes to the fail listener.
            nettyClient.sendMsgToServer(JsonUtil.objectToJson(nettyModel) + "_#*", ChannelFutureListener { f->
                if (f.isSuccess) {
                    Log.i("SocketService =","Success = 发送5000成功 statusCode = $statusCode")
                } else {
                    Log.i("SocketService =","error = 发送5000失败 statusCode = $statusCode")
                    mFlistener?.onSocketFail(statusCode)
                }
            })
        } else {
            mFlistener?.onSocketFail(statusCode)
        }
    }
}
