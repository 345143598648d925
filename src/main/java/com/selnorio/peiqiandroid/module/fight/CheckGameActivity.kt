/*
 * Shows the review of one finished game of Go: it reads a game id left in the cache, asks
 * ConnectApi for that game, and fills in both players' panels, the win or lose icon, the win-rate
 * chart and the board replay. Move navigation from the buttons and from chart taps goes through
 * locateGraphAndStatus. That method updates the chart label and moves the board view by the
 * difference from currentStep, so currentStep must always match the step the board shows. initData
 * reads myInfo and boardStyle, which are set in initView. While playStatus is 1 the buttons drive
 * the review; otherwise they are passed straight to the board view.
 */
package com.selnorio.peiqiandroid.module.fight

import kotlinx.coroutines.experimental.CoroutineScope
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.CheckGameData
import com.selnorio.peiqiandroid.model.CheckGameUserInfo
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.weiqi.CheckGameView
import com.selnorio.peiqiandroid.weiqi.GameCallBck
import com.selnorio.peiqiandroid.weiqi.GameUtil
import java.text.DecimalFormat
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Receives board touches through GameCallBck and chart point taps through
 * OnChartValueSelectedListener, and turns both into board and panel updates.
 */
class CheckGameActivity : BaseActivity(), GameCallBck, OnChartValueSelectedListener {
    /**
     * 围棋界面
     */
    internal var checkGameView: CheckGameView? = null
    /**
     * 数据中获取到的对局信息
     */
    internal var checkGameData: CheckGameData? = null
    /**
     * 自己在对局中的信息
     */
    private var myCheckGameInfo: CheckGameUserInfo? = null
    /**
     * 对手在对局中的信息
     */
    private var oppCheckGameInfo: CheckGameUserInfo? = null
    /**
     * 自己的信息
     */
    internal var myInfo: UserBaseModel? = null
    /**
     * 总步数
     */
    internal var totalStep: Int = 0
    /**
     * 当前手数
     */
    private var currentStep: Int = 0
    /**
     * 对局胜率
     */
    internal var winrates: MutableList<Float>? = null
    /**
     * 棋盘样式
     */
    private var boardStyle: GameBoardModel? = null
    /**
     * Id of the game under review, popped from the cache in initData and sent to the game-info
     * query.
     */
    internal var gameId: Long = 0

    /**
     * Builds the screen before any data arrives; the board skin and number switch are applied here
     * through initSet, so the game loaded later is drawn with them.
     */
    override fun initView() {
        setContentView(R.layout.activity_check_game)
        checkGameView = find(R.id.gv_check_game_board)
        checkGameView?.setCallBack(this)

        // The user and the board style come from each model's reset(this); initData and initSet
        // read these two fields.
        myInfo = UserBaseModel().reset(this)
        boardStyle = GameBoardModel().reset(this)
        find<LineChart>(R.id.linechart_winrate).initLineChart()
        find<LineChart>(R.id.linechart_winrate).setOnChartValueSelectedListener(this)

        // On a pad layout the title bar and the profile block are hidden.
        if (FormatUtil.isPad(this)) {
            find<RelativeLayout>(R.id.rly_check_game_title).visibility = View.GONE
            find<LinearLayout>(R.id.check_profile).visibility = View.GONE
        }
        //设置字体
        TextStyleUtil.setFont(this, find<TextView>(R.id.tv_check_my_dan))
        TextStyleUtil.setFont(this, find<TextView>(R.id.tv_check_game_opp_dan))
        TextStyleUtil.setFont(this, find<TextView>(R.id.tv_check_my_name))
        TextStyleUtil.setFont(this, find<TextView>(R.id.tv_check_game_opp_name))
        //初始化设置
        initSet()
        //按钮点击事件
        initOnClick()
    }

