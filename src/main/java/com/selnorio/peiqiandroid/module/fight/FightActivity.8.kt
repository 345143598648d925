package com.selnorio.peiqiandroid.module.fight

import android.content.ComponentName
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.IBinder
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.util.JsonUtil
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import com.selnorio.peiqiandroid.weiqi.GameView
import com.ppx.kotlin.utils.inject.inflate
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightActivity : BaseActivity(), BoardSelectCallBack {

    private var isOppOffline = false
    var myBinder: SocketService.MyBinder? = null
    var nettyModel: NettyModel? = null     //对手信息
    var myInfo: UserBaseModel? = null      //自己信息
    private var mp = MediaPlayer()
    private var audioFocusManager = AudioFocusManager()

    //----------------下棋时间 开始--------------------------------------//
    //计时
    private var myBasicTimeLeft = 300
    private var myStepTime = 30
    private var myCountDownTimesLeft = 3//剩余读秒次数
    private var myCountDownSecond = 30

    //对手计时
    private var oppStepTime = 30
    private var oppCountDownSecond = 30

    //下一步
    override fun onStonePlayed(stepStr: String, stepCnt: Int) {
        findViewById<LinearLayout>(R.id.lly_fight_bottom).setShow(true)
        findViewById<LinearLayout>(R.id.lly_sure_down).setShow(false)
        // A count of -1 only restores the bottom bar: no step label, timer change or message to
        // the server.
        if (stepCnt == -1) {
            return
        }
        logi(this, "停一手    ===停一手====>onStonePlayed : ${stepCnt + 1} ")
        findViewById<TextView>(R.id.tv_step).text = "第 ${stepCnt + 1} 步"

        //求提子
        if (stepStr.length > 4) {
            logi(this, "onStonePlayed ${findViewById<TextView>(R.id.tv_my_take).text}")
            logi(this, "onStonePlayed ${findViewById<TextView>(R.id.tv_my_take).text.split(" ")}")
            logi(this, "onStonePlayed ${findViewById<TextView>(R.id.tv_my_take).text.split(" ")[1]}")
            // Captured stones follow the move as space-separated tokens from index 5, so "B cd ef
            // gh" adds 2. The label must keep the "提 N 子" form, because N is read back as the
            // second token.
            var takeAll = findViewById<TextView>(R.id.tv_my_take).text.split(" ")[1].toInt() + stepStr.substring(5, stepStr.length).split(" ").size

            findViewById<TextView>(R.id.tv_my_take).text = "提 $takeAll 子"
        }

        findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)
        findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
        closeSituationBtn()

        // 结束当前的倒计时
        logi(this, "FightActivity Timer onStonePlayed")
        // The running countdown is stopped first so that two timers never tick at once.
        TimeUtil.terminateTimer()

        // While the opponent is offline, the per-step counters are not reset and the offline
        // countdown replaces the opponent's clock.
        if (isOppOffline) {//对手掉线——开始掉线的读秒
            beginTimerForOffline()
        } else {//对手在线——开始对手的读秒
            // Every move resets step time and countdown seconds to 30 for both sides. Only basic
            // time and remaining countdown counts carry over.
            myStepTime = 30
            myCountDownSecond = 30
            oppStepTime = 30
            oppCountDownSecond = 30

            //轮到对手下子，开始对手的计时，并将UI上方，“我方”的计时转为步时
            if (myBasicTimeLeft == 0) {
                updateTimerUI(myStepTime, myCountDownTimesLeft, 1)
            } else updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)

            beginTimerForOpp()
        }

        //发送落子请求
        val sendNettyModel = NettyModel()
        sendNettyModel.moveInfo.senderId = myInfo?.userId
        sendNettyModel.moveInfo.receiverId = nettyModel?.userInfo?.userId
        // stepStr needs at least 4 characters: side at index 0, position at 2..3, optional
        // captures from 5.
        sendNettyModel.moveInfo.side = stepStr.substring(0, 1)
        sendNettyModel.moveInfo.position = stepStr.substring(2, 4)
        if (stepStr.length > 4) {
            sendNettyModel.moveInfo.take = stepStr.substring(5, stepStr.length)
        }
        sendNettyModel.moveInfo.stepNum = stepCnt
        // My remaining basic time and countdown count travel with the move so that the receiver
        // can show my clock.
        sendNettyModel.moveInfo.basicTimeLeft = myBasicTimeLeft
        sendNettyModel.moveInfo.countDownTimesLeft = myCountDownTimesLeft
        sendNettyModel.action = Actions.ACTION_MOVE_GAME
        logi(this, "FightActivity  落子信息 发送服务器= " + sendNettyModel?.action + " senderId = " + sendNettyModel?.moveInfo.senderId + "  receiverId = " + sendNettyModel?.moveInfo.receiverId + "  stepStr =" + stepStr)

        // If the service is not bound, myBinder is null and the move is dropped without a log
        // line. A failed send is only logged, never retried.
        myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), object : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    logi(this, "FightActivity  落子信息 sendMsg = " + nettyModel?.action + " senderId = " + sendNettyModel?.moveInfo.senderId + "   receiveId =" + sendNettyModel?.moveInfo.receiverId)
                } else {
                    logi(this, "FightActivity 落子信息 sendMsg-----------------> error ")
                }

            }
        })
    }

    //超时负
    private fun timeOutLose() {
        val sendNettyModel = NettyModel()
        sendNettyModel.moveInfo.senderId = myInfo?.userId
        sendNettyModel.action = Actions.ACTION_MOVE_TIME_OUT
        logi(this, "FightActivity  超时负 发送服务器= " + sendNettyModel?.action + " senderId = " + sendNettyModel?.moveInfo.senderId)
        myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), object : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    logi(this, "FightActivity  超时负 sendMsg = " + nettyModel?.action + " senderId = " + sendNettyModel?.moveInfo.senderId)
                } else {
                    logi(this, "FightActivity 超时负 sendMsg-----------------> error ")
                }

            }
        })
    }

    /**
     * myBinder is valid only between connect and disconnect. All sends go through it.
     */
    val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            myBinder = null

        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            myBinder = service as SocketService.MyBinder
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        logi(this, "FightActivity Timer onDestroy")
        logi(this, "FightActivity connection 解绑")
        unbindService(mConnection)
        // A player that never played can throw on stop(). Such errors are only logged so that
        // onDestroy finishes.
        try {
            if (audioFocusManager != null) audioFocusManager.releaseTheAudioFocus()
            if (mp != null) {
                mp.stop()
                mp.release()
            }
        } catch (e: Exception) {
             logi(this, "audioFocusManager   ==> $e")
        }

    }

    override fun onBackPressed() {
        back()
    }

    fun back() {
        val dialogView = inflate { R.layout.dialog_base_double }
        val dialog = dialogView.showDialog(dialogView.dip(600), dialogView.dip(460)) { }
        dialogView.findViewById<TextView>(R.id.tv_dialog_content).text="你在对弈中，离开将直接判负。\n确定离开吗?"

        //点击
        dialogView.findViewById<Button>(R.id.btn_dialog_cancel).onClick { dialog.dismiss() }
        // The resignation is sent before finish(), while the service is still bound, because
        // onDestroy unbinds it.
        dialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
            dialog.dismiss()
            GiveUp()
            finish()
        }
        // The dialog can be closed only through its two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

    }

    var gameView: GameView? = null

    fun closeSituationBtn() {
        gameView?.refreshSituatioBoard()
        findViewById<TextView>(R.id.tv_show_fight_shape).setShow(false)
        findViewById<Button>(R.id.btn_close_situation).setShow(false)
        findViewById<Button>(R.id.btn_get_situation).setShow(true)
    }


    /**
    ↓      ↓      ↓      ↓      ↓      ↓      ↓      ↓      ↓
     * 认输 开始*
    ↑      ↑      ↑      ↑      ↑      ↑      ↑      ↑      ↑
     */
     fun GiveUp() {
        // Stopping the countdown first keeps a timeout from firing after the resignation.
        TimeUtil.terminateTimer()   //停止倒计时
        val sendNettyModel = NettyModel()
        sendNettyModel.action = Actions.ACTION_RESIGN_GAME
        sendNettyModel?.moveInfo?.let {
            sendNettyModel.moveInfo.senderId = myInfo?.userId
        }
        logi(this, "FightActivity  认输 onClick = " + sendNettyModel?.action + " senderId = " + sendNettyModel?.moveInfo?.senderId)
        myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), object : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    logi(this, "FightActivity  认输 sendMsg success")
                } else {
                    logi(this, "FightActivity 认输 sendMsg-----------------> error ")
                }
            }
        })

    }
    /**

    ↑      ↑      ↑      ↑      ↑      ↑      ↑      ↑      ↑
     * 认输 结束*
    ↓      ↓      ↓      ↓      ↓      ↓      ↓      ↓      ↓
     */

}
