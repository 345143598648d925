/*
 * Runs a free-play board screen around a FreeGameView. The activity registers itself as the view's
 * GameCallBck, applies a saved board and piece skin, and wires the toolbar buttons to the view's
 * step navigation, move-number display and play-order settings. A touch on the board makes the
 * view call onTouchBoard, which swaps the toolbar into its try layout; the try button calls
 * endTryStatus and swaps it back. Almost every handler first calls closeSituationBtn, so the shape
 * overlay is reset before the board changes. The move-number switch is saved under
 * "isShowCheckNumberSwitch" and read back at start.
 */
package com.selnorio.peiqiandroid.module.fight

import android.os.AsyncTask
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.weiqi.FreeGameView
import com.selnorio.peiqiandroid.weiqi.GameCallBck

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Implements GameCallBck so that FreeGameView can report board touches back through onTouchBoard.
 */
class FreeGameActivity : BaseActivity(), GameCallBck {
    /**
     * Loaded in initView before initSet runs. Its gameBoardId picks the board and piece skin.
     */
    private var boardStyle: GameBoardModel? = null
    /**
     * Assigned in initView right after setContentView. Every call goes through ?., so before then
     * a call does nothing.
     */
    internal var freeGameView: FreeGameView? = null
    /**
     * Filled from UserBaseModel().reset(this) in initView.
     */
    internal var myInfo: UserBaseModel? = null

    override fun initData() {

    }

    /**
     * The order of steps matters. The layout must be set before any findViewById. The callback is
     * registered before the user can touch the board. boardStyle must be loaded before initSet
     * reads its id.
     */
    override fun initView() {
        setContentView(R.layout.activity_free_game)
        freeGameView = findViewById<View>(R.id.gv_free_game_board) as FreeGameView
        freeGameView?.setCallBack(this)
        boardStyle = GameBoardModel().reset(this)
        myInfo = UserBaseModel().reset(this)
        // On a device where FormatUtil.isPad is true, the profile block and the title bar are
        // hidden.
        if (FormatUtil.isPad(this)) {
            findViewById<View>(R.id.free_profile).visibility = View.GONE
            findViewById<View>(R.id.rly_free_game_title).visibility = View.GONE
        }
        initSet()
        initOnClick()
    }

    private fun initSet() {
        // hasSpData is checked first, so a key that was never saved reads as false. The view flag
        // and the button's selected state come from the same key, so they start in step.
        freeGameView?.isDrawChessNum = hasSpData("isShowCheckNumberSwitch") && getSpData("isShowCheckNumberSwitch", false) as Boolean
        findViewById<View>(R.id.btn_show_free_num).isSelected = hasSpData("isShowCheckNumberSwitch") && getSpData("isShowCheckNumberSwitch", false) as Boolean
        // Board ids 100001 to 100005 map to skins 1 to 5. For example, 100003 gives
        // chess_board_bg_3 with white_chess_pieces_3 and black_chess_pieces_3. Any other id, and a
        // null boardStyle, fall through to skin 1.
        when (boardStyle?.gameBoardId) {
            100001 -> {
                (findViewById<View>(R.id.gv_free_game_board) as FreeGameView).setBackgroundResource(R.drawable.chess_board_bg_1)
                freeGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            }
            100002 -> {
                (findViewById<View>(R.id.gv_free_game_board) as FreeGameView).setBackgroundResource(R.drawable.chess_board_bg_2)
                freeGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            }
            100003 -> {
                (findViewById<View>(R.id.gv_free_game_board) as FreeGameView).setBackgroundResource(R.drawable.chess_board_bg_3)
                freeGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            }
            100004 -> {
                (findViewById<View>(R.id.gv_free_game_board) as FreeGameView).setBackgroundResource(R.drawable.chess_board_bg_4)
                freeGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            }
            100005 -> {
                (findViewById<View>(R.id.gv_free_game_board) as FreeGameView).setBackgroundResource(R.drawable.chess_board_bg_5)
                freeGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
            }
            else -> {
                (findViewById<View>(R.id.gv_free_game_board) as FreeGameView).setBackgroundResource(R.drawable.chess_board_bg_1)
                freeGameView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            }
        }
    }