    /**
     * Pops the id stored under "to" plus this class name plus "-data"; !! and the Long cast throw
     * if nothing was stored there.
     */
    override fun initData() {
        gameId = Cache.popContainsCache("to${javaClass.name}-data")!! as Long
        logi(this, "CheckGameActivity gameId: = $gameId userid=${myInfo?.userId}")
        call(load(this, ConnectApi::class.java)
                .querygameinfo(myInfo?.userId, gameId, myInfo!!.token)
        ) {
            // The rest runs in the response callback, so every view below is filled only after the
            // query returns.
            logi(this, "CheckGameActivity data=$data")
            checkGameData = this.data
            // totalStep is the count of comma-separated entries in steps, e.g. "a,b,c" gives 3; a
            // non-empty steps string always yields at least 1.
            totalStep = data?.steps!!.split(",")
                    .toList().size
            // Rule values other than 1, 2 and 3 leave the rule text as it is.
            when (data!!.rule) {
                1 -> find<TextView>(R.id.tv_check_game_rule).text = "5分钟场，黑贴7.5目"
                2 -> find<TextView>(R.id.tv_check_game_rule).text = "15分钟场，黑贴7.5目"
                3 -> find<TextView>(R.id.tv_check_game_rule).text = "30分钟场，黑贴7.5目"
            }
            val blackUserInfo: CheckGameUserInfo?
            blackUserInfo = CheckGameUserInfo(checkGameData!!.blackPlayerDan, checkGameData!!.blackPlayerDanName, checkGameData!!.blackPlayerId, checkGameData!!.blackPlayerName, checkGameData!!.blackPlayerProfileId, checkGameData!!.blackPlayerMedalId)

            val whiteUserInfo: CheckGameUserInfo?
            whiteUserInfo = CheckGameUserInfo(checkGameData!!.whitePlayerDan, checkGameData!!.whitePlayerDanName, checkGameData!!.whitePlayerId, checkGameData!!.whitePlayerName, checkGameData!!.whitePlayerProfileId, checkGameData!!.whitePlayerMedalId)

            val userId = checkGameData!!.blackPlayerId
            //判断自己是黑方还是白方
            if (myInfo != null && userId == myInfo!!.userId) {
                myCheckGameInfo = blackUserInfo
                myCheckGameInfo?.side = 1
                oppCheckGameInfo = whiteUserInfo
                oppCheckGameInfo?.side = 2
            } else {
                myCheckGameInfo = whiteUserInfo
                myCheckGameInfo?.side = 2
                oppCheckGameInfo = blackUserInfo
                oppCheckGameInfo?.side = 1
            }

            find<TextView>(R.id.tv_check_my_name).text = myCheckGameInfo?.playerName
            find<TextView>(R.id.tv_check_my_dan).text = myCheckGameInfo?.danName
            val myProfileVsId = SkinUtil.getRoundProfileVsId(myCheckGameInfo!!.playerProfileId)
            find<ImageView>(R.id.iv_check_my_head).setImageResource(myProfileVsId)
            find<ImageView>(R.id.iv_check_game_my_badge).setImageResource(VerdictDanUtil.switchToBadge(myCheckGameInfo?.playerMedalId!!))

            logi(this, "CheckGameActivity ====> 自己的userId :${myInfo?.userId}")
            // A positive result marks a black win and a negative result a white win. The win icon
            // shows only when this user is on the winning side; a result of 0, or a user who is
            // neither player, gets the lose icon.
            if (data.blackPlayerId == myInfo?.userId && data.result.toFloat() > (0 as Number).toFloat()) {
                find<ImageView>(R.id.iv_check_result_icon).setImageResource(R.mipmap.check_game_win)
            } else if (data.whitePlayerId == myInfo?.userId && data.result.toFloat() < 0) {
                find<ImageView>(R.id.iv_check_result_icon).setImageResource(R.mipmap.check_game_win)
            } else {
                find<ImageView>(R.id.iv_check_result_icon).setImageResource(R.mipmap.check_game_lose)
            }

            find<TextView>(R.id.tv_check_game_opp_name).text = oppCheckGameInfo?.playerName
            find<TextView>(R.id.tv_check_game_opp_dan).text = oppCheckGameInfo?.danName
            val oppProfileVsId = SkinUtil.getRoundProfileVsId(oppCheckGameInfo!!.playerProfileId)
            find<ImageView>(R.id.iv_check_game_opp_head).setImageResource(oppProfileVsId)
            find<ImageView>(R.id.iv_check_game_opp_badge).setImageResource(VerdictDanUtil.switchToBadge(oppCheckGameInfo?.playerMedalId!!))

            // The two stone-colour icons are chosen by each side and by the board skin id, so they
            // match the stones drawn on the board.
            find<ImageView>(R.id.iv_check_game_current_color1).setImageResource(SkinUtil.getBowBySideAndId(myCheckGameInfo!!.side, boardStyle!!.gameBoardId))
            find<ImageView>(R.id.iv_check_game_current_color2).setImageResource(SkinUtil.getBowBySideAndId(oppCheckGameInfo!!.side, boardStyle!!.gameBoardId))

            // The move list is parsed from the same steps string that set totalStep.
            checkGameView?.initGameParam(GameUtil.getMoveArray(data.steps))

            // With no win-rate string only the "no win rate" panel shows and winrates stays null;
            // locateGraphAndStatus then shows just the move number.
            if (checkGameData!!.winRate.isNullOrEmpty()) {
                find<LinearLayout>(R.id.lly_try_status).setShow(false)
                find<LinearLayout>(R.id.lly_no_win_rate).setShow(true)
                find<LinearLayout>(R.id.lly_win_rate).setShow(false)
            } else {
                find<LinearLayout>(R.id.lly_try_status).setShow(false)
                find<LinearLayout>(R.id.lly_no_win_rate).setShow(false)
                find<LinearLayout>(R.id.lly_win_rate).setShow(true)

                // The first and last characters are dropped before splitting, e.g. "[0.6,0.55]"
                // gives "0.6" and "0.55".
                val list = checkGameData!!.winRate.drop(1).dropLast(1).split(",").toMutableList()
                val fs = FloatArray(list.size)
                // 胜率按自己的视角换算
                for (i in 0 until list.size) {
                    // Rates are kept from black's side and flipped for anyone else: a white viewer
                    // sees 0.6 as 0.4.
                    fs[i] = if (data.blackPlayerId == myInfo?.userId) list[i].toFloat() else 1 - list[i].toFloat()
                }
                winrates = fs.toMutableList()
                find<LineChart>(R.id.linechart_winrate).setLineChart(winrates!!, -1)
            }
            // Jumps to the last move; currentStep is still 0 here, so the board moves forward by
            // totalStep steps.
            locateGraphAndStatus(totalStep)
        }
    }

