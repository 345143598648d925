/*
 * Shows the screen after a match is found, with both players' details and a countdown before the
 * game starts. The current user comes from UserBaseModel and the match data is popped from Cache.
 * SocketService is bound so that myBinder can send messages to the server. When the countdown runs
 * out, FightActivity opens with the match data, unless showVsView failed; in that case a resign
 * message is sent instead. The leave button sends the same message early. EventBus socket events
 * can end the screen sooner.
 */
package com.selnorio.peiqiandroid.module.fight

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.renlalix.base_lib.base.finishActivity
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

import org.greenrobot.eventbus.Subscribe

class FightConectSucceedActivity : BaseActivity() {

    private var userInfo: UserBaseModel? = null
    /**
     * Counts timer ticks from 0. The countdown text shows 6 minus this value, and the screen acts
     * when it reaches 6.
     */
    private var leaveHomeTime: Int = 0

    private var nettyModel: NettyModel? = null //如果已经匹配到开始游戏，此对象为对方信息和本局对象

    private var isExceptionExists = false  // 页面是否有异常情况


    // 用于服务的绑定
    val mConnection: ServiceConnection = object : ServiceConnection {
        // Only logs. myBinder keeps whatever value it already had.
        override fun onServiceDisconnected(name: ComponentName?) {
            logi(this, "FightActivity    服务已经断开  onServiceDisconnected name = $name")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The binder arrives asynchronously after bindService. Until then myBinder is null,
            // and each myBinder?.sendMsgToServer call is skipped.
            myBinder = service as SocketService.MyBinder
        }
    }

