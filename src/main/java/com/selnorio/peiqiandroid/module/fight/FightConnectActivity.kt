/*
 * Runs the matchmaking screen for a fight game over a socket that is held by SocketService.
 * initView reads the match rule, starts the waiting animation and binds the service. When the
 * binder arrives, a start is posted one second later; it begins a per-second timer and sends the
 * match request. Server replies reach onSocketEvent and update the status text. Cancelling, back,
 * timeout and send failure all stop the timer before the screen closes, and onDestroy drops any
 * pending start and unbinds.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.IBinder

import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.TimeUtil

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

import kotlinx.android.synthetic.main.activity_fight_connect.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightConnectActivity : BaseActivity() {

    /**
     * Stays null until onServiceConnected. Every send uses ?., so a call made before binding sends
     * nothing and its listener never runs.
     */
    private var myBinder: SocketService.MyBinder? = null
    override fun initData() {

    }

    private var myInfo: UserBaseModel? = null
    /**
     * Only a default. initView always overwrites it with the cached value before any request is
     * built.
     */
    private var rule = 1

    override fun initView() {
        setContentView(R.layout.activity_fight_connect)
        tv_shuyu.text = "初始化中..."

        TextStyleUtil.setFont(this@FightConnectActivity, tv_fight_connect_cancel)
        TextStyleUtil.setFont(this@FightConnectActivity, tv_pei_pi, true)
        TextStyleUtil.setFont(this@FightConnectActivity, tv_shuyu, true)


        // The key is "to" plus the fully qualified class name plus "-data". The !! and the Int
        // cast make a missing or non-Int entry throw, so this screen cannot open without it.
        rule = (Cache.popContainsCache("to${this@FightConnectActivity.javaClass.name}-data"))!! as Int
        // 匹配动画
        var pAnim = resources?.getDrawable(R.drawable.anim_matching) as AnimationDrawable
        iv_matching_bg.background = pAnim
        pAnim.start()

        // Supplies the userId for both the match request and the cancel message.
        myInfo = UserBaseModel().reset(this)
        // The binding result arrives in mConnection.onServiceConnected, which is the only place
        // matching is started.
        bindService(Intent(this@FightConnectActivity, SocketService::class.java), mConnection, Context.BIND_AUTO_CREATE)

        // 点击 退出
        tv_fight_connect_cancel.onClick {
            userCancel()
        }
    }


    /**
     * 开始计时 并向服务器发送匹配申请
     */
    internal fun startMatchGame() {
        // matchTimeCost starts at 1 and is shown before it is incremented, so ticks read 1 to 14;
        // on the 14th tick it reaches 15, the failure text replaces the count, and 1 s later the
        // match request is withdrawn and the screen closes.
        TimeUtil.startTimer {
            tv_shuyu.text = "匹配中（$matchTimeCost" + "秒）"
            matchTimeCost += 1
            if (matchTimeCost >= 15) {
                tv_shuyu.text = "匹配失败 请重试"
                TimeUtil.terminateTimer()
                // The delay keeps the failure text visible for 1 s before userCancel withdraws the
                // request and tries to close the screen.
                Handler().postDelayed({
                    userCancel()
                }, 1000)
            }
        }
        // The request carries three things: the apply action, this user's id and the rule read in
        // initView.
        val resultModel = NettyModel()
        resultModel.action = Actions.ACTION_APPLY_MATCH_GAME
        resultModel.userInfo.userId = myInfo?.userId
        resultModel.gameInfo.rule = rule


        logi(this, "FightView  开始匹配 myBinder=$myBinder onClick = ${resultModel.action} userId = ${resultModel.userInfo?.userId} 匹配规则 rule =${resultModel.gameInfo.rule}")

        // The listener is called back by Netty, so all view updates inside it go through
        // runOnUiThread.
        myBinder?.sendMsgToServer(JsonUtil.objectToJson(resultModel), object : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    runOnUiThread { tv_shuyu.text = "匹配申请发送成功" }
                } else {
                    // On a failed send the timer stops and the screen closes after 1 s. No
                    // close-match message is sent here.
                    runOnUiThread {
                        tv_shuyu.text = "匹配申请发送失败"
                        TimeUtil.terminateTimer()
                        Handler().postDelayed({
                            finish()
                        }, 1000)
                    }
                }
            }
        })
    }

    /**
     * 用户 取消匹配
     */
    fun userCancel() {
        // A cancel before the delayed start keeps the match request from being sent.
        matchHandler.removeCallbacks(matchStart)
        TimeUtil.terminateTimer()
        val sendNettyModel = NettyModel()
        sendNettyModel.userInfo.userId = myInfo?.userId
        sendNettyModel.action = Actions.ACTION_CLOSE_MATCH
        logi(this, "FightConnectActivity   告诉服务器 取消匹配= ${sendNettyModel.action} userId = ${sendNettyModel.userInfo.userId}")
        // finish only happens when the close message is sent successfully. If the send fails, the
        // screen stays open with its timer already stopped.
        myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), object : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    logi(this, "FightConnectActivity  success  告诉服务器 取消匹配= ${sendNettyModel.action} senderId = ${sendNettyModel.moveInfo.senderId}  receiverId = ${sendNettyModel.moveInfo.receiverId}")
                    finish()
                } else {
                    logi(this, "FightConnectActivity  fail  告诉服务器 取消匹配= ${sendNettyModel.action} senderId = ${sendNettyModel.moveInfo.senderId}  receiverId = ${sendNettyModel.moveInfo.receiverId}")
                }
            }
        })
    }

    /**
     * The same instance must be passed to bindService and unbindService, so it is kept as a field.
     */
    val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            logi(this, "FightConnectActivity    服务已经断开  onServiceDisconnected name = $name")
        }

        override fun onServiceConnected(name: ComponentName?, socketService: IBinder?) {
            myBinder = (socketService as SocketService.MyBinder)
            logi(this, "FightConnectActivity    服务连接成功  onServiceDisconnected name = $name")
            runOnUiThread {
                tv_shuyu.text = "连接准备中..."
            }
            // Posting through matchHandler instead of calling startMatchGame directly lets
            // userCancel and onDestroy remove the start before it runs.
            matchHandler.postDelayed(matchStart, 1000)
        }
    }

    /**
     * 接收到服务器信息
     */
    @Subscribe
    public fun onSocketEvent(s: NettyModel) {
        logi(this, "FightConnectActivity  onSocketEvent-----------------> = s = ${s.action}")
        // Only these five actions are handled. Any other action is logged above and ignored.
        when (s.action) {
            // Stops the timer and closes the screen after 1 s without sending a cancel.
            Actions.ACTION_DISCONNECT_FIRST -> {
                logi(this, "FightConnectActivity  onSocketEvent--------5000还没有发送完...---------> = s = ${s.action}")
                runOnUiThread {
                    tv_shuyu.text = "服务连接异常"
                    TimeUtil.terminateTimer()
                    Handler().postDelayed({
                        finish()
                    }, 1000)
                }
            }
            // Only the text changes. The timer keeps running, so the 15-tick limit in
            // startMatchGame still ends the attempt.
            Actions.ACTION_NO_MATCH_USER -> {
                // 无匹配用户
                runOnUiThread {
                    tv_shuyu.text = "无匹配用户"
                }
                logi(this, "FightConnectActivity  onSocketEvent--------无匹配用户...---------> = s = ${s.action}")
            }
            Actions.ACTION_MATCHING_USER -> {
                // 已匹配到用户
                runOnUiThread {
                    tv_shuyu.text = "正在向 ${s.userInfo.name} 发起匹配"
                }
            }
            Actions.ACTION_TIMEOUT_MATCH_GAM -> {
                // 回复超时

            }
            // As with no match, the timer is left running and the screen stays open.
            Actions.ACTION_REFUSE_MATCH_GAME -> {
                // 拒绝 匹配
                runOnUiThread {
                    tv_shuyu.text = "对方拒绝了你"
                }
                logi(this, "FightConnectActivity  onSocketEvent--------对方拒绝了你...---------> = s = ${s.action}")
            }

        }
    }

    /**
     * super is not called, so back only leaves the screen once the close message is sent
     * successfully.
     */
    override fun onBackPressed() {
        userCancel()  // 取消匹配
    }

    /**
     * Starts at 1 and is never reset, so a second start in the same activity would begin from the
     * value left by the first.
     */
    private var matchTimeCost = 1
    private val matchHandler = Handler()
    private val matchStart = Runnable { startMatchGame() }
    override fun onDestroy() {
        super.onDestroy()
        // Stops a start that is still pending from running after the activity is destroyed.
        matchHandler.removeCallbacks(matchStart)
        unbindService(mConnection)//绑定第二步在这进行的解绑
    }
}