    /**
     * The move-number switch is on only when the preference exists and is true, and the board view
     * and the button share that value.
     */
    private fun initSet() {
        checkGameView?.isDrawChessNum = hasSpData(this, "isShowCheckNumberSwitch") && getSpData(this, "isShowCheckNumberSwitch", false) as Boolean
        find<Button>(R.id.btn_show_check_num).isSelected = hasSpData(this, "isShowCheckNumberSwitch") && getSpData(this, "isShowCheckNumberSwitch", false) as Boolean
        // Skin ids 100002 to 100005 pick backgrounds and stones 2 to 5; any other id, null
        // included, falls back to set 1.
        when (boardStyle?.gameBoardId) {
            100002 -> {
                find<CheckGameView>(R.id.gv_check_game_board).setBackgroundResource(R.drawable.chess_board_bg_2)
                checkGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            }
            100003 -> {
                find<CheckGameView>(R.id.gv_check_game_board).setBackgroundResource(R.drawable.chess_board_bg_3)
                checkGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            }
            100004 -> {
                find<CheckGameView>(R.id.gv_check_game_board).setBackgroundResource(R.drawable.chess_board_bg_4)
                checkGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            }
            100005 -> {
                find<CheckGameView>(R.id.gv_check_game_board).setBackgroundResource(R.drawable.chess_board_bg_5)
                checkGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
            }
            else -> {
                find<CheckGameView>(R.id.gv_check_game_board).setBackgroundResource(R.drawable.chess_board_bg_1)
                checkGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            }
        }
    }

