package com.selnorio.peiqiandroid.module.fight

import android.app.Dialog
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.util.keepOneNum
import com.renlalix.base_lib.view.show
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.selnorio.peiqiandroid.weiqi.GameView
import org.greenrobot.eventbus.Subscribe

class FightActivity : BaseActivity(), BoardSelectCallBack {
    internal var gameView: GameView? = null
    private var pointResultDialog: Dialog? = null

    private var isOppOffline: Boolean = false
    private var myInfo: UserBaseModel? = null
    private var nettyModel: NettyModel? = null

    private var myStepTime = 30
    private var myCountDownSecond = 30
    private var oppBasicTimeLeft = 300
    private var oppStepTime = 30
    private var oppCountDownTimesLeft = 3
    private var oppCountDownSecond = 30

    // Handles incoming socket events: updates the board, timers, dialogs and screen navigation.
    @Subscribe
    fun onSocketEvent(s: NettyModel) {
        when (s.action) {
            Actions.ACTION_CONNECT_SUCCEE -> {
                runOnUiThread {
                    showFightInvalidView()
                }
            }
            Actions.ACTION_MOVE_GAME -> {
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
                    findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)

                    SoundPlayUtils.play(3)
                    // A second sound plays only when the move captured stones.
                    if (s.moveInfo.take != null && s.moveInfo.take != "") {
                        SoundPlayUtils.play(20)
                    }
                    logi("停一手    ===停一手====> ${s.moveInfo.stepNum + 1} ")
                    // The label shows the step after stepNum.
                    findViewById<TextView>(R.id.tv_step).text = "第 ${s.moveInfo.stepNum + 1} 步"
                    if (s.moveInfo.take != null && s.moveInfo.take != "") {
                        val tvOppTake = findViewById<TextView>(R.id.tv_opp_take)
                        logi("onStonePlayed ${tvOppTake.text}")
                        logi("onStonePlayed ${tvOppTake.text.split(" ")}")
                        logi("onStonePlayed ${tvOppTake.text.split(" ")[1]}")
                        // The count is read back from the label's own "提 N 子" form (token 1) and
                        // increased by the number of space-separated positions in take. For
                        // example, "提 3 子" with take "ab cd" becomes "提 5 子".
                        val num = tvOppTake.text.split(" ")[1].toInt() + (s.moveInfo.take.split(" ").size)
                        tvOppTake.text = "提 $num 子"
                    }
                    closeSituationBtn()
                }
                logi("FightActivity Timer ACTION_MOVE_GAME")
                // The running timer is stopped before this player's timer starts, so two timers
                // never run at once.
                TimeUtil.terminateTimer()
                oppBasicTimeLeft = s.moveInfo.basicTimeLeft
                oppCountDownTimesLeft = s.moveInfo.countDownTimesLeft


                // Every step time and countdown restarts at 30 seconds after each opponent move.
                myStepTime = 30
                myCountDownSecond = 30
                oppStepTime = 30
                oppCountDownSecond = 30
                runOnUiThread {
                    // Once the opponent's basic time reaches 0, the label shows the per-step
                    // countdown instead.
                    if (oppBasicTimeLeft == 0) {
                        updateTimerUI(oppStepTime, oppCountDownTimesLeft, 2)
                    } else {
                        updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
                    }
                }
                beginTimerForMe()

                // "B" maps to 1 and anything else maps to 2. These are the same values counted on
                // the board in the situation comparison.
                val playerB = if (s.moveInfo.side == "B") 1 else 2
                // An empty or missing position is treated as a pass rather than a stone.
                if (s.moveInfo.position.isNullOrEmpty()) {
                    gameView?.playAPassStep(false)
                } else {
                    gameView?.playAStoneOnBoard(GameUtil.getPositionFromLetter(s.moveInfo.position), playerB, GameUtil.getPositionsFromLetters(s.moveInfo.take))
                }

            }
            Actions.SITUATION_COMPARE -> {
                gameView?.refreshSituatioBoard(s.gameInfo.board)
                runOnUiThread {
                    findViewById<TextView>(R.id.tv_show_fight_shape).show = true
                    var blackAreaNum = 0
                    var whiteAreaNum = 0
                    s.gameInfo.board.forEach { row ->
                        row.forEach colLoop@{ pos ->
                            if (pos == 1) blackAreaNum++
                            if (pos == 2) whiteAreaNum++
                        }
                    }
                    var text: String = "黑方: ${blackAreaNum}目   白方: ${whiteAreaNum}目"
                    // Black's area is reduced by 7.5 before comparing. Because both counts are
                    // whole numbers, the difference is never zero, so one side always leads. For
                    // example, 185 black and 176 white gives 1.5 in black's favour.
                    if (blackAreaNum - 7.5 - whiteAreaNum > 0) {
                        text += "   黑领先: ${keepOneNum(blackAreaNum - 7.5 - whiteAreaNum)}目"
                    } else {
                        text += "   白领先: ${keepOneNum(whiteAreaNum + 7.5 - blackAreaNum)}目"
                    }
                    findViewById<TextView>(R.id.tv_show_fight_shape).text = text
                    findViewById<Button>(R.id.btn_close_situation).show = true
                    findViewById<Button>(R.id.btn_get_situation).show = false
                }

            }
            Actions.ACTION_APPLY_COUNT_POINT -> {
                runOnUiThread {
                    showApplyPorint(s)
                }
            }
            Actions.ACTION_REFUSE_COUNT_POINT -> {
                toast("对方拒绝了你的点目")
            }
            Actions.ACTION_ACCEPT_COUNT_POINT -> {
                toast(" 对方同意了你的点目")
            }
            Actions.ACTION_COUNT_POINT_RESULT -> {
                logi("FightActivity 点目结果")
                toast(" 点目结果")
                gameView?.refreshSituatioBoard(s.gameInfo.board)
                runOnUiThread {
                    showPointResultView(s)
                }
            }
            Actions.ACTION_DISAGREE_CP_RESULT -> {
                toast(" 有人不同意点目结果")
                runOnUiThread {
                    gameView?.refreshSituatioBoard()
                    pointResultDialog?.dismiss()
                }
                logi("FightActivity 对方不同意你点目结果")
            }
            Actions.ACTION_GAME_OVER -> {
                logi("FightActivity 收到游戏结束消息")
                TimeUtil.terminateTimer()
                runOnUiThread {
                    // The dialog is dismissed and the board restored only if the point result
                    // dialog is still showing.
                    if (pointResultDialog != null && pointResultDialog!!.isShowing) {
                        gameView?.refreshSituatioBoard()
                        pointResultDialog?.dismiss()
                    }
                }

                // A missing gameInfo or a result of "0" counts as an invalid game and shows the
                // failure screen.
                if (s.gameInfo != null && s.gameInfo.result != "0") {
                    logi(">>>>> FightActivit s.gameInfo.result.toFloat()=${s.gameInfo.result.toFloat()} myInfo?.userId=${myInfo?.userId} s.gameInfo.blackPlayer=${s.gameInfo.blackPlayer}")
                    // A positive result means black won and a negative one means white won. This
                    // player wins only when their user id matches the winning colour's player id.
                    if ((s.gameInfo.result.toFloat() > 0 && myInfo?.userId?.toLong() == s.gameInfo.blackPlayer) || (s.gameInfo.result.toFloat() < 0 && myInfo?.userId?.toLong() == s.gameInfo.whitePlayer)) {
                        finish()
                        // The cache key joins the source and target class names, so the result
                        // screen must read the same key.
                        Cache.putCache("${FightActivity::class.java.name}to${FightWinActivity::class.java.name}-data", s)
                        startActivity(Intent(this, FightWinActivity::class.java))
                    } else {
                        finish()
                        Cache.putCache("${FightActivity::class.java.name}to${FightFaileActivity::class.java.name}-data", s)
                        startActivity(Intent(this, FightFaileActivity::class.java))
                    }
                } else {
                    logi("FightActivity 本局无效")
                    finish()
                    Cache.putCache("${FightActivity::class.java.name}to${FightFaileActivity::class.java.name}-data", s)
                    startActivity(Intent(this, FightFaileActivity::class.java))
                }
            }
            Actions.ACTION_OFFLINE_GAME -> {
                logi("FightActivity 收到对手掉线信息")
                isOppOffline = true
                findViewById<ImageView>(R.id.iv_fight_opp_skin).setImageResource(SkinUtil.getProfileVsIdOffline(nettyModel?.userInfo?.skinProfileId?.toInt()!!))
                runOnUiThread {
                    showOffLineView()
                }
                // The offline timer replaces the current one only while it is the opponent's turn.
                if (gameView?.currentPlaySide != gameView?.mySide) {
                    runOnUiThread {
                        logi("FightActivity Timer ACTION_OFFLINE_GAME")
                        TimeUtil.terminateTimer()
                        beginTimerForOffline()
                    }
                }

            }
            Actions.ACTION_RECONNECTION_GAME -> {
                logi("FightActivity 收到对手掉线回来了的信息")
                isOppOffline = false
                findViewById<ImageView>(R.id.iv_fight_opp_skin).setImageResource(SkinUtil.getProfileVsId(nettyModel?.userInfo?.skinProfileId?.toInt()!!))
                // When the opponent reconnects during their own turn, their timer restarts in
                // place of the offline timer.
                if (gameView?.currentPlaySide != gameView?.mySide) {
                    logi("FightActivity Timer ACTION_OFFLINE_GAME")
                    TimeUtil.terminateTimer()
                    beginTimerForOpp()
                }
            }
        }

    }
}
