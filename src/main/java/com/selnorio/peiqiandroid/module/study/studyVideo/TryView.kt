/*
 * Overlays a practice board on a study video. When asked, it fetches the board position for the
 * video's current playback time and loads it into the gv_try board. initView builds the layout,
 * applies the saved board style and helper-coordinate setting, and wires up the toolbar. The sync
 * button calls getCurrentStageAndRefresh, whose network result fills firstPlayer and videoStage.
 * The recover button reuses those two fields to restore the synced position after the user has
 * stepped back or forward.
 */
package com.selnorio.peiqiandroid.module.study.studyVideo

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView

import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.weiqi.GameCallBck
import com.selnorio.peiqiandroid.weiqi.VideoTryView

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

@SuppressLint("ViewConstructor")
class TryView(context: Context, var videoId: Long?) : BaseView(context), GameCallBck {
    /**
     * Every board call uses a safe call on this reference, so each one does nothing until initView
     * has assigned it.
     */
    private var VideoTryView: VideoTryView? = null
    /**
     * Set to 1 when the synced status starts with "B" and 2 for any other status; it stays 0 until
     * the first sync succeeds.
     */
    private var firstPlayer = 0
    private var userInfo: UserBaseModel? = null
    private var videoStage: String? = null

    override fun initView() {
        initContentView(R.layout.try_view) {
            // Loaded once here; its userId and token are sent with each status request.
            userInfo = UserBaseModel().reset(context)
            VideoTryView = findViewById(R.id.gv_try)
            VideoTryView?.setCallBack(this@TryView)

           // On tablets the board is forced into a square, with FormatUtil.getTryBoardSize dp on
           // both sides.
           if (FormatUtil.isPad(context)) {
                findViewById<VideoTryView>(R.id.gv_try).layoutParams.height = dip(FormatUtil.getTryBoardSize(context))
                findViewById<VideoTryView>(R.id.gv_try).layoutParams.width = dip(FormatUtil.getTryBoardSize(context))
            }

            initSet()
            initOnClick()
        }
    }

    override fun initData() {

    }

    fun getCurrentStageAndRefresh() {
        logi("TryView--> getCurrentStageAndRefresh...")
        // The view must be hosted by StudyVideoActivity, because any other context makes this cast
        // throw.
        val currentPositionWhenPlaying = (context as StudyVideoActivity).getPlayingTime() / 1000 //使用秒为单位
        logi("TryView currentPositionWhenPlaying: $currentPositionWhenPlaying")
        load(ConnectApi::class.java).videostatus(userInfo?.userId, videoId, currentPositionWhenPlaying, userInfo?.token)
                .call {
                    logi("TryView videostatus : $data")
                    //如果视频没有对弈过程
                    if (data == null) {
                        context.toast("当前视频画面还没有出现棋盘哦")
                        return@call
                    }
                    // A blank status leaves the board, both fields and the toolbar as they were.
                    if (data?.status != null && data?.status != "") {
                        firstPlayer = if (data?.status?.substring(0, 1) == "B") 1 else 2
                        // The first character picks the side and the second is skipped, so a
                        // status "B,abc" gives firstPlayer 1 and videoStage "abc".
                        videoStage = data?.status?.substring(2, data?.status!!.length).toString()
                        //判断当前局面   生成initGameParam
                        VideoTryView?.initGameParam(videoStage, firstPlayer)
                        // The toolbar's active icons appear only after a position has been loaded.
                        enableBottomBtn()
                    }
                }

    }

    override fun onTouchBoard(stepStr: String?, stepCnt: Int) {//点击返回的封装信息

    }

    /**
     * Shows the active toolbar icons and hides their gray copies; disableBottomBtn does the
     * reverse.
     */
    private fun enableBottomBtn(){
        v?.findViewById<ImageView>(R.id.iv_recover_board_btn)?.setShow(true)
        v?.findViewById<ImageView>(R.id.iv_back_board_btn)?.setShow(true)
        v?.findViewById<ImageView>(R.id.iv_forward_board_btn)?.setShow(true)


        v?.findViewById<ImageView>(R.id.iv_recover_board_btn_gray)?.setShow(false)
        v?.findViewById<ImageView>(R.id.iv_back_board_btn_gray)?.setShow(false)
        v?.findViewById<ImageView>(R.id.iv_forward_board_btn_gray)?.setShow(false)
    }

    private fun disableBottomBtn(){
        v?.findViewById<ImageView>(R.id.iv_recover_board_btn)?.setShow(false)
        v?.findViewById<ImageView>(R.id.iv_back_board_btn)?.setShow(false)
        v?.findViewById<ImageView>(R.id.iv_forward_board_btn)?.setShow(false)


        v?.findViewById<ImageView>(R.id.iv_recover_board_btn_gray)?.setShow(true)
        v?.findViewById<ImageView>(R.id.iv_back_board_btn_gray)?.setShow(true)
        v?.findViewById<ImageView>(R.id.iv_forward_board_btn_gray)?.setShow(true)
    }

    private fun initOnClick() { //监听下边工具栏
        // Recover re-applies the last synced stage and side without any network call, so it
        // returns to the server position. Only the sync button fetches a fresh one.
        v?.findViewById<ImageView>(R.id.iv_recover_board_btn)?.onClick { VideoTryView?.initGameParam(videoStage, firstPlayer) }
        v?.findViewById<ImageView>(R.id.iv_back_board_btn)?.onClick { VideoTryView?.backTryStep() }
        v?.findViewById<ImageView>(R.id.iv_forward_board_btn)?.onClick { VideoTryView?.forwardTryStep() }
        v?.findViewById<ImageView>(R.id.iv_syn_board_btn)?.onClick { getCurrentStageAndRefresh() }
    }

    private fun initSet() {
        val model = GameBoardModel().reset(context)
        logi("boardStyle: = ${model.gameBoardId}")
        // Any id outside 100001 to 100005 keeps the layout's own background and the board's
        // default pieces.
        when (model.gameBoardId) {
            100001 -> {
                v?.findViewById<VideoTryView>(R.id.gv_try)?.setBackgroundResource(R.drawable.chess_board_bg_1)
                VideoTryView?.setChessPiecesColor(R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            }
            100002 -> {
                v?.findViewById<VideoTryView>(R.id.gv_try)?.setBackgroundResource(R.drawable.chess_board_bg_2)
                VideoTryView?.setChessPiecesColor(R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            }
            100003 -> {
                v?.findViewById<VideoTryView>(R.id.gv_try)?.setBackgroundResource(R.drawable.chess_board_bg_3)
                VideoTryView?.setChessPiecesColor(R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            }
            100004 -> {
                v?.findViewById<VideoTryView>(R.id.gv_try)?.setBackgroundResource(R.drawable.chess_board_bg_4)
                VideoTryView?.setChessPiecesColor(R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            }
            100005 -> {
                v?.findViewById<VideoTryView>(R.id.gv_try)?.setBackgroundResource(R.drawable.chess_board_bg_5)
                VideoTryView?.setChessPiecesColor(R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
            }
        }
        // The stored flag is negated: a stored true gives isHelperCoord false, while a stored
        // false or no stored value gives true.
        VideoTryView?.isHelperCoord = !if (context.hasSpData("isShowHelperCoord")) {
            context.getSpData("isShowHelperCoord", false)
        } else false //默认是显示辅助显示模式
    }
}