    private fun initOnClick() {
        //分享到微信好友
        find<ImageView>(R.id.iv_wechat_friend_check).onClick(handler = wechatFriendHandler(this))

        //分享到微信朋友圈
        find<ImageView>(R.id.iv_wechat_timeline_check).onClick(handler = wechatTimelineHandler(this))

        //显示是否棋子编号
        find<Button>(R.id.btn_show_check_num).onClick {
            // Flips the button and copies its state to the board, redraws it, and saves it under
            // the key initSet reads, so the choice holds next time.
            find<Button>(R.id.btn_show_check_num).isSelected = !find<Button>(R.id.btn_show_check_num).isSelected
            checkGameView?.isDrawChessNum = find<Button>(R.id.btn_show_check_num).isSelected
            checkGameView?.postInvalidate()
            putSpData(this@CheckGameActivity, "isShowCheckNumberSwitch", find<Button>(R.id.btn_show_check_num).isSelected)
        }

        //返回按钮
        find<ImageView>(R.id.iv_check_game_back).onClick { finish() }
        //清空按钮
        find<Button>(R.id.btn_check_game_clear).onClick {
            // Step 1 is the first move, not an empty board, since locateGraphAndStatus counts
            // steps from 1.
            closeSituationBtn()
            locateGraphAndStatus(1)
        }
        //最后一步按钮
        find<Button>(R.id.btn_check_game_end).onClick {
            closeSituationBtn()
            locateGraphAndStatus(totalStep)
        }
        //前进一步按钮
        find<Button>(R.id.btn_check_game_forward1).onClick {
            closeSituationBtn()
            // In playStatus 1, moves stop at totalStep; in any other status the board view handles
            // the step on its own and currentStep does not change.
            if (checkGameView?.playStatus == 1) {
                if (currentStep < totalStep)
                    locateGraphAndStatus(currentStep + 1)
            } else {
                checkGameView?.forwardSteps(1)
            }
        }
        //前进十步按钮
        find<Button>(R.id.btn_check_game_forward10).onClick {
            closeSituationBtn()
            if (checkGameView?.playStatus == 1) {
                // Clamps at the last move: with totalStep 50 and currentStep 45, 45 is not below
                // 40, so it goes to 50.
                if (currentStep < totalStep - 10)
                    locateGraphAndStatus(currentStep + 10)
                else
                    locateGraphAndStatus(totalStep)
            } else {
                checkGameView?.forwardSteps(10)
            }
        }
        //倒退一步按钮
        find<Button>(R.id.btn_check_game_back1).onClick {
            closeSituationBtn()
            if (checkGameView?.playStatus == 1) {
                // Step 1 is the lowest step, so nothing happens there.
                if (currentStep > 1)
                    locateGraphAndStatus(currentStep - 1)
            } else {
                checkGameView?.backSteps(1)
            }
        }
        //倒退十步按钮
        find<Button>(R.id.btn_check_game_back10).onClick {
            closeSituationBtn()
            if (checkGameView?.playStatus == 1) {
                // Clamps at step 1: from step 7, ten back goes to 1.
                if (currentStep > 10)
                    locateGraphAndStatus(currentStep - 10)
                else
                    locateGraphAndStatus(1)
            } else {
                checkGameView?.backSteps(10)
            }
        }
        //形势判断按钮
        find<Button>(R.id.btn_shape_opinion_check).onClick(handler = shapeOpinionHandler(this))
        //关闭形式判断按钮
        find<Button>(R.id.btn_shape_opinion_close_check).onClick { closeSituationBtn() }
        //试下按钮
        find<Button>(R.id.btn_check_game_try).onClick {
            // Switches between try mode and review: the try panel hides and the win-rate or
            // no-win-rate panel returns, chosen by whether winrates was loaded.
            closeSituationBtn()
            find<LinearLayout>(R.id.lly_try_status).setShow(false)
            if (winrates == null) {
                find<LinearLayout>(R.id.lly_win_rate).setShow(false)
                find<LinearLayout>(R.id.lly_no_win_rate).setShow(true)
            } else {
                find<LinearLayout>(R.id.lly_win_rate).setShow(true)
                find<LinearLayout>(R.id.lly_no_win_rate).setShow(false)
            }

            // In playStatus 1 it enters try mode and shows only the try frame; otherwise it leaves
            // try mode and brings back the clear and last-move frames.
            if (checkGameView?.playStatus == 1) {
                checkGameView?.beginTryStatus()
                find<FrameLayout>(R.id.fly_check_game_clear).setShow(false)
                find<FrameLayout>(R.id.fly_check_game_end).setShow(false)
                find<FrameLayout>(R.id.fly_check_game_try).setShow(true)
            } else {
                checkGameView?.endTryStatus()
                find<FrameLayout>(R.id.fly_check_game_clear).setShow(true)
                find<FrameLayout>(R.id.fly_check_game_end).setShow(true)
                find<FrameLayout>(R.id.fly_check_game_try).setShow(false)
            }
        }

        //佩琪推荐
        find<ImageView>(R.id.iv_peiqi_recommend).onClick(handler = peiqiRecommendHandler(this))
        //查看胜率
        find<ImageView>(R.id.iv_get_win_rate).onClick(handler = winRateHandler(this))

    }

    /**
     * A touch on the board switches the panels to try mode: the try panel shows, both win-rate
     * panels hide, and only the try frame stays visible.
     */
    override fun onTouchBoard(stepStr: String?, stepCnt: Int) {
        closeSituationBtn()
        find<LinearLayout>(R.id.lly_try_status).setShow(true)
        find<LinearLayout>(R.id.lly_win_rate).setShow(false)
        find<LinearLayout>(R.id.lly_no_win_rate).setShow(false)
        find<FrameLayout>(R.id.fly_check_game_clear).setShow(false)
        find<FrameLayout>(R.id.fly_check_game_end).setShow(false)
        find<FrameLayout>(R.id.fly_check_game_try).setShow(true)
    }

