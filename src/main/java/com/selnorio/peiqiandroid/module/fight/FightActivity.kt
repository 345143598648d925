/*
 * Runs one online Go game against a single opponent. On start it reads the game state and the
 * opponent from the launching intent, draws both players and the board, and binds to SocketService
 * so it can send moves, timeouts and resignations. Server events arrive in the EventBus-annotated
 * onSocketEvent, and local moves arrive from GameView through the BoardSelectCallBack methods.
 * Only one TimeUtil timer runs at a time: the player's clock, the opponent's clock or the offline
 * wait. Every turn change terminates the running timer before it starts the next one. The game
 * ends by moving to FightWinActivity or FightFaileActivity, with the final NettyModel handed over
 * through Cache.
 */
package com.selnorio.peiqiandroid.module.fight

import kotlinx.coroutines.experimental.CoroutineScope
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.IBinder
import android.view.View
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import com.selnorio.peiqiandroid.weiqi.GameView
import kotlinx.android.synthetic.main.activity_fight.*
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.base.finishAllActivity
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.util.JsonUtil
import io.netty.channel.ChannelFutureListener
import android.widget.Button
import org.jetbrains.anko.sdk25.coroutines.onClick
import android.widget.LinearLayout
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.util.keepOneNum
import com.renlalix.base_lib.view.show
import com.selnorio.peiqiandroid.weiqi.GameUtil
import org.greenrobot.eventbus.Subscribe
import android.os.Handler
import com.renlalix.base_lib.coroutines.timer10s
import com.renlalix.base_lib.view.showBottomDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.weiqi.Position
import kotlinx.android.synthetic.main.dialog_common.view.*
import kotlinx.android.synthetic.main.dialog_point_result.view.*
import io.netty.channel.ChannelFuture
import android.media.AudioManager
import com.renlalix.base_lib.data.sp.putSpData


/**
 * The activity is GameView's callback: onBoardSelect reports a chosen point, and onStonePlayed
 * reports a stone that has been placed.
 */
class FightActivity : BaseActivity(), BoardSelectCallBack {
    /**
     * 通用数据
     */
    var myBinder: SocketService.MyBinder? = null

    /**
     * Set to true by ACTION_OFFLINE_GAME and back to false by ACTION_RECONNECTION_GAME. While it
     * is true, the opponent's time label reads as an offline countdown, and onStonePlayed starts
     * the 180-second offline timer instead of the opponent's clock.
     */
    private var isOppOffline: Boolean = false
    /**
     * Loaded in initSet. Its gameBoardId values 100001 to 100005 choose drawable sets 1 to 5 for
     * the board and the stones, and any other value, null included, falls back to set 1.
     */
    private var boardStyle: GameBoardModel? = null
    /**
     * Background music player. startPlay replaces it with a fresh player for the raw track, the
     * settings switch stops and releases it, and onDestroy stops and releases it again.
     */
    private var mp: MediaPlayer = MediaPlayer()
    /**
     * Guard for the point-result dialog. showPointResultView and the disagree button set it to
     * true. The agree button sets it to false, so later agree taps return at once and the
     * 10-second auto-dismiss does nothing.
     */
    var isConfirmButtonClicked: Boolean = true
    /**
     * Kept so that ACTION_DISAGREE_CP_RESULT and ACTION_GAME_OVER can close the point-result
     * dialog, which the user cannot cancel.
     */
    private var pointResultDialog: Dialog? = null
    /**
     * Game payload from the intent extra "nettyModel". Its userInfo is the opponent and supplies
     * the receiverId of outgoing messages. Its gameInfo holds the player ids, the clocks, the step
     * count and the recorded steps.
     */
    var nettyModel: NettyModel? = null

    /**
     * 我的数据 自己定初始值
     */
    var myInfo: UserBaseModel? = null

    /**
     * Seconds of main time left. ShowFightView overwrites the default of 300 with this player's
     * colour value from gameInfo. It runs down first, and its current value is sent with every
     * move.
     */
    internal var myBasicTimeLeft = 300

    /**
     * Seconds of per-move time, used only once main time is 0. Each turn change, in either
     * direction, resets it to 30.
     */
    private var myStepTime = 30
    /**
     * Reading periods left. Values 0 to 3 decide how many of the three circles are yellow. The
     * value is sent with every move. It briefly reaches -1 in beginTimerForMe just before the
     * timeout is sent.
     */
    internal var myCountDownTimesLeft = 3
    /**
     * Seconds left in the current reading period. Both onStonePlayed and the opponent's
     * ACTION_MOVE_GAME reset it to 30.
     */
    private var myCountDownSecond = 30

    /**
     * 对面的数据 自己定初始值
     */
    private var oppBasicTimeLeft = 300
    /**
     * The opponent's per-move seconds. They are counted down only on this device for display, and
     * they are reset to 30 at every turn change.
     */
    private var oppStepTime = 30
    /**
     * The opponent's reading periods left. The value comes from gameInfo at start, and after that
     * from the opponent's moveInfo.countDownTimesLeft on each of their moves.
     */
    private var oppCountDownTimesLeft = 3
    /**
     * The opponent's current reading-period seconds. They follow the same 30-means-not-started
     * rule as the player's own value.
     */
    private var oppCountDownSecond = 30
    /**
     * startPlay requests audio focus from it, and onDestroy releases that focus.
     */
    private var audioFocusManager: AudioFocusManager = AudioFocusManager()

    /**
     * The board view, bound in initView. Its currentPlaySide and mySide decide which clock runs at
     * start, when the opponent goes offline and when the opponent reconnects.
     */
    var gameView : GameView? =null


    /**
     * The order matters. The layout must be set before any view lookup, and gameView must be found
     * before initSet styles it. ShowFightView may close every activity and return early. The
     * service is then bound, and the buttons are wired last.
     */
    override fun initView() {
        logi("FightActivity Timer initView")

        setContentView(R.layout.activity_fight)
        // On tablets the title bar and the rules banner are hidden.
        if (FormatUtil.isPad(this)) {
            rly_show_fight_title.visibility = View.GONE
            rule_banner.visibility = View.GONE
        }
        // Assigned before initSet, because initSet sets the stone drawables and the display flags
        // on it.
        gameView  =  findViewById(R.id.gv_fight_game_board)
        gameView?.setCallBack(this)

        initSet()

        ShowFightView()

        logi("FightActivity connection initView 服务绑定")
        val data = Intent(this, SocketService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. myBinder stays null until
        // mConnection.onServiceConnected runs. Until then every myBinder?.sendMsgToServer call
        // does nothing.
        bindService(data, mConnection, Context.BIND_AUTO_CREATE)

        initOnClick()

    }

    /**
     * Applies the board skin and the stored display and music preferences. When a key has never
     * been stored, hand numbers are off, helper coordinates are on and background music is off.
     */
    private fun initSet() {
        boardStyle = GameBoardModel().reset(this)
        logi("FightActivity   boardStyle: = ${boardStyle?.gameBoardId}")

        // Each skin id sets a matching numbered board background and a matching pair of white and
        // black stone drawables.
        when (boardStyle?.gameBoardId) {
            100001 -> {
                gv_fight_game_board.setBackgroundResource(R.drawable.chess_board_bg_1)
                gameView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)

            }
            100002 -> {
                gv_fight_game_board.setBackgroundResource(R.drawable.chess_board_bg_2)
                gameView?.setChessPiecesColor(R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)

            }
            100003 -> {
                gv_fight_game_board.setBackgroundResource(R.drawable.chess_board_bg_3)
                gameView?.setChessPiecesColor(R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)

            }
            100004 -> {
                gv_fight_game_board.setBackgroundResource(R.drawable.chess_board_bg_4)
                gameView?.setChessPiecesColor(R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)

            }
            100005 -> {
                gv_fight_game_board.setBackgroundResource(R.drawable.chess_board_bg_5)
                gameView?.setChessPiecesColor(R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)

            }
            else -> {
                gv_fight_game_board.setBackgroundResource(R.drawable.chess_board_bg_1)
                gameView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)

            }
        }

