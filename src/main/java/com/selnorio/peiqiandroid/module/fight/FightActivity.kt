package com.selnorio.peiqiandroid.module.fight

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

class FightActivity : BaseActivity(), BoardSelectCallBack {
    /**
     * 通用数据
     */
    internal var myBinder: SocketService.MyBinder? = null

    private var isOppOffline: Boolean = false
    private var boardStyle: GameBoardModel? = null
    private var mp: MediaPlayer = MediaPlayer()
    internal var isConfirmButtonClicked: Boolean = true
    private var pointResultDialog: Dialog? = null
    internal var nettyModel: NettyModel? = null

    /**
     * 我的数据 自己定初始值
     */
    internal var myInfo: UserBaseModel? = null

    private var myBasicTimeLeft = 300

    private var myStepTime = 30
    private var myCountDownTimesLeft = 3
    private var myCountDownSecond = 30

    /**
     * 对面的数据 自己定初始值
     */
    private var oppBasicTimeLeft = 300
    private var oppStepTime = 30
    private var oppCountDownTimesLeft = 3
    private var oppCountDownSecond = 30
    private var audioFocusManager: AudioFocusManager = AudioFocusManager()

    internal var gameView : GameView? =null

    private val mConnection = object : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {
            //Activity和 Service解除绑定的时候调用
            logi("FightActivity connection 服务已经断开  onServiceDisconnected name = $name")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            logi("FightActivity connection 服务绑定 name = $name")
            // myBinder stays null until this callback runs, because bindService returns before the
            // connection is made. The cast throws if the binder is not a MyBinder.
            myBinder = service as SocketService.MyBinder
        }
    }

    override fun initView() {
        logi("FightActivity Timer initView")

        // The layout must be set before any synthetic view reference such as rly_show_fight_title
        // is touched.
        setContentView(R.layout.activity_fight)
        if (FormatUtil.isPad(this)) {
            rly_show_fight_title.visibility = View.GONE
            rule_banner.visibility = View.GONE
        }
        // gameView must be assigned before initSet, which sets its piece colours and flags through
        // it.
        gameView  =  findViewById(R.id.gv_fight_game_board)
        gameView?.setCallBack(this)

        initSet()

        ShowFightView()

        logi("FightActivity connection initView 服务绑定")
        val data = Intent(this, SocketService::class.java)
        // BIND_AUTO_CREATE starts SocketService if it is not already running.
        bindService(data, mConnection, Context.BIND_AUTO_CREATE)

        initOnClick()

    }

    private fun initSet() {
        boardStyle = GameBoardModel().reset(this)
        logi("FightActivity   boardStyle: = ${boardStyle?.gameBoardId}")

        // A null board style or an unknown id falls through to the first board and piece set.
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

        // Hand numbers stay off unless the key exists and holds true. A missing key leaves them
        // hidden.
        gameView?.isDrawChessNum = hasSpData("isShowHandNumberSwitch") && getSpData("isShowHandNumberSwitch", false) as Boolean

        // Helper coordinates are on by default. They are hidden only when the key exists and holds
        // false, so a missing key shows them.
        gameView?.isHelperCoord = if (hasSpData("isShowHelperCoord") && !(getSpData("isShowHelperCoord", false) as Boolean)) false else true

        // Background music starts only when the stored switch is present and true.
        if (hasSpData("isBgMusicSwitch") && getSpData("isBgMusicSwitch", false) as Boolean)
            startPlay()
    }

}