    override fun onNothingSelected() {
        logi(this, "CheckGameActivity onNothingSelected === ")
    }

    /**
     * A chart point's x is its move number, cut to an Int; a null entry throws here.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val xPos = e!!.x.toInt()
        locateGraphAndStatus(xPos)
    }

    /**
     * x is a step from 1 to totalStep, and winrates is read at x - 1, so x must lie within
     * 1..winrates.size when rates are loaded.
     */
    internal fun locateGraphAndStatus(x: Int) {
        logi(this, "CheckGameActivity onValueSelected x=$x winrates=$winrates")
        if (this.winrates != null) {
            val current = x - 1
            val yPos = this.winrates!![current]
            // The label moves across 682 dp split into totalStep - 1 gaps, less a 26 dp shift.
            // With totalStep 101 the gap is 6.82, and step 51 gives 40 + 50 * 6.82 - 26 = 355 dp.
            val gap = 682.toDouble() / (totalStep.toDouble() - 1.0)
            var paddingLeft = 40.toDouble() + current * gap - 26.toDouble()
            logi(this, "CheckGameActivity onValueSelected y=$yPos totalStep=$totalStep gap=$gap paddingLeft=$paddingLeft")
            find<LinearLayout>(R.id.lly_chess_label).setPadding(dip(paddingLeft.toInt()), 0, 0, 0)
            // The rate is shown as a percent with one decimal, e.g. 0.5234 becomes "52.3";
            // anything that rounds to "100.0" is cut to "100".
            var winrateStr = DecimalFormat("0.0").format(yPos.times(100))
                    .toString()
            if (winrateStr.startsWith("100"))
                winrateStr = "100"
            winrateStr += "%"
            find<TextView>(R.id.rly_win_rate_text).text = winrateStr
            find<TextView>(R.id.tv_win_rate).text = "第" + x + "手   我的当前胜率：" + winrateStr
        } else {
            find<TextView>(R.id.tv_win_rate).text = "第" + x + "手"
        }

        // The board moves by the difference, e.g. from step 30 to step 25 it goes back 5;
        // currentStep is updated afterwards so the next call uses the new position.
        if (x < currentStep) {
            checkGameView?.backSteps(currentStep - x)
        } else if (x > currentStep) {
            checkGameView?.forwardSteps(x - currentStep)
        }
        currentStep = x
    }

    /**
     * Ends the situation display: the board is refreshed, the situation text hides, and the open
     * button shows again in place of the close button. Every navigation button calls this first,
     * so the display never stays over a different move.
     */
    fun closeSituationBtn() {
        checkGameView?.refreshSituatioBoard()
        find<TextView>(R.id.tv_show_check_game_shape).setShow(false)
        find<Button>(R.id.btn_shape_opinion_check).setShow(true)
        find<Button>(R.id.btn_shape_opinion_close_check).setShow(false)
    }

    // The handlers of the review's share, shape, recommend and win-rate buttons.
    private fun wechatFriendHandler(activity: CheckGameActivity): suspend CoroutineScope.(View?) -> Unit = { ShareGameAction(activity)(this, it!!) }

    /**
     * Unlike the friend-share and shape handlers, the clicked view is passed on as a nullable
     * value, without !!.
     */
    private fun wechatTimelineHandler(activity: CheckGameActivity): suspend CoroutineScope.(View?) -> Unit =
        { CheckGameActivityInitOnClick2(activity)(this, it) }

    /**
     * The clicked view is forced non-null here before it is passed on.
     */
    private fun shapeOpinionHandler(activity: CheckGameActivity): suspend CoroutineScope.(View?) -> Unit = { ShapeCheckAction(activity)(this, it!!) }

    /**
     * Passes the coroutine scope and the clicked view to the activity's recommendClick.
     */
    private fun peiqiRecommendHandler(activity: CheckGameActivity): suspend CoroutineScope.(View?) -> Unit = { activity.recommendClick(this, it) }

    /**
     * Hands the click to CheckGameActivityInitOnClick15, built with this activity, with the scope
     * and the nullable view.
     */
    private fun winRateHandler(activity: CheckGameActivity): suspend CoroutineScope.(View?) -> Unit =
        { CheckGameActivityInitOnClick15(activity)(this, it) }
}
