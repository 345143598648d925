/*
 * Shows a live Go game to a spectator and keeps it current. initView binds the board view, loads
 * the user and board style, and applies saved display settings. initData fetches the game by its
 * key, fills both player panels, replays the recorded moves to the final position and only then
 * sets isPageReady. Socket moves delivered through EventBus are added to the board only after that
 * flag is set. Touching the board starts a try mode that the try button ends, and leaving tells
 * the server first and closes the page only in that call's callback.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.WatchGameData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.weiqi.GameCallBck
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.selnorio.peiqiandroid.weiqi.WatchGameView
import kotlinx.android.synthetic.main.activity_watch_game.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class WatchGameActivity : BaseActivity(), GameCallBck {
    internal var watchGameView: WatchGameView? = null
    private var watchGameData: WatchGameData? = null

    /**
     * An empty key means none is known yet, so initData takes it from the cache only then and
     * keeps it on later runs.
     */
    private var gameKey = ""
    /**
     * Stays false until the fetched moves are replayed, so a live move that arrives earlier cannot
     * be placed on a board that is not yet set up.
     */
    private var isPageReady = false
    internal var myInfo: UserBaseModel? = null
    private var boardStyle: GameBoardModel? = null
    private var currentStep: Int = 0

    override fun initView() {
        setContentView(R.layout.activity_watch_game)
        watchGameView = gv_watch_board
        watchGameView?.setCallBack(this)

        myInfo = UserBaseModel().reset(this)

        boardStyle = GameBoardModel().reset(this)

        if (FormatUtil.isPad(this)) {
            // 平板隐藏标题栏和资料栏
            rly_watch_title.visibility = View.GONE
            watch_profile.visibility = View.GONE
        }

        TextStyleUtil.setFont(this, tv_watch_dan_1)
        TextStyleUtil.setFont(this, tv_watch_dan_2)
        TextStyleUtil.setFont(this, tv_watch_name_1)
        TextStyleUtil.setFont(this, tv_watch_name_2)

        initSet()
        initOnClick()
    }

    override fun initData() {
        isPageReady = false

        // The cache entry is keyed by "to" plus this class name plus "-data"; if it is missing,
        // the !! throws before any request is made.
        if (gameKey == "") {
            gameKey = Cache.popContainsCache("to" + this::class.java.name + "-data")!! as String
        }

        logi("WatchGameActivity gameKey=$gameKey userId=${myInfo?.userId}")

        // myInfo comes from initView, and a null there throws here; the callback fills the screen
        // and replays the game.
        load(ConnectApi::class.java).getWatchGame(myInfo?.userId, gameKey, myInfo!!.token).call {
            logi("WatchGameActivity data=${data}")

            watchGameData = data

            // Only rules 1, 2 and 3 have a label; any other value leaves the rule text unchanged.
            when (data!!.gameInfo.rule) {
                1 -> tv_watch_rule.text = "5分钟场，黑贴7.5目"
                2 -> tv_watch_rule.text = "15分钟场，黑贴7.5目"
                3 -> tv_watch_rule.text = "30分钟场，黑贴7.5目"
            }
            tv_watch_name_1.text = data.black.name
            tv_watch_dan_1.text = VerdictDanUtil.verdictDan(data.black.dan)
            iv_watch_head_1.setImageResource(SkinUtil.getRoundProfileVsId(data.black.skinProfileId))
            iv_watch_badge_1.setImageResource(VerdictDanUtil.switchToBadge(data.black.showMedalId))

            tv_watch_name_2.text = data.white.name
            tv_watch_dan_2.text = VerdictDanUtil.verdictDan(data.white.dan)
            iv_watch_head_2.setImageResource(SkinUtil.getRoundProfileVsId(data.white.skinProfileId))
            iv_watch_badge_2.setImageResource(VerdictDanUtil.switchToBadge(data.white.showMedalId))

            // The server's step record is turned into move strings whose text before the first "|"
            // names the side, used below to decide which panel to mark.
            val initMoveArr = GameUtil.getMoveArray(data.gameInfo.steps)

            watchGameView?.initGameParam(initMoveArr)

            // With no moves yet, both panels keep their layout backgrounds. Otherwise a last move
            // by "B" gives the same backgrounds as a live black move in onSocketEvent.
            if (initMoveArr.size != 0) {
                logi("WatchGameActivity initMoveArr.last()=${initMoveArr.last()} side=${initMoveArr.last().split("|")[0]}")
                if (initMoveArr.last().split("|")[0] == "B") {
                    logi("WatchGameActivity B")
                    lly_watch_bg_1.setBackgroundResource(R.mipmap.fight_board_normal)
                    lly_watch_bg_2.setBackgroundResource(R.mipmap.fight_board_2)
                } else {
                    logi("WatchGameActivity W")
                    lly_watch_bg_1.setBackgroundResource(R.mipmap.fight_board_2)
                    lly_watch_bg_2.setBackgroundResource(R.mipmap.fight_board_normal)
                }
            }

            // Same call the end button makes, so the spectator starts on the latest position.
            watchGameView?.forwardSteps(999)

            logi("WatchGameActivity isPageReady=true")
            isPageReady = true
        }

    }

    private fun initSet() {
        if (watchGameView != null) {
            // A missing preference counts as false, so move numbers are hidden until the user
            // turns them on.
            watchGameView?.isDrawChessNum =
                    hasSpData("isShowCheckNumberSwitch") && getSpData("isShowCheckNumberSwitch", false) as Boolean
        }

        btn_show_watch_num.isSelected =
                hasSpData("isShowCheckNumberSwitch") && getSpData("isShowCheckNumberSwitch", false) as Boolean
        // Style ids 100002 to 100005 pick matching board and stone drawables; any other id, or a
        // null style, falls back to set 1.
        when (boardStyle?.gameBoardId) {
            100002 -> {
                gv_watch_board.setBackgroundResource(R.drawable.chess_board_bg_2)
                watchGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            }
            100003 -> {
                gv_watch_board.setBackgroundResource(R.drawable.chess_board_bg_3)
                watchGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            }
            100004 -> {
                gv_watch_board.setBackgroundResource(R.drawable.chess_board_bg_4)
                watchGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            }
            100005 -> {
                gv_watch_board.setBackgroundResource(R.drawable.chess_board_bg_5)
                watchGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
            }
            else -> {
                gv_watch_board.setBackgroundResource(R.drawable.chess_board_bg_1)
                watchGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            }
        }
    }

    private fun initOnClick() {
        btn_show_watch_num.onClick { //是否棋子上显示手数
            // The new state is applied to the view, redrawn, and saved, so initSet restores it the
            // next time the page opens.
            btn_show_watch_num.isSelected = !btn_show_watch_num.isSelected
            if (watchGameView != null) {
                watchGameView?.isDrawChessNum = btn_show_watch_num.isSelected
            }
            watchGameView?.postInvalidate()
            putSpData("isShowCheckNumberSwitch", btn_show_watch_num.isSelected)
        }
        iv_watch_back.onClick {
            leaveWatchGame()
        }
        // 清除
        btn_watch_clear.onClick {
            // Each move-navigation button first closes the shape-opinion display and refreshes the
            // board before moving.
            closeSituationBtn()
            watchGameView?.backSteps(999)
        }
        // 终局
        btn_watch_end.onClick {
            closeSituationBtn()
            watchGameView?.forwardSteps(999)
        }
        // 前进1手
        btn_watch_forward1.onClick {
            closeSituationBtn()
            watchGameView?.forwardSteps(1)
        }
        // 前进10手
        btn_watch_forward10.onClick {
            closeSituationBtn()
            watchGameView?.forwardSteps(10)
        }
        // 后退1手
        btn_watch_back1.onClick {
            closeSituationBtn()
            watchGameView?.backSteps(1)
        }
        // 后退10手
        btn_watch_back10.onClick {
            closeSituationBtn()
            watchGameView?.backSteps(10)
        }
        // 棋型点评
        btn_shape_opinion_watch.onClick { checkWatchBoard(this@WatchGameActivity, it) }
        // 关闭棋型点评
        btn_shape_opinion_close_watch.onClick {
            closeSituationBtn()
        }
        // 试下
        btn_watch_try.onClick {
            // Reverses what onTouchBoard shows: try mode ends, and the recommend, clear and end
            // controls come back while the try button hides.
            closeSituationBtn()
            watchGameView?.endTryStatus()
            lly_watch_try_status.setShow(false)
            lly_watch_recommend.setShow(true)
            fly_watch_clear.setShow(true)
            fly_watch_end.setShow(true)
            fly_watch_try.setShow(false)
        }
        // 推荐变化图
        iv_watch_recommend.onClick { recommendMove(it!!) }
    }

    /**
     * Any touch on the board enters try mode, hiding clear, end and recommend so the spectator's
     * test moves stay apart from the real game.
     */
    override fun onTouchBoard(stepStr: String?, stepCnt: Int) {
        closeSituationBtn()
        lly_watch_recommend.setShow(false)
        lly_watch_try_status.setShow(true)
        fly_watch_clear.setShow(false)
        fly_watch_end.setShow(false)
        fly_watch_try.setShow(true)
    }

    /**
     * Puts the shape-opinion controls back to their closed state: the text is hidden, the open
     * button shown and the close button hidden.
     */
    fun closeSituationBtn() {
        watchGameView?.refreshSituatioBoard()
        tv_show_watch_shape.setShow(false)
        btn_shape_opinion_watch.setShow(true)
        btn_shape_opinion_close_watch.setShow(false)
    }

    override fun onBackPressed() {
        logi("WatchGameActivity onBackPressed")
        leaveWatchGame()
    }

    /**
     * finish runs only in the request callback, so the back key and back icon both wait for the
     * server call before the page closes.
     */
    fun leaveWatchGame() {
        load(ConnectApi::class.java).leaveWatchGame(myInfo?.userId, gameKey, myInfo!!.token).call {
            logi("WatchGameActivity leaveWatchGame success")
            finish()
        }
    }

    /**
     * Only ACTION_WATCH_MOVE is handled, and other actions are ignored. View changes are wrapped
     * in runOnUiThread because this handler is not assumed to run on the main thread.
     */
    @Subscribe
    fun onSocketEvent(s: NettyModel) {
        logi("WatchGameActivity onSocketEvent s.action=${s.action}")
        when (s.action) {
            Actions.ACTION_WATCH_MOVE -> {
                // A move that arrives before the initial replay has finished cannot be placed
                // reliably, so the user is told and the page leaves.
                if (!isPageReady) {
                    toast("棋局获取失败 请重试")
                    leaveWatchGame()
                } else {
                    // 观战落子
                    val side = if (s.moveInfo.side == "B") 1 else 2
                    // Builds a move string from the played point, the side and the captured
                    // points, converted from letter coordinates by GameUtil.
                    val watchMoveStr =
                            side.let {
                                GameUtil.getPositionFromLetter(s.moveInfo.position).let { it1 ->
                                    GameUtil.moveChangeType(it1, it, GameUtil.getPositionsFromLetters(s.moveInfo.take))
                                }
                            }
                    logi("WatchGameActivity onSocketEvent watchMoveStr=${watchMoveStr}")
                    runOnUiThread {
                        // A black move sets panel 1 to normal and panel 2 to fight_board_2, and a
                        // white move does the reverse, matching the backgrounds set after the
                        // initial replay.
                        if (side == 1) {
                            lly_watch_bg_1.setBackgroundResource(R.mipmap.fight_board_normal)
                            lly_watch_bg_2.setBackgroundResource(R.mipmap.fight_board_2)
                        } else {
                            lly_watch_bg_1.setBackgroundResource(R.mipmap.fight_board_2)
                            lly_watch_bg_2.setBackgroundResource(R.mipmap.fight_board_normal)
                        }
                        watchGameView?.receiveWatchMove(watchMoveStr)
                    }
                }
            }
        }
    }
}