    /**
     * Assigned only in onServiceConnected. Every send in this screen goes through it.
     */
    private var myBinder: SocketService.MyBinder? = null

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun initView() {
        setContentView(R.layout.activity_fight_conect_succeed)

        initSet()

        userInfo = UserBaseModel().reset(this)
        // The key is built from this class's name, so the sender must store the match data under
        // "to" plus that name plus "-data". A missing entry gives null, which makes showVsView
        // fail.
        nettyModel = Cache.popContainsCache("to${this::class.java.name}-data") as NettyModel?

        bindService(Intent(this, SocketService::class.java), mConnection, Context.BIND_AUTO_CREATE);

        showVsView()

        SoundPlayUtils.play(7)

        // terminateTimer is called before startTimer here. It is also called on every exit path:
        // timeout, the leave button and both socket events.
        TimeUtil.terminateTimer()
        TimeUtil.startTimer {
            leaveHomeTime++

            findViewById<TextView>(R.id.tv_time_left).text = "剩余${6 - leaveHomeTime}秒"

            // Each tick adds 20, so tick 5 sets progress 100. Tick 6 would set 120, but that is
            // the last tick.
            findViewById<ProgressBar>(R.id.fight_content_succed_progress_bar).progress = leaveHomeTime * 20 // 进度条

            // On the sixth tick the timer stops and the screen either resigns or moves on. It
            // never does both.
            if (leaveHomeTime == 6) {

                TimeUtil.terminateTimer()  //  关闭timer

                // isExceptionExists is set only by showVsView, which means the players' data could
                // not be displayed.
                if (isExceptionExists) {  //  出现异常，告诉服务器离开房间
                    toast(this@FightConectSucceedActivity, "对方离开对局")

                    val sendNettyModel = NettyModel()
                    sendNettyModel.action = Actions.ACTION_RESIGN_GAME
                    sendNettyModel.moveInfo.senderId = userInfo?.userId

                    logi(this, "FightConectSucceedActivity>>   告诉服务器 离开房间")

                    // finish runs only if the send succeeds. On failure the failure is only logged
                    // and the screen stays open with the timer stopped.
                    myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), object : ChannelFutureListener {
                        override fun operationComplete(future: ChannelFuture) {
                            if (future.isSuccess) {
                                finish()

                                logi(this, "FightConectSucceedActivity  success  告诉服务器 离开房间")

                            } else {
                                logi(this, "FightConectSucceedActivity  fail  告诉服务器 离开房间")
                            }
                        }
                    })

                } else {
                    val intent = Intent(this, FightActivity::class.java)
                    // The same NettyModel that filled this screen goes to FightActivity under the
                    // extra key "nettyModel". The receiver must read that key.
                    intent.putExtra("nettyModel", nettyModel)
                    startActivity(intent)

                    finishActivity(this)
                }
            }
        }

        // Lets the user resign before the countdown ends. This is the same resign flow as the
        // timeout-with-exception case, but it runs regardless of isExceptionExists.
        findViewById<FrameLayout>(R.id.lly_leave_home).setOnClickListener {
            TimeUtil.terminateTimer()

            //  告诉服务器离开房间
            val sendNettyModel = NettyModel()
            sendNettyModel.action = Actions.ACTION_RESIGN_GAME
            sendNettyModel.moveInfo.senderId = userInfo?.userId

            logi(this, "FightConectSucceedActivity   告诉服务器 离开房间")

            myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), object : ChannelFutureListener {
                override fun operationComplete(future: ChannelFuture) {
                    if (future.isSuccess) {
                        finish()

                        logi(this, "FightConectSucceedActivity  success  告诉服务器 离开房间")

                    } else {
                        logi(this, "FightConectSucceedActivity  fail  告诉服务器 离开房间")
                    }
                }
            })
        }
    }

    // 显示对战页面数据
    private fun showVsView() {
        // Any null in the user, dan or match data throws through !! and is caught below. Fields
        // set before the failure stay set, and everything after it keeps its layout value.
        try {
            TextStyleUtil.setFont(this, findViewById<TextView>(R.id.tv_back_home))  // 返回首页字体

            findViewById<ImageView>(R.id.iv_fight_success_card1).setImageResource(SkinUtil.getProfileVsId(userInfo?.skinProfileId!!.toInt()))
            findViewById<TextView>(R.id.tv_my_name).setTextCoustomStyle(this, findViewById(R.id.tv_my_name), userInfo!!.name)
            findViewById<TextView>(R.id.iv_my_dan).setTextCoustomStyle(this, findViewById(R.id.iv_my_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
            findViewById<ImageView>(R.id.iv_fight_success_card2).setImageResource(SkinUtil.getProfileVsId(nettyModel?.userInfo?.skinProfileId!!.toInt()))
            findViewById<TextView>(R.id.tv_side_name).setTextCoustomStyle(this, findViewById(R.id.tv_side_name), nettyModel?.userInfo!!.name)
            // A null opponent dan falls back to 0 before it is converted.
            findViewById<TextView>(R.id.tv_side_dan).setTextCoustomStyle(this, findViewById(R.id.tv_side_dan), VerdictDanUtil.verdictDan(nettyModel?.userInfo!!.dan ?: 0))
            findViewById<TextView>(R.id.tv_my_over_all_record).setText("总战绩: ${BApplication.userDanMessage?.victory}胜${BApplication.userDanMessage?.defeat}负")
            findViewById<TextView>(R.id.tv_my_over_ten_record).setText("近10场战绩: ${BApplication.userDanMessage?.gameRecord}")
            findViewById<TextView>(R.id.tv_side_over_all_record).setText("总战绩: ${nettyModel?.userInfo?.victory}胜${nettyModel?.userInfo?.defeat}负")
            findViewById<TextView>(R.id.tv_side_over_ten_record).setText("近10场战绩: ${nettyModel?.userInfo?.record}")
            // Only rules 1, 2 and 3 set the base time. Any other value leaves the text as it is in
            // the layout.
            when (nettyModel!!.gameInfo.rule) {
                1 -> findViewById<TextView>(R.id.tv_base_use_time).setText("基础用时: 5 分钟")
                2 -> findViewById<TextView>(R.id.tv_base_use_time).setText("基础用时: 15 分钟")
                3 -> findViewById<TextView>(R.id.tv_base_use_time).setText("基础用时: 30 分钟")
            }
            findViewById<TextView>(R.id.tv_read_second).setText("读秒: 30秒 × 3 次")
        } catch (e: Exception) {
            isExceptionExists = true
        }
    }


    /**
     * socket通信数据
     */
    @Subscribe
    fun onSocketEvent(nettyModel: NettyModel) {

        // Only these two actions are handled. Any other action is ignored here.
        when (nettyModel.action) {
            Actions.ACTION_ALREADY_IN_GAME -> {  // 已在对局中
                toast(this, "对手已在对局中,请重新匹配")
                TimeUtil.terminateTimer()
                finish()

            }
            Actions.ACTION_GAME_OVER -> { //  游戏结束
                logi(this, "FightConectSucceedActivity 收到游戏结束消息")

                TimeUtil.terminateTimer()

                // With gameInfo present, the timer is stopped and only a toast is shown. The
                // screen stays open and the countdown no longer moves on to FightActivity.
                if (nettyModel.gameInfo != null) {
                    toast(this, "对局结束")
                } else {
                    logi(this, "FightConectSucceedActivity 本局无效")

                    finish()
                    // The key follows the pattern of sender name, "to", receiver name, "-data".
                    // FightFaileActivity must read this same key.
                    Cache.putCache("${this::class.java.name}to${FightFaileActivity::class.java.name}-data", nettyModel)
                    startActivity(Intent(this, FightFaileActivity::class.java))
                }


            }

        }

    }


    private fun initSet() {
        val gameBoard = GameBoardModel().reset(this)
        logi(this, "FightConectSucceedActivity   boardStyle: = ${gameBoard.gameBoardId}")

        // Ids without a case leave the board background set by the layout.
        when (gameBoard.gameBoardId) {
            100001 -> findViewById<ImageView>(R.id.iv_chess_board).setBackgroundResource(R.drawable.chess_board_1)
            100002 -> findViewById<ImageView>(R.id.iv_chess_board).setBackgroundResource(R.drawable.chess_board_2)
            100003 -> findViewById<ImageView>(R.id.iv_chess_board).setBackgroundResource(R.drawable.chess_board_3)
            100004 -> findViewById<ImageView>(R.id.iv_chess_board).setBackgroundResource(R.drawable.chess_board_4)
            100005 -> findViewById<ImageView>(R.id.iv_chess_board).setBackgroundResource(R.drawable.chess_board_5)

        }
    }

    override fun initData() {
    }

    /**
     * super is not called, so the back button never closes this screen. Only the paths above
     * finish it.
     */
    override fun onBackPressed() {
        toast(this, "您正在对战中不能离开房间")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bindService call in initView.
        unbindService(mConnection)
    }
}