    /**
     * Attaches Anko coroutine click handlers. Each handler's receiver is a CoroutineScope, which
     * is why the activity is reached through this@FreeGameActivity.
     */
    private fun initOnClick() {
        (findViewById<View>(R.id.btn_show_free_num) as Button).onClick {
            // The button's selected state is the source of truth. It is flipped first, then copied
            // to the view, the view is redrawn, and the value is saved so the next launch restores
            // it.
            findViewById<View>(R.id.btn_show_free_num).run {
                isSelected = !findViewById<View>(R.id.btn_show_free_num).isSelected
            }
            freeGameView?.isDrawChessNum = findViewById<View>(R.id.btn_show_free_num).isSelected
            freeGameView?.postInvalidate()
            putSpData("isShowCheckNumberSwitch", findViewById<View>(R.id.btn_show_free_num).isSelected)
        }

        (findViewById<View>(R.id.iv_free_game_back) as ImageView).onClick { finish() }

        //清空推演棋盘
        (findViewById<View>(R.id.btn_free_game_clear) as Button).onClick {
            // Hides the overlay, then rewinds up to 999 steps and resets the view's game
            // parameters. The order highlight is returned to the black-white option.
            closeSituationBtn()
            freeGameView?.backSteps(999)
            freeGameView?.initGameParam()
            (findViewById<View>(R.id.lly_b_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimary))
            (findViewById<View>(R.id.lly_w_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        }

        //直接到最后一步
        (findViewById<View>(R.id.btn_free_game_end) as Button).onClick {
            closeSituationBtn()
            // 999 is passed as a count larger than any expected game, which jumps to the last
            // step.
            freeGameView?.forwardSteps(999)
        }
        //下一步
        (findViewById<View>(R.id.btn_free_game_forward1) as Button).onClick {
            // Moves forward one step. The ten-step and back buttons below follow the same pattern
            // with other counts.
            closeSituationBtn()
            freeGameView?.forwardSteps(1)
        }

        //向前十步
        (findViewById<View>(R.id.btn_free_game_forward10) as Button).onClick {
            closeSituationBtn()
            freeGameView?.forwardSteps(10)
        }

        //上一步
        (findViewById<View>(R.id.btn_free_game_back1) as Button).onClick {
            closeSituationBtn()
            freeGameView?.backSteps(1)
        }

        //后退十步
        (findViewById<View>(R.id.btn_free_game_back10) as Button).onClick {
            closeSituationBtn()
            freeGameView?.backSteps(10)
        }

        (findViewById<View>(R.id.btn_shape_opinion) as Button).onClick { FreeGameSubmitClick(this@FreeGameActivity)(this, it) }

        (findViewById<View>(R.id.btn_shape_opinion_close) as Button).onClick {
            closeSituationBtn()
        }

        (findViewById<View>(R.id.btn_free_game_try) as Button).onClick {
            // This is the inverse of onTouchBoard. It restores the clear and end buttons and the
            // normal row, hides the try controls, and then tells the view to leave try status.
            closeSituationBtn()
            (findViewById<View>(R.id.fly_free_game_clear) as FrameLayout).setShow(true)
            (findViewById<View>(R.id.fly_free_game_end) as FrameLayout).setShow(true)
            (findViewById<View>(R.id.fly_free_game_try) as FrameLayout).setShow(false)
            (findViewById<View>(R.id.lly_free_normal) as LinearLayout).setShow(true)
            (findViewById<View>(R.id.lly_free_try_status) as LinearLayout).setShow(false)
            freeGameView?.endTryStatus()
        }

        (findViewById<View>(R.id.lly_b_w_order) as LinearLayout).onClick {
            // The four order layouts act as a radio group. currentOrderStatus takes the values 0
            // to 3, and currentPlaySide is 1 or 2. Tapping the option that is already active
            // returns early, with no sound and no repaint. Otherwise only the chosen layout gets
            // colorPrimary.
            if (freeGameView?.currentOrderStatus == 0)
                return@onClick
            SoundPlayUtils.play(4)
            freeGameView?.currentOrderStatus = 0
            freeGameView?.currentPlaySide = 1
            (findViewById<View>(R.id.lly_b_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimary))
            (findViewById<View>(R.id.lly_w_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        }

        (findViewById<View>(R.id.lly_w_b_order) as LinearLayout).onClick {
            // Status 1 pairs with side 2. For example, tapping lly_w_b_order sets status 1 and
            // side 2 and highlights only that layout.
            if (freeGameView?.currentOrderStatus == 1)
                return@onClick
            SoundPlayUtils.play(4)
            freeGameView?.currentOrderStatus = 1
            freeGameView?.currentPlaySide = 2
            (findViewById<View>(R.id.lly_b_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimary))
            (findViewById<View>(R.id.lly_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        }

        (findViewById<View>(R.id.lly_b_order) as LinearLayout).onClick {
            // Status 2 uses side 1, the same side as status 0.
            if (freeGameView?.currentOrderStatus == 2)
                return@onClick
            SoundPlayUtils.play(4)
            freeGameView?.currentOrderStatus = 2
            freeGameView?.currentPlaySide = 1
            (findViewById<View>(R.id.lly_b_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimary))
            (findViewById<View>(R.id.lly_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
        }

        (findViewById<View>(R.id.lly_w_order) as LinearLayout).onClick {
            // Status 3 uses side 2, the same side as status 1.
            if (freeGameView?.currentOrderStatus == 3)
                return@onClick
            SoundPlayUtils.play(4)
            freeGameView?.currentOrderStatus = 3
            freeGameView?.currentPlaySide = 2
            (findViewById<View>(R.id.lly_b_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_b_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimaryDark))
            (findViewById<View>(R.id.lly_w_order) as LinearLayout).setBackgroundColor(resources.getColor(R.color.colorPrimary))
        }

        //AI推荐
        (findViewById<View>(R.id.iv_free_recommend) as ImageView).onClick { FreeGameActivityOnClick16(this@FreeGameActivity)(it) }
    }

    /** 获取到棋子位置*/
    override fun onTouchBoard(stepStr: String?, stepCnt: Int) {
        // stepStr and stepCnt are not used here. Any board touch hides the normal row, the clear
        // button and the end button, and shows the try controls until btn_free_game_try is tapped.
        closeSituationBtn()
        (findViewById<View>(R.id.lly_free_normal) as LinearLayout).setShow(false)
        (findViewById<View>(R.id.lly_free_try_status) as LinearLayout).setShow(true)
        (findViewById<View>(R.id.fly_free_game_clear) as FrameLayout).setShow(false)
        (findViewById<View>(R.id.fly_free_game_end) as FrameLayout).setShow(false)
        (findViewById<View>(R.id.fly_free_game_try) as FrameLayout).setShow(true)
    }

    /**
     * Refreshes the view's situation board, hides the shape text and its close button, and shows
     * the opinion button again. The navigation, clear and touch paths call this first, so the
     * shape overlay never stays on screen after the position changes.
     */
    fun closeSituationBtn() {
        freeGameView?.refreshSituatioBoard()
        (findViewById<View>(R.id.tv_show_free_game_shape) as TextView).setShow(false)
        (findViewById<View>(R.id.btn_shape_opinion) as Button).setShow(true)
        (findViewById<View>(R.id.btn_shape_opinion_close) as Button).setShow(false)
    }
}
