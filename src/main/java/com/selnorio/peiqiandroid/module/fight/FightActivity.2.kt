package com.selnorio.peiqiandroid.module.fight

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.base.finishAllActivity
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import com.selnorio.peiqiandroid.weiqi.GameView

/**
 * Match screen that shows both players, clocks and the board, and receives board selection
 * callbacks.
 */
class FightActivity : BaseActivity(), BoardSelectCallBack {

    private var boardStyle: GameBoardModel? = null

    /* 我的信息 */
    var myInfo: UserBaseModel? = null
    /* 从上一页传过来的信息 */
    var nettyModel: NettyModel? = null

    /** 计时相关变量 */
    private var myBasicTimeLeft = 300
    /**
     * These defaults, 300 seconds and 3 countdowns, are overwritten from gameInfo once the
     * player's colour is known.
     */
    private var myCountDownTimesLeft = 3
    private var oppBasicTimeLeft = 300
    private var oppCountDownTimesLeft = 3

    private var gameView: GameView? = null

    /**
     * 初始化对局界面：双方信息、计时、棋子样式、头像背景，并为当前行棋方启动计时
     */
    private fun ShowFightView() {

        logi("FightActivity Timer ShowFightView")

        myInfo = UserBaseModel().reset(this)

        // The cast throws if the "nettyModel" extra is missing, so the checks below only cover
        // fields inside a model that did arrive.
        nettyModel = intent.getSerializableExtra("nettyModel") as NettyModel
        // Each failed check shows a toast, closes every activity and returns before any view or
        // timer is touched.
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


        // Shows the number of the next move, stepNum + 1; stepNum 0 gives "第 1 手". stepNum must be
        // non-null here or this line throws.
        findViewById<TextView>(R.id.tv_step).text = "第 ${nettyModel!!.gameInfo!!.stepNum!!.toInt() + 1} 手"
        // The opening sound plays only before the first move, and only when the switch was never
        // saved or was saved as true.
        if ((!hasSpData("isDownGameMusicSwitch") || (getSpData("isDownGameMusicSwitch", false) as Boolean)) && nettyModel!!.gameInfo!!.stepNum != null && nettyModel!!.gameInfo!!.stepNum!!.toInt() == 0) {
            SoundPlayUtils.play(1)
        }
        // basicCostTime is divided by 60 with whole-number division, so 300 shows 5 minutes and 90
        // shows 1.
        findViewById<TextView>(R.id.tv_base_time_rule).text = "${nettyModel!!.gameInfo!!.basicCostTime!!.toInt() / 60}分钟 + 3次30秒读秒， 黑贴7.5目"

        //基本信息
        findViewById<TextView>(R.id.tv_fight_my_name).setTextCoustomStyle(this, findViewById(R.id.tv_fight_my_name), myInfo!!.name)
        // Unlike skinProfileId, name, dan and showMedalId were not checked above, so a null value
        // throws here.
        findViewById<TextView>(R.id.tv_fight_my_dan).setTextCoustomStyle(this, findViewById(R.id.tv_fight_my_dan), VerdictDanUtil.verdictDan(myInfo!!.dan))
        findViewById<ImageView>(R.id.iv_fight_my_skin).setImageResource(SkinUtil.getProfileVsId(myInfo?.skinProfileId!!.toInt()))
        findViewById<ImageView>(R.id.iv_fight_my_badge).setImageResource(VerdictDanUtil.switchToBadge(myInfo?.showMedalId!!.toInt()))

        findViewById<TextView>(R.id.tv_fight_opp_name).setTextCoustomStyle(this, findViewById(R.id.tv_fight_opp_name), nettyModel?.userInfo?.name!!)
        findViewById<TextView>(R.id.tv_fight_side_dan).setTextCoustomStyle(this, findViewById(R.id.tv_fight_side_dan), VerdictDanUtil.verdictDan(nettyModel?.userInfo?.dan!!))
        findViewById<ImageView>(R.id.iv_fight_opp_skin).setImageResource(SkinUtil.getProfileVsId(nettyModel?.userInfo?.skinProfileId!!.toInt()))
        findViewById<ImageView>(R.id.iv_fight_opp_badge).setImageResource(VerdictDanUtil.switchToBadge(nettyModel?.userInfo?.showMedalId!!.toInt()))


        //判断我是黑子还是白子
        var currentAnalysisColor = 1//我方棋子颜色：1 黑，2 白
        // Any userId that is not the black player is treated as white.
        if (myInfo!!.userId == nettyModel!!.gameInfo!!.blackPlayer) {
            logi("FightActivity Timer 我是黑子")
            myBasicTimeLeft = nettyModel?.gameInfo!!.blackBasicTime!!
            myCountDownTimesLeft = nettyModel?.gameInfo!!.blackCostTime!!
            oppBasicTimeLeft = nettyModel?.gameInfo!!.whiteBasicTime!!
            oppCountDownTimesLeft = nettyModel?.gameInfo!!.whiteCostTime!!
            updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)
            updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
            // A null boardStyle or an unlisted gameBoardId falls back to piece set 1. Image 1
            // shows my colour and image 2 the opponent's.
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
            // Passed to the board as my colour: 1 for black, 2 for white.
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
        // If gameView is null, the board is not set up and no error is raised.
        gameView?.initGameParam(
                currentAnalysisColor,
                nettyModel?.gameInfo?.steps)

        // An even stepNum means black moves next and an odd one means white. The side to move gets
        // fight_profile_empty_2; for example, stepNum 4 with me as black highlights my profile.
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
        // The previous timer was stopped first, so only one side's timer runs. The side is read
        // from gameView, not from stepNum; if gameView is null, both values are null, compare
        // equal, and my timer starts.
        if (gameView?.currentPlaySide == gameView?.mySide) {
            beginTimerForMe()
        } else {
            beginTimerForOpp()
        }

    }

}