        // Hand numbers are drawn only when the key exists and is true.
        gameView?.isDrawChessNum = hasSpData("isShowHandNumberSwitch") && getSpData("isShowHandNumberSwitch", false) as Boolean

        // Helper coordinates stay on unless the key exists and is explicitly false.
        gameView?.isHelperCoord = if (hasSpData("isShowHelperCoord") && !(getSpData("isShowHelperCoord", false) as Boolean)) false else true

        // Music starts only when the user has switched it on at some point and left it on.
        if (hasSpData("isBgMusicSwitch") && getSpData("isBgMusicSwitch", false) as Boolean)
            startPlay()
    }




    /* 我的信息 */
    /* 从上一页传过来的信息 */

    /** 计时相关变量 */


    /**
     * 初始化对局界面：双方信息、计时、棋子样式、头像背景，并为当前行棋方启动计时
     */
    private fun ShowFightView() {

        logi("FightActivity Timer ShowFightView")

        // The player's own profile comes from local storage through reset(this). The opponent and
        // the game come from the intent.
        myInfo = UserBaseModel().reset(this)

        // Each of the four checks below shows a toast, closes all activities and returns. Nothing
        // after them runs without the opponent, the game, the player's profile or the player's
        // skin id.
        nettyModel = intent.getSerializableExtra("nettyModel") as NettyModel
        if (nettyModel!!.userInfo == null) {
            this.toast("信息获取异常,请退出重试")
            this.finishAllActivity()
            return
        }
        if (nettyModel!!.gameInfo == null) {
            this.toast("信息获取异常,请退出重试")
            this.finishAllActivity()
            return
        }
        if (myInfo==null){
            this.toast("信息获取异常,请退出重试")
            this.finishAllActivity()
            return
        }
        if (myInfo?.skinProfileId==null) {
            this.toast("信息获取异常,请退出重试")
            this.finishAllActivity()
            return
        }
        logi("FightActivity   ----------ShowFightView--------->  自己的名字 = ${myInfo?.name} 对手的名字 = ${nettyModel?.userInfo?.name}")


        // The label shows the next move number. For example, stepNum 0 gives "第 1 手".
        findViewById<TextView>(R.id.tv_step).text = "第 ${nettyModel!!.gameInfo!!.stepNum!!.toInt() + 1} 手"
        // The opening sound plays only for a brand-new game (stepNum 0), and only when sound
        // effects are on or have never been set.
        if ((!hasSpData("isDownGameMusicSwitch") || (getSpData("isDownGameMusicSwitch", false) as Boolean)) && nettyModel!!.gameInfo!!.stepNum != null && nettyModel!!.gameInfo!!.stepNum!!.toInt() == 0) {
            SoundPlayUtils.play(1)
        }
        // basicCostTime is in seconds and is shown in whole minutes by integer division. For
        // example, 1800 shows as 30分钟.
        findViewById<TextView>(R.id.tv_base_time_rule).text = "${nettyModel!!.gameInfo!!.basicCostTime!!.toInt() / 60}分钟 + 3次30秒读秒， 黑贴7.5目"

        //基本信息
        findViewById<TextView>(R.id.tv_fight_my_name).setTextCoustomStyle(this, findViewById(R.id.tv_fight_my_name), myInfo!!.name)
        // The dan value goes through VerdictDanUtil.verdictDan to get its display text, and the
        // medal id goes through switchToBadge to get the badge image.
        findViewById<TextView>(R.id.tv_fight_my_dan).setTextCoustomStyle(this, findViewById(R.id.tv_fight_my_dan), VerdictDanUtil.verdictDan(myInfo!!.dan))
        findViewById<ImageView>(R.id.iv_fight_my_skin).setImageResource(SkinUtil.getProfileVsId(myInfo?.skinProfileId!!.toInt()))
        findViewById<ImageView>(R.id.iv_fight_my_badge).setImageResource(VerdictDanUtil.switchToBadge(myInfo?.showMedalId!!.toInt()))

        findViewById<TextView>(R.id.tv_fight_opp_name).setTextCoustomStyle(this, findViewById(R.id.tv_fight_opp_name), nettyModel?.userInfo?.name!!)
        findViewById<TextView>(R.id.tv_fight_side_dan).setTextCoustomStyle(this, findViewById(R.id.tv_fight_side_dan), VerdictDanUtil.verdictDan(nettyModel?.userInfo?.dan!!))
        findViewById<ImageView>(R.id.iv_fight_opp_skin).setImageResource(SkinUtil.getProfileVsId(nettyModel?.userInfo?.skinProfileId!!.toInt()))
        findViewById<ImageView>(R.id.iv_fight_opp_badge).setImageResource(VerdictDanUtil.switchToBadge(nettyModel?.userInfo?.showMedalId!!.toInt()))


        //判断我是黑子还是白子
        var currentAnalysisColor = 1//我方棋子颜色：1 黑，2 白
        // Colour is decided by comparing the player's userId with gameInfo.blackPlayer. The
        // matching colour's basic time and cost time become this player's main time and reading
        // periods, and the other colour's become the opponent's. iv_current_color1 always shows
        // the player's own colour.
        if (myInfo!!.userId == nettyModel!!.gameInfo!!.blackPlayer) {
            logi("FightActivity Timer 我是黑子")
            myBasicTimeLeft = nettyModel?.gameInfo!!.blackBasicTime!!
            myCountDownTimesLeft = nettyModel?.gameInfo!!.blackCostTime!!
            oppBasicTimeLeft = nettyModel?.gameInfo!!.whiteBasicTime!!
            oppCountDownTimesLeft = nettyModel?.gameInfo!!.whiteCostTime!!
            // Side 1 is the player's own clock row and side 2 is the opponent's.
            updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)
            updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
            when (boardStyle?.gameBoardId) {
                100001 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.black_circle_pieces_1)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.white_circle_pieces_1)
                }
                100002 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.black_circle_pieces_2)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.white_circle_pieces_2)
                }
                100003 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.black_circle_pieces_3)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.white_circle_pieces_3)
                }
                100004 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.black_circle_pieces_4)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.white_circle_pieces_4)
                }
                100005 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.black_circle_pieces_5)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.white_circle_pieces_5)
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.black_circle_pieces_1)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.white_circle_pieces_1)
                }
            }
        } else {
            logi("FightActivity Timer 我是白子")
            myBasicTimeLeft = nettyModel?.gameInfo!!.whiteBasicTime!!
            myCountDownTimesLeft = nettyModel?.gameInfo!!.whiteCostTime!!
            oppBasicTimeLeft = nettyModel?.gameInfo!!.blackBasicTime!!
            oppCountDownTimesLeft = nettyModel?.gameInfo!!.blackCostTime!!
            updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)
            updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
            // 2 tells GameView that the player is white. The default of 1 means black.
            currentAnalysisColor = 2
            when (boardStyle?.gameBoardId) {
                100001 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.white_circle_pieces_1)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.black_circle_pieces_1)
                }
                100002 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.white_circle_pieces_2)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.black_circle_pieces_2)
                }
                100003 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.white_circle_pieces_3)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.black_circle_pieces_3)
                }
                100004 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.white_circle_pieces_4)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.black_circle_pieces_4)
                }
                100005 -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.white_circle_pieces_5)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.black_circle_pieces_5)
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_current_color1).setImageResource( R.drawable.white_circle_pieces_1)
                    findViewById<ImageView>(R.id.iv_current_color2).setImageResource( R.drawable.black_circle_pieces_1)
                }
            }
        }
        logi("FightActivity   ----------初始化棋盘-------- steps: ${nettyModel?.gameInfo?.steps}")
        // The board gets the player's colour and the server's step record, so a game already in
        // progress is redrawn with its existing stones.
        gameView?.initGameParam(
                currentAnalysisColor,
                nettyModel?.gameInfo?.steps)

        // Parity decides who is to move: an even stepNum means black moves, so stepNum 0 means
        // black plays first. An odd stepNum means white moves. fight_profile_empty_2 marks the
        // side to move.
        if (nettyModel!!.gameInfo!!.stepNum!!.toInt() % 2 == 0 && myInfo?.userId == nettyModel?.gameInfo?.blackPlayer) {
            findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
            findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)
        } else if (nettyModel!!.gameInfo!!.stepNum!!.toInt() % 2 == 1 && myInfo?.userId == nettyModel?.gameInfo?.whitePlayer) {
            findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
            findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)
        } else {
            findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)
            findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
        }


        //计时器
        TimeUtil.terminateTimer()
        // Any timer left over from an earlier screen has just been terminated. Exactly one clock
        // is started, for whichever side GameView says is to move.
        if (gameView?.currentPlaySide == gameView?.mySide) {
            beginTimerForMe()
        } else {
            beginTimerForOpp()
        }

    }


    //对手是否掉线

    //自己的信息
    //自己的基础时间、步时、倒计时次数、倒计时秒数
    /**
     * 30 marks a reading period that has not started yet. The timer checks for exactly 30 to begin
     * the first period, and later periods restart at 29.
     */
    //对方的基础时间、步时、倒计时次数、倒计时秒数


    //根据次数播放音效
    private fun playCountDownTimesound(times: Int) {
        //未设置或开启了音效开关时才播放
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
            // Only 1 and 2 have a sound. The callers pass the period count before it is
            // decremented, and only when it is below 3, so the first period starts silently.
            when (times) {
                1 -> {
                    SoundPlayUtils.play(26)
                }
                2 -> {
                    SoundPlayUtils.play(25)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 播放读秒的音效
     */
    private fun playCountDownSound(second: Int) {

        //未设置或开启了音效开关时才播放
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
            // Only the last ten seconds, 10 down to 1, have voice sounds. Each second maps to its
            // own sound id, and every other value is silent.
            when (second) {
                1 -> {
                    SoundPlayUtils.play(19)
                }
                2 -> {
                    SoundPlayUtils.play(18)
                }
                3 -> {
                    SoundPlayUtils.play(17)
                }
                4 -> {
                    SoundPlayUtils.play(16)
                }
                5 -> {
                    SoundPlayUtils.play(15)
                }
                6 -> {
                    SoundPlayUtils.play(14)
                }
                7 -> {
                    SoundPlayUtils.play(13)
                }
                8 -> {
                    SoundPlayUtils.play(12)
                }
                9 -> {
                    SoundPlayUtils.play(11)
                }
                10 -> {
                    SoundPlayUtils.play(10)
                }
                else -> {

                }
            }
        }
    }

    //显示自己的时间使用
    private fun beginTimerForMe() {
        // Each TimeUtil tick moves the player's clock through three stages: main time, then 30 s
        // of step time, then reading periods. Example with 3 periods: step time reaches 0; the
        // next tick starts a period (periods 3→2, second 29); when that period reaches 0, the next
        // tick starts another (2→1, second 29), then a third (1→0). When the third period reaches
        // 0, timeOutLose is sent. If periods are already 0 when step time ends, the first branch
        // drops them to -1 and the timeout is sent at once.
        logi("FightActivity Timer beginTimerForMe：myBasicTimeLeft=$myBasicTimeLeft myCountDownTimesLeft=$myCountDownTimesLeft myCountDownSecond=$myCountDownSecond")
        TimeUtil.startTimer {
            // While main time lasts, each tick removes one second. For example, 125 shows as 2:05
            // and then 2:04.
            if (myBasicTimeLeft > 0) {
                myBasicTimeLeft--
                updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)
                logi("FightActivity Timer 我的计时: myBasicTimeLeft: $myBasicTimeLeft 还有基础用时 扣除即可")
            } else if (myBasicTimeLeft == 0) {
                //基础用时用完了
                if (myStepTime > 0) {
                    // The voice countdown plays during step time only when no reading periods
                    // remain, because step time is then the last time left.
                    myStepTime--
                    if (myStepTime <= 10 && myCountDownTimesLeft == 0) {
                        //播放读秒音效
                        playCountDownSound(myStepTime)
                    }
                    updateTimerUI(myStepTime, myCountDownTimesLeft, 1)
                    logi("FightActivity Timer 我的计时: 基础用时已经用完 步时还剩下: $myStepTime")
                } else if (myStepTime == 0) {
                    // The first tick after step time runs out. The value 30 is the marker set at
                    // each turn change, and the decrement below leaves 29 on screen.
                    if (myCountDownSecond == 30) {
                        //正在跳初始倒计时
                        if (myCountDownTimesLeft < 3) {
                            //播放剩余读秒次数的音效
                            playCountDownTimesound(myCountDownTimesLeft)
                        }
                        // Each period is paid for when it starts. A count below 0 after the
                        // decrement means none were left.
                        myCountDownSecond--
                        myCountDownTimesLeft--
                        if (myCountDownTimesLeft >= 0) {
                            updateTimerUI(myCountDownSecond, myCountDownTimesLeft, 1)
                        } else {
                            logi("FightActivity Timer 我的计时: 超时负")
                            // The timer is stopped first so the timeout message is sent only once.
                            TimeUtil.terminateTimer()
                            timeOutLose()
                        }
                        logi("FightActivity Timer 我的计时: 启动次数减1")
                    } else if (myCountDownSecond > 0) {
                        // Reading periods count down each second, and the last ten seconds are
                        // spoken.
                        myCountDownSecond--
                        //开始读秒.
                        if (myCountDownSecond <= 10) {
                            //播放读秒音效
                            playCountDownSound(myCountDownSecond)
                        }
                        updateTimerUI(myCountDownSecond, myCountDownTimesLeft, 1)
                        logi("FightActivity Timer 我的计时: 读秒还剩下${myCountDownSecond}s")
                    } else if (myCountDownSecond == 0) {
                        //启动下一次读秒
                        if (myCountDownTimesLeft > 0) {
                            // A finished period with periods remaining starts the next period.
                            // When none remain, the timeout is sent.
                            if (myCountDownTimesLeft < 3) {
                                //播放剩余读秒次数的音效
                                playCountDownTimesound(myCountDownTimesLeft)
                            }
                            myCountDownTimesLeft--
                            myCountDownSecond = 29
                            updateTimerUI(myCountDownSecond, myCountDownTimesLeft, 1)
                            logi("FightActivity Timer 我的计时: 启动次数减1")
                        } else {
                            logi("FightActivity Timer 我的计时: 超时负")
                            TimeUtil.terminateTimer()
                            timeOutLose()
                        }
                    }
                }
            }
        }
    }

    //显示对方的计时
    internal fun beginTimerForOpp() {
        // Mirrors beginTimerForMe for the opponent's row. When the opponent runs out, this device
        // only stops the timer and sends nothing. The result is left to a later ACTION_GAME_OVER
        // from the server.
        logi("FightActivity Timer beginTimerForOpp：oppBasicTimeLeft=$oppBasicTimeLeft oppCountDownTimesLeft=$oppCountDownTimesLeft oppCountDownSecond=$oppCountDownSecond")
        TimeUtil.startTimer {
            if (oppBasicTimeLeft > 0) {
                oppBasicTimeLeft--
                updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
                logi("对方的计时: oppBasicTimeLeft: ${oppBasicTimeLeft} 还有基础用时 扣除即可")
            } else if (oppBasicTimeLeft == 0) {
                //基础用时用完了
                if (oppStepTime > 0) {
                    oppStepTime--
                    if (oppStepTime <= 10 && oppCountDownTimesLeft == 0) {
                        //播放读秒音效
                        playCountDownSound(oppStepTime)
                    }
                    updateTimerUI(oppStepTime, oppCountDownTimesLeft, 2)
                    logi("对方的计时: 基础用时已经用完 步时还剩下: $oppStepTime")
                } else if (oppStepTime == 0) {
                    if (oppCountDownSecond == 30) {
                        //正在跳初始倒计时

                        if (oppCountDownTimesLeft < 3) {
                            //播放剩余读秒次数的音效
                            playCountDownTimesound(oppCountDownTimesLeft)
                        }
                        oppCountDownSecond--
                        oppCountDownTimesLeft--
                        if (oppCountDownTimesLeft >= 0) {
                            updateTimerUI(oppCountDownSecond, oppCountDownTimesLeft, 2)
                        } else {
                            // Reached when the opponent had no periods left as their step time
                            // ended. The timer stops and the label freezes.
                            logi("FightActivity Timer 对方的计时: 我觉得对方超时负了 等等 别急 静候消息")
                            //直接停止计时~~
                            TimeUtil.terminateTimer()
                        }
                        logi("对方的计时: 启动次数减1")
                    } else if (oppCountDownSecond > 0) {
                        oppCountDownSecond--
                        //开始读秒.
                        if (oppCountDownSecond <= 10) {
                            //播放读秒音效
                            playCountDownSound(oppCountDownSecond)
                        }
                        updateTimerUI(oppCountDownSecond, oppCountDownTimesLeft, 2)
                        logi("对方的计时: 读秒还剩下${oppCountDownSecond}s")
                    } else if (oppCountDownSecond == 0) {
                        //启动下一次读秒
                        if (oppCountDownTimesLeft > 0) {
                            if (oppCountDownTimesLeft < 3) {
                                //播放剩余读秒次数的音效
                                playCountDownTimesound(oppCountDownTimesLeft)
                            }
                            oppCountDownTimesLeft--
                            oppCountDownSecond = 29
                            updateTimerUI(oppCountDownSecond, oppCountDownTimesLeft, 2)
                            logi("对方的计时: 启动次数减1")
                        } else {
                            // Same outcome as the branch above, reached after the opponent's last
                            // period ticks down to 0.
                            logi("FightActivity Timer 对方的计时: 我觉得对方超时负了 等等 别急 静候消息")
                            TimeUtil.terminateTimer()
                        }
                    }
                }
            }
        }
    }

    //增加离线计时器
    private fun beginTimerForOffline() {
        //180秒 180秒之后触发
        val TIME = 180
        // The counter is local, so every call starts a fresh 180-second wait. This happens when
        // the opponent drops during their turn, and again when the player moves while the opponent
        // is offline.
        var offlineTimeLeft = TIME
        TimeUtil.startTimer {
            if (offlineTimeLeft > 0) {
                // The countdown is shown in the opponent's time slot. Clamping the period count to
                // 0 keeps the number of gray circles at no more than three.
                offlineTimeLeft--
                updateTimerUI(offlineTimeLeft, oppCountDownTimesLeft.coerceAtLeast(0), 2)
            } else {
                // When the 180 seconds run out, the timer stops and ACTION_DISCONNECT_TIMEOUT is
                // sent, with the player as sender and the opponent as receiver. The screen stays
                // open until the server's game-over event arrives.
                logi("FightActivity Timer beginTimerForOffline")
                //直接停止计时~~
                TimeUtil.terminateTimer()
                //断开连接
                var sendNettyModel = NettyModel()
                sendNettyModel.moveInfo.senderId = myInfo?.userId
                sendNettyModel.moveInfo.receiverId = nettyModel?.userInfo?.userId
                sendNettyModel.action = Actions.ACTION_DISCONNECT_TIMEOUT
                logi("FightActivity  对手掉线超时 告诉服务器 准备结束游戏= ${sendNettyModel.action} senderId = ${sendNettyModel.moveInfo.senderId}" +
                        "  receiverId = ${sendNettyModel.moveInfo.receiverId}")
                //对手掉线超时 通知服务器
                myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), ChannelFutureListener {
                    //发送完成之后 还是得等服务器返回 胜利结果之后才结束游戏 先等等吧
                })
            }
        }
    }

    //更新计时的UI 左右两边的
    private fun updateTimerUI(secondLeft: Int, countDownLeft: Int, side: Int) {
        //将截获的秒数转为分和秒
        val minute = secondLeft / 60
        // Converts seconds to m:ss. For example, 125 gives minute 2 and second 5, shown as "2:05".
        // 60 gives "1:00".
        val second = secondLeft - minute * 60
        val time: String = if (second < 10) {
            "$minute:0$second"
        } else {
            "$minute:$second"
        }
        logi("FightActivity Timer 正在更新UI: $time")
        val myCircles = ArrayList<ImageView>()
        val oppCircles = ArrayList<ImageView>()
        // Side 1 writes the player's label, and any other side writes the opponent's label. The
        // opponent's label reads as an offline countdown while isOppOffline is true.
        if (side == 1) {
            findViewById<TextView>(R.id.tv_my_base_time).text = "用时  $time"
            myCircles.add(findViewById<ImageView>(R.id.tv_my_count_down1))
            myCircles.add(findViewById<ImageView>(R.id.tv_my_count_down2))
            myCircles.add(findViewById<ImageView>(R.id.tv_my_count_down3))
        } else {
            if (isOppOffline)
                findViewById<TextView>(R.id.tv_opp_base_time).text = "$time  掉线计时"
            else
                findViewById<TextView>(R.id.tv_opp_base_time).text = "$time  用时"
            oppCircles.add(findViewById<ImageView>(R.id.tv_opp_count_down1))
            oppCircles.add(findViewById<ImageView>(R.id.tv_opp_count_down2))
            oppCircles.add(findViewById<ImageView>(R.id.tv_opp_count_down3))
        }
        //已用掉的读秒次数显示灰色，剩余的显示黄色
        var grayCount: Int = 3 - countDownLeft
        // countDownLeft must be between 0 and 3. The first 3 - countDownLeft circles turn gray and
        // the rest turn yellow. For example, 1 period left gives two gray circles and one yellow
        // circle.
        for (i in 0 until grayCount) {
            logi("FightActivity Timer  变成灰色...")
            if (side == 1) {
                myCircles[i].setBackgroundResource(R.mipmap.gray_circle)
            } else {
                oppCircles[i].setBackgroundResource(R.mipmap.gray_circle)
            }
        }
        for (i in grayCount until 3) {
            if (side == 1) {
                myCircles[i].setBackgroundResource(R.mipmap.yellow_circle)
            } else {
                oppCircles[i].setBackgroundResource(R.mipmap.yellow_circle)
            }
        }
        myCircles.clear()
        oppCircles.clear()
    }



    /**
     * Connects the board controls and the game-action buttons. Every click runs through Anko's
     * coroutine onClick.
     */
    private fun initOnClick() {
        // The on-screen back arrow and the system back key both go through back(), which asks
        // before resigning.
        findViewById<ImageView>(R.id.iv_back).onClick { back() }
        findViewById<ImageView>(R.id.image_view_fight_set).onClick {
            setDialog()
        }
        // Arrow buttons move the current stay position: 1 up, 2 down, 3 left, 4 right
        findViewById<Button>(R.id.btn_golden_top_arrows).onClick {
            gameView?.moveCurrentStayPos(1)
        }
        findViewById<Button>(R.id.btn_golden_bottom_arrows).onClick {
            gameView?.moveCurrentStayPos(2)
        }
        findViewById<Button>(R.id.btn_golden_left_arrows).onClick {
            gameView?.moveCurrentStayPos(3)
        }
        findViewById<Button>(R.id.btn_golden_right_arrows).onClick {
            gameView?.moveCurrentStayPos(4)
        }
        findViewById<Button>(R.id.btn_sure_play).onClick {
            // The confirm button is the one that onBoardSelect reveals after a point is chosen.
            gameView?.surePlay()
        }
        // These four buttons get their handlers from the factory functions at the end of the
        // class. Each handler is given this activity.
        findViewById<Button>(R.id.btn_fight_faile).onClick(handler = fightFaileHandler(this))
        findViewById<Button>(R.id.btn_apply_point).onClick(handler = applyPointHandler(this))
        findViewById<Button>(R.id.btn_stop_one_hand).onClick(handler = stopOneHandHandler(this))
        findViewById<Button>(R.id.btn_get_situation).onClick(handler = getSituationHandler(this))
        // Hides the territory estimate that SITUATION_COMPARE displays.
        findViewById<Button>(R.id.btn_close_situation).onClick {
            closeSituationBtn()
        }
    }



    // Builds and shows the game settings dialog
    private fun setDialog() {
        // The settings layout is shared. The accept-fight, helper-play and bottom sections are
        // hidden in this dialog.
        val view = inflate { R.layout.layout_fight_set }
        //弹框的按钮隐藏都放在这里
        view.findViewById<RelativeLayout>(R.id.rly_accpet_fight_set).setShow(false)
        view.findViewById<RelativeLayout>(R.id.rly_helper_play).setShow(false)
        view.findViewById<LinearLayout>(R.id.lly_set_bottom).setShow(false)
        // The dialog is sized 688 by 850 dip.
        var dialog = view.showDialog(view.context.dip(688), view.context.dip(850)) { }
        // Initial states must be set from the stored preferences before setSwitch attaches the
        // toggles, because each toggle flips the current isSelected value.
        checkStateButton(view)//设置选择按钮的初始状态
        setSwitch(view)//此方法为必须，设置按钮的选择回调
        val ivDialogClose = view.findViewById<ImageView>(R.id.iv_dialog_set_close)
        // Closing and confirming both just dismiss the dialog. Each switch has already saved its
        // preference when it was clicked.
        ivDialogClose.onClick { dialog?.dismiss() }
        val btnSure = view.findViewById<Button>(R.id.btn_set_sure)
        btnSure.onClick { dialog?.dismiss() }
    }





    // Handles incoming socket events: updates the board, timers, dialogs and screen navigation.
    @Subscribe
    fun onSocketEvent(s: NettyModel) {
        // The branches touch views inside runOnUiThread. The timer stops, the timer starts and the
        // clock fields are changed directly on the thread that delivers the event.
        when (s.action) {
            // The dialog shown for this action says the game is void because both players
            // disconnected. Its only button closes the screen.
            Actions.ACTION_CONNECT_SUCCEE -> {
                runOnUiThread {
                    showFightInvalidView()
                }
            }
            // The opponent has moved. The player's profile is highlighted as the side to move, a
            // move sound plays, and a second sound plays when stones were captured.
            Actions.ACTION_MOVE_GAME -> {
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
                    findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)

                    SoundPlayUtils.play(3)
                    if (s.moveInfo.take != null && s.moveInfo.take != "") {
                        SoundPlayUtils.play(20)
                    }
                    logi("停一手    ===停一手====> ${s.moveInfo.stepNum + 1} ")
                    findViewById<TextView>(R.id.tv_step).text = "第 ${s.moveInfo.stepNum + 1} 步"
                    if (s.moveInfo.take != null && s.moveInfo.take != "") {
                        val tvOppTake = findViewById<TextView>(R.id.tv_opp_take)
                        logi("onStonePlayed ${tvOppTake.text}")
                        logi("onStonePlayed ${tvOppTake.text.split(" ")}")
                        logi("onStonePlayed ${tvOppTake.text.split(" ")[1]}")
                        // Requires tv_opp_take to keep the form "提 N 子". The count is read from
                        // the second space-separated word, and the captured points in take are
                        // separated by spaces. For example, "提 2 子" plus take "ab cd" shows "提 4
                        // 子".
                        val num = tvOppTake.text.split(" ")[1].toInt() + (s.moveInfo.take.split(" ").size)
                        tvOppTake.text = "提 $num 子"
                    }
                    closeSituationBtn()
                }
                logi("FightActivity Timer ACTION_MOVE_GAME")
                // The opponent's clock stops. Their main time and period count are then taken from
                // their own move message, so both devices agree on the values.
                TimeUtil.terminateTimer()
                oppBasicTimeLeft = s.moveInfo.basicTimeLeft
                oppCountDownTimesLeft = s.moveInfo.countDownTimesLeft


                // All four per-turn values are reset. The new turn starts with 30 s of step time
                // and with no reading period started yet.
                myStepTime = 30
                myCountDownSecond = 30
                oppStepTime = 30
                oppCountDownSecond = 30
                runOnUiThread {
                    // Once the opponent's main time is used up, their row shows the fresh step
                    // time (0:30) instead of 0:00.
                    if (oppBasicTimeLeft == 0) {
                        updateTimerUI(oppStepTime, oppCountDownTimesLeft, 2)
                    } else {
                        updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
                    }
                }
                // It is now the player's turn, so the player's clock runs.
                beginTimerForMe()

                // The side letter "B" means black (1). Any other value means white (2).
                val playerB = if (s.moveInfo.side == "B") 1 else 2
                // An empty or null position is a pass. Otherwise the stone is placed at the
                // decoded position, and the letter-coded captured points are removed.
                if (s.moveInfo.position.isNullOrEmpty()) {
                    gameView?.playAPassStep(false)
                } else {
                    gameView?.playAStoneOnBoard(GameUtil.getPositionFromLetter(s.moveInfo.position), playerB, GameUtil.getPositionsFromLetters(s.moveInfo.take))
                }

            }
            // The board from the server marks black points with 1 and white points with 2. The
            // lead includes 7.5 komi for white. For example, black 60 and white 50 gives 60-7.5-50
            // = 2.5, so "黑领先: 2.5目". Black 55 and white 50 gives -2.5, so "白领先: 2.5目". Because
            // komi has a half point, the lead is never zero.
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
                    if (blackAreaNum - 7.5 - whiteAreaNum > 0) {
                        text += "   黑领先: ${keepOneNum(blackAreaNum - 7.5 - whiteAreaNum)}目"
                    } else {
                        text += "   白领先: ${keepOneNum(whiteAreaNum + 7.5 - blackAreaNum)}目"
                    }
                    findViewById<TextView>(R.id.tv_show_fight_shape).text = text
                    // The close-estimate button replaces the get-estimate button until
                    // closeSituationBtn swaps them back.
                    findViewById<Button>(R.id.btn_close_situation).show = true
                    findViewById<Button>(R.id.btn_get_situation).show = false
                }

            }
            // The opponent asks to count points. showApplyPorint lets the player accept or refuse.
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
            // The counted board replaces the live board until the result dialog is dealt with.
            Actions.ACTION_COUNT_POINT_RESULT -> {
                logi("FightActivity 点目结果")
                toast(" 点目结果")
                gameView?.refreshSituatioBoard(s.gameInfo.board)
                runOnUiThread {
                    showPointResultView(s)
                }
            }
            // The live board comes back and the unanswered result dialog is closed.
            Actions.ACTION_DISAGREE_CP_RESULT -> {
                toast(" 有人不同意点目结果")
                runOnUiThread {
                    gameView?.refreshSituatioBoard()
                    pointResultDialog?.dismiss()
                }
                logi("FightActivity 对方不同意你点目结果")
            }
            // The clocks stop, and any open point-result dialog is closed together with its
            // counted board.
            Actions.ACTION_GAME_OVER -> {
                logi("FightActivity 收到游戏结束消息")
                TimeUtil.terminateTimer()
                runOnUiThread {
                    if (pointResultDialog != null && pointResultDialog!!.isShowing) {
                        gameView?.refreshSituatioBoard()
                        pointResultDialog?.dismiss()
                    }
                }

                // A result of "0" means the game is void and goes to the loss screen. Otherwise
                // the result is parsed as a float. A positive value means black won and a negative
                // value means white won. For example, "-3.5" when the player is white opens
                // FightWinActivity.
                if (s.gameInfo != null && s.gameInfo.result != "0") {
                    logi(">>>>> FightActivit s.gameInfo.result.toFloat()=${s.gameInfo.result.toFloat()} myInfo?.userId=${myInfo?.userId} s.gameInfo.blackPlayer=${s.gameInfo.blackPlayer}")
                    if ((s.gameInfo.result.toFloat() > 0 && myInfo?.userId?.toLong() == s.gameInfo.blackPlayer) || (s.gameInfo.result.toFloat() < 0 && myInfo?.userId?.toLong() == s.gameInfo.whitePlayer)) {
                        finish()
                        // The final model is stored under a key built from the two class names.
                        // The target screen must read it with the same key.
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
            // The opponent's avatar changes to its offline version and a notice is shown. The
            // offline wait replaces the opponent's clock only when it is the opponent's turn. On
            // the player's own turn, the clock keeps running, and onStonePlayed starts the offline
            // wait after the move.
            Actions.ACTION_OFFLINE_GAME -> {
                logi("FightActivity 收到对手掉线信息")
                isOppOffline = true
                runOnUiThread { findViewById<ImageView>(R.id.iv_fight_opp_skin).setImageResource(SkinUtil.getProfileVsIdOffline(nettyModel?.userInfo?.skinProfileId?.toInt()!!)) }
                runOnUiThread {
                    showOffLineView()
                }
                if (gameView?.currentPlaySide != gameView?.mySide) {
                    runOnUiThread {
                        logi("FightActivity Timer ACTION_OFFLINE_GAME")
                        TimeUtil.terminateTimer()
                        beginTimerForOffline()
                    }
                }

            }
            // The normal avatar comes back. If the opponent is to move, their clock restarts from
            // their stored counters, which the offline wait never changed.
            Actions.ACTION_RECONNECTION_GAME -> {
                logi("FightActivity 收到对手掉线回来了的信息")
                isOppOffline = false
                runOnUiThread { findViewById<ImageView>(R.id.iv_fight_opp_skin).setImageResource(SkinUtil.getProfileVsId(nettyModel?.userInfo?.skinProfileId?.toInt()!!)) }
                if (gameView?.currentPlaySide != gameView?.mySide) {
                    logi("FightActivity Timer ACTION_OFFLINE_GAME")
                    TimeUtil.terminateTimer()
                    beginTimerForOpp()
                }
            }
        }

    }



    //region ======================================================    点目结果view


    /**
     * 对弈不成立view
     */
    private fun showFightInvalidView() {
        // This dialog cannot be cancelled, and its cancel button is hidden. Its only button closes
        // this screen.
        val fightInvalidDialogView = inflate { R.layout.dialog_common }
        val dialog = fightInvalidDialogView.showNoCancelDialog(fightInvalidDialogView.dip(600), fightInvalidDialogView.dip(460)) { }
        fightInvalidDialogView.tv_dialog_content.text = "由于刚才双方都掉线了，所以对局无效。"
        fightInvalidDialogView.btn_dialog_cancel.setShow(false)
        fightInvalidDialogView.btn_dialog_sure.onClick {
            dialog.dismiss()
            finish()
        }
    }

    /**
     * 点目结果
     */
    private fun showPointResultView(pointData: NettyModel) {

        // A bottom dialog of 750 by 120 dip. It cannot be cancelled by touching outside or
        // pressing back, so one of its buttons or the timer must close it.
        val resultView = inflate { R.layout.dialog_point_result }
        pointResultDialog = resultView.showBottomDialog(resultView.dip(750), resultView.dip(120)) { }
        isConfirmButtonClicked = true
        //禁止点击取消
        pointResultDialog?.setCanceledOnTouchOutside(false)
        pointResultDialog?.setCancelable(false)
        //初始化本次点目结果数值
        resultView.tv_point_result.text = "黑${pointData.gameInfo.blackCountPoint}目,白${pointData.gameInfo.whiteCountPoint}目," + (if (pointData.gameInfo.result.toFloat() > 0) "黑胜" + pointData.gameInfo.result else "白胜" + Math.abs(pointData.gameInfo.result.toFloat())) + "目"
        // Disagreeing only closes the dialog here and re-arms the guard. This handler sends
        // nothing.
        resultView.btn_disagree_point.onClick {
            //如果点了取消之后 重置标记位
            isConfirmButtonClicked = true
            pointResultDialog?.dismiss()
        }

        // Only the first agree tap goes through. After it, the guard stays false until the next
        // result dialog.
        resultView.lly_agree_point.onClick {
            if (!isConfirmButtonClicked) return@onClick
            isConfirmButtonClicked = false
            pointResultDialog?.dismiss()
        }
        // 点目结果显示定时10s
        timer10s(resultView.tv_point_time)
        // 10s后关闭点目结果
        Handler().postDelayed({
            // The dialog closes itself after 10000 ms unless agree was tapped in the meantime.
            if (!isConfirmButtonClicked) return@postDelayed
            //点目结果对话框消失
            pointResultDialog?.dismiss()
        }, 10000)
    }

    /**
     * 对方掉线view
     */
    private fun showOffLineView() {
        // The 3 minutes in this notice match the 180-second offline timer. The dialog cannot be
        // cancelled, and its single button only dismisses it.
        val offLineView = inflate { R.layout.dialog_common }
        val dialog = offLineView.showNoCancelDialog(offLineView.dip(600), offLineView.dip(460)) { }
        offLineView.tv_dialog_content.text = "对手掉线了,我们将等待对方3分钟。\n请稍后。"
        offLineView.btn_dialog_cancel.setShow(false)
        offLineView.btn_dialog_sure.onClick { dialog.dismiss() }
    }
    //endregion

    /**
     * 收到点目申请
     */
    private fun showApplyPorint(s: NettyModel) {
        // The dialog is handed, wrapped in an ObjectRef, to RefuseCountPointSender or
        // AcceptCountPointSender, together with this activity and the incoming request s.
        val applyPointView = inflate { R.layout.dialog_common }
        val dialog = applyPointView.showDialog(applyPointView.dip(600), applyPointView.dip(460)) { }
        applyPointView.tv_dialog_content.text = "对方申请点目"
        val dialogRef = kotlin.jvm.internal.Ref.ObjectRef<android.support.v7.app.AppCompatDialog?>().apply { element = dialog }
        //取消点目
        applyPointView.btn_dialog_cancel.onClick { RefuseCountPointSender(dialogRef, this@FightActivity, s)(this, it) }
        //同意点目
        applyPointView.btn_dialog_sure.onClick { AcceptCountPointSender(dialogRef, this@FightActivity, s)(this, it) }
        // Only the two buttons can close this request, so the player must answer it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }


    /**
     * 显示确定下子按钮
     */
    override fun onBoardSelect(currentStayPos: Position) {
        // Selecting a point swaps the action bar for the confirm bar. onStonePlayed swaps them
        // back.
        lly_fight_bottom.setShow(false)
        lly_sure_down.setShow(true)
    }




    //----------------下棋时间 开始--------------------------------------//
    //计时

    //对手计时

    //下一步
    override fun onStonePlayed(stepStr: String, stepCnt: Int) {
        // The bars are restored before the stepCnt check, so a stepCnt of -1 only restores the
        // bar. It does not switch clocks or send anything.
        findViewById<LinearLayout>(R.id.lly_fight_bottom).setShow(true)
        findViewById<LinearLayout>(R.id.lly_sure_down).setShow(false)
        if (stepCnt == -1) {
            return
        }
        logi(this, "停一手    ===停一手====>onStonePlayed : ${stepCnt + 1} ")
        findViewById<TextView>(R.id.tv_step).text = "第 ${stepCnt + 1} 步"

        //求提子
        if (stepStr.length > 4) {
            // stepStr is read by position: character 0 is the side, characters 2 and 3 are the
            // point, and anything from index 5 on is the space-separated list of captured points.
            // For example, "B ab cd ef" is black at "ab" capturing "cd" and "ef". It must be at
            // least 4 characters long.
            logi(this, "onStonePlayed ${findViewById<TextView>(R.id.tv_my_take).text}")
            logi(this, "onStonePlayed ${findViewById<TextView>(R.id.tv_my_take).text.split(" ")}")
            logi(this, "onStonePlayed ${findViewById<TextView>(R.id.tv_my_take).text.split(" ")[1]}")
            // As in the opponent's branch, tv_my_take must stay in the form "提 N 子". The number of
            // captured points is added to N.
            var takeAll = findViewById<TextView>(R.id.tv_my_take).text.split(" ")[1].toInt() + stepStr.substring(5, stepStr.length).split(" ").size

            findViewById<TextView>(R.id.tv_my_take).text = "提 $takeAll 子"
        }

        // The opponent's profile is highlighted as the side to move, and any open territory
        // estimate is closed.
        findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty)
        findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg).setBackgroundResource(R.mipmap.fight_profile_empty_2)
        closeSituationBtn()

        // 结束当前的倒计时
        logi(this, "FightActivity Timer onStonePlayed")
        // The player's clock stops before the turn passes. The remaining main time and periods
        // below are the values sent to the opponent.
        TimeUtil.terminateTimer()

        // While the opponent is offline, the 180-second wait runs instead of their clock, and the
        // step counters keep their last values.
        if (isOppOffline) {//对手掉线——开始掉线的读秒
            beginTimerForOffline()
        } else {//对手在线——开始对手的读秒
            myStepTime = 30
            myCountDownSecond = 30
            oppStepTime = 30
            oppCountDownSecond = 30

            //轮到对手下子，开始对手的计时，并将UI上方，“我方”的计时转为步时
            if (myBasicTimeLeft == 0) {
                // After main time is used up, the player's row shows 0:30 instead of 0:00 while
                // waiting.
                updateTimerUI(myStepTime, myCountDownTimesLeft, 1)
            } else updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)

            beginTimerForOpp()
        }

        //发送落子请求
        val sendNettyModel = NettyModel()
        // The move goes from the player to the opponent. Side, point and captures are cut from
        // stepStr at the fixed offsets described above.
        sendNettyModel.moveInfo.senderId = myInfo?.userId
        sendNettyModel.moveInfo.receiverId = nettyModel?.userInfo?.userId
        sendNettyModel.moveInfo.side = stepStr.substring(0, 1)
        sendNettyModel.moveInfo.position = stepStr.substring(2, 4)
        if (stepStr.length > 4) {
            sendNettyModel.moveInfo.take = stepStr.substring(5, stepStr.length)
        }
        sendNettyModel.moveInfo.stepNum = stepCnt
        // The opponent's ACTION_MOVE_GAME branch copies these two values into its opponent clock,
        // so they keep the two devices in step.
        sendNettyModel.moveInfo.basicTimeLeft = myBasicTimeLeft
        sendNettyModel.moveInfo.countDownTimesLeft = myCountDownTimesLeft
        sendNettyModel.action = Actions.ACTION_MOVE_GAME
        logi(this, "FightActivity  落子信息 发送服务器= " + sendNettyModel?.action + " senderId = " + sendNettyModel?.moveInfo.senderId + "  receiverId = " + sendNettyModel?.moveInfo.receiverId + "  stepStr =" + stepStr)

        // The send result is only logged. A failed send is not retried, and the local turn change
        // is not undone.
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
        // Sends ACTION_MOVE_TIME_OUT with only the sender id. This method does not leave the
        // screen; that happens on a later ACTION_GAME_OVER.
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
     * Holds the socket binder while the service is connected. After a disconnect every send
     * through myBinder?. does nothing.
     */
    val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            myBinder = null

        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the bound SocketService to return its MyBinder.
            myBinder = service as SocketService.MyBinder
        }

    }

    /**
     * unbindService pairs with the bindService in initView. Audio focus is released and the music
     * player is stopped and released. Exceptions are caught and logged so the teardown finishes;
     * for example, stop can throw if the settings switch already released the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        logi(this, "FightActivity Timer onDestroy")
        logi(this, "FightActivity connection 解绑")
        unbindService(mConnection)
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

    /**
     * A confirmation dialog that cannot be cancelled. Confirming sends a resignation through
     * GiveUp and closes this screen right away, without waiting for a reply.
     */
    fun back() {
        val dialogView = inflate { R.layout.dialog_base_double }
        val dialog = dialogView.showDialog(dialogView.dip(600), dialogView.dip(460)) { }
        dialogView.findViewById<TextView>(R.id.tv_dialog_content).text="你在对弈中，离开将直接判负。\n确定离开吗?"

        //点击
        dialogView.findViewById<Button>(R.id.btn_dialog_cancel).onClick { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
            dialog.dismiss()
            GiveUp()
            finish()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

    }


    /**
     * Restores the live board and hides the estimate text. It also swaps the estimate buttons
     * back. Both move paths call it, so an estimate from before a move is never left on screen.
     */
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
        // The clock stops before ACTION_RESIGN_GAME is sent with the player's id as sender. The
        // send result is only logged.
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





    override fun initData() {

    }

    /**
     * The defaults match initSet: background music and hand numbers are off until stored as true,
     * and move sounds and helper coordinates are on until stored as false.
     */
    private fun checkStateButton(view: View) {
        view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected = hasSpData(this, "isBgMusicSwitch") && getSpData(this, "isBgMusicSwitch", false)!!
        view.findViewById<Button>(R.id.btn_down_game_music).isSelected = !hasSpData(this, "isDownGameMusicSwitch") || getSpData(this, "isDownGameMusicSwitch", false)!!
        view.findViewById<Button>(R.id.btn_helper_coord).isSelected = !hasSpData(this, "isShowHelperCoord") || getSpData(this, "isShowHelperCoord", false)!!
        view.findViewById<Button>(R.id.btn_show_hand_number).isSelected = hasSpData(this, "isShowHandNumberSwitch") && getSpData(this, "isShowHandNumberSwitch", false)!!
    }

    /**
     * Each switch flips its own selected state, applies the change and saves the new value under
     * the same key that initSet and checkStateButton read.
     */
    private fun setSwitch(view: View) {
        view.findViewById<Button>(R.id.btn_bg_music_switch).onClick {
            view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected = !view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected
            // Turning music on goes through startPlay, which creates a new player. Turning it off
            // stops and releases the current player.
            if (view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected) {
                startPlay()
            } else {
                this@FightActivity.mp.stop()
                this@FightActivity.mp.release()
            }
            putSpData(this@FightActivity, "isBgMusicSwitch", view.findViewById<Button>(R.id.btn_bg_music_switch).isSelected)
        }

        // Move and countdown sounds read this key each time they play, so the change takes effect
        // at the next sound.
        view.findViewById<Button>(R.id.btn_down_game_music).onClick {
            view.findViewById<Button>(R.id.btn_down_game_music).isSelected = !view.findViewById<Button>(R.id.btn_down_game_music).isSelected
            putSpData(this@FightActivity, "isDownGameMusicSwitch", view.findViewById<Button>(R.id.btn_down_game_music).isSelected)
        }

        view.findViewById<Button>(R.id.btn_helper_coord).onClick {
            view.findViewById<Button>(R.id.btn_helper_coord).isSelected = !view.findViewById<Button>(R.id.btn_helper_coord).isSelected
            // Helper coordinates and hand numbers are applied to the board at once, as well as
            // being saved.
            gameView?.let {
                it.showHelperCoord(view.findViewById<Button>(R.id.btn_helper_coord).isSelected)
            }
            putSpData(this@FightActivity, "isShowHelperCoord", view.findViewById<Button>(R.id.btn_helper_coord).isSelected)
        }

        view.findViewById<Button>(R.id.btn_show_hand_number).onClick {
            view.findViewById<Button>(R.id.btn_show_hand_number).isSelected = !view.findViewById<Button>(R.id.btn_show_hand_number).isSelected
            gameView?.let {
                it.isDrawChessNum(view.findViewById<Button>(R.id.btn_show_hand_number).isSelected)
            }
            putSpData(this@FightActivity, "isShowHandNumberSwitch", view.findViewById<Button>(R.id.btn_show_hand_number).isSelected)
        }
    }

    //播放背景音乐
    fun startPlay() {
        // The old player is released and a new one is created for the background track. Playback
        // starts only if audio focus is granted. When focus comes back, the listener calls
        // startPlay again, which rebuilds the player; when focus is lost, it pauses or stops.
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        if (audioFocusManager != null && audioFocusManager!!.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
                    override fun start() {//一段时间后收到其他应用释放焦点的通知，重新获取焦点，播放另一个应用后自己的播放逻辑
                        startPlay()
                        logi(this, "BreakthroughActivity  onAudioFocusChange =========start======重新获取焦点====")
                    }

                    override fun pause() {
                        mp?.pause()
                        logi(this, "BreakthroughActivity  onAudioFocusChange =========pause======暂停焦点====")
                    }

                    override fun stop() {
                        mp?.stop()
                        logi(this, "BreakthroughActivity  onAudioFocusChange =========stop======停止焦点====")
                    }
                }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            logi(this, "BreakthroughActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                // If the player is already playing, it is rebuilt before start, so playback begins
                // from the start of the track.
                if (mp!!.isPlaying) {
                    mp!!.stop()
                    mp!!.release()
                    mp = MediaPlayer.create(this@FightActivity, R.raw.app_music_bg2)

                }

                mp!!.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

            mp!!.start()
            // After the first completion, playback restarts and looping is switched on, so the
            // track repeats from then on.
            mp!!.setOnCompletionListener { player ->
                try {
                    mp!!.start()
                    mp!!.isLooping = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }

            // Returning false marks the error as not handled. MediaPlayer then calls the
            // completion listener, which tries to restart playback.
            mp!!.setOnErrorListener { _, _, _ -> false }
        }

    }

    // The click handlers of the game's buttons, each in a class of its own.
    private fun fightFaileHandler(activity: FightActivity): suspend CoroutineScope.(View?) -> Unit =
        { FightActivityInitOnClick8(activity).onClick(this, it) }

    /**
     * Each factory returns an Anko suspend click lambda. The lambda passes its coroutine scope and
     * the clicked view to a handler built around the activity.
     */
    private fun applyPointHandler(activity: FightActivity): suspend CoroutineScope.(View?) -> Unit = { SendPointClick(activity)(this, it) }

    /**
     * Builds the stop-one-hand button's click handler, in the same form as the other factories.
     */
    private fun stopOneHandHandler(activity: FightActivity): suspend CoroutineScope.(View?) -> Unit =
        { FightActivityInitOnClick10(activity).onClick(this, it) }

    /**
     * Builds the get-estimate button's handler. The estimate itself arrives later as
     * SITUATION_COMPARE.
     */
    private fun getSituationHandler(activity: FightActivity): suspend CoroutineScope.(View?) -> Unit =
        { FightActivityInitOnClick11(activity).onClick(this, it) }
}
