/*
 * Replays a recorded game review: it fetches the replay record for a cached replay id, shows both
 * players and the result, and on start plays the review's audio while a background thread applies
 * the recorded board operations in step with the audio position. initData fills recordInfoData,
 * which startPlayWatchRecord needs, so pressing start before the request returns only shows a
 * toast. The countdown timer, the MediaPlayer and the replay thread share recordInfoData and mp.
 * The thread reads mp's position about every 100 ms and plays each operation timed inside the
 * window since its last read. Leaving the screen while playing finishes the activity, and
 * onDestroy releases the player and the timer, which also ends the thread.
 */
package com.selnorio.peiqiandroid.module.fight

import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.CheckGameData
import com.selnorio.peiqiandroid.model.CheckGameUserInfo
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.MyChessData
import com.selnorio.peiqiandroid.model.OperationElement
import com.selnorio.peiqiandroid.model.RecordInfoData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.weiqi.GameCallBck
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.selnorio.peiqiandroid.weiqi.Position
import com.selnorio.peiqiandroid.weiqi.WatchReplayGameView
import kotlinx.android.synthetic.main.activity_watch_record.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.io.FileNotFoundException

class WatchRecordActivity : BaseActivity(), GameCallBck {

    internal var watchRecordView: WatchReplayGameView? = null
    /**
     * One player serves the whole screen: playMusic sets its data source, the focus callbacks
     * resume, pause or stop it, and the replay thread uses its position as the clock for
     * operations.
     */
    private var mp = MediaPlayer()
    private var audioFocusManager = AudioFocusManager()
    private var boardStyle: GameBoardModel? = null
    private var recordInfoData: RecordInfoData? = null
    private var currentStep: Int = 0
    private var totalStep: Int = 0
    private var myInfo: UserBaseModel? = null
    private var myCheckGameInfo: CheckGameUserInfo? = null
    private var oppCheckGameInfo: CheckGameUserInfo? = null
    private var myChessData: MyChessData? = null
    /**
     * Set by the start button so that a second press only shows a toast instead of starting
     * another timer, audio source and replay thread; onPause also reads it.
     */
    private var isPlay = false

    /**
     * Board touches are ignored, so in this screen the board changes only through playOe.
     */
    override fun onTouchBoard(stepStr: String?, stepCnt: Int) {

    }

    override fun initView() {
        setContentView(R.layout.activity_watch_record)
        watchRecordView = findViewById(R.id.gv_watch_record_board)
        watchRecordView?.setCallBack(this)
        myInfo = UserBaseModel().reset(this)
        // The MyChessData arrives through the cache under a key built from this class name, and
        // its replayId selects the record that initData requests; a missing entry leaves it null,
        // so the request goes out with a null id.
        myChessData = Cache.popContainsCache("to" + javaClass.name + "-data") as MyChessData?
        boardStyle = GameBoardModel().reset(this)
        initOnClick()

    }

    private fun initOnClick() {
        iv_watch_record_back.onClick {
            finish()
        }
        btn_watch_record_start.onClick {
            if (!isPlay) {
                startPlayWatchRecord()
                isPlay = true
            } else {
                this@WatchRecordActivity.toast("正在播放")
            }
        }
        btn_watch_record_end.onClick {
            finish()
        }
    }

    override fun initData() {
        // myInfo must already be set by initView, or the !! on the token throws.
        load(ConnectApi::class.java)
                .queryreplayinfo(myInfo?.userId, myChessData?.replayId, myInfo!!.token)
                .call {
                    recordInfoData = it.data
                    // Shown as minutes:seconds with the seconds padded to two digits, so a duration of 125 reads "2:05".
                    tv_watch_record_time.text = "复盘时间:${recordInfoData!!.replay.duration / 60}:${String.format("%02d", recordInfoData!!.replay.duration % 60)}"
                    showUserView(it.data.game)
                }
    }

    fun startPlayWatchRecord() {
        logi("WatchRecordActivity ConnectApi OK ${System.currentTimeMillis()}")
        if (recordInfoData == null) {
            toast("数据获取失败,请重试")
            return
        }
        // Lowers replay.duration by one per tick, writing the remaining time back into the record
        // itself and redrawing the same minutes:seconds label; the timer stops itself when the
        // count reaches 0.
        TimeUtil.startTimer {
            recordInfoData!!.replay.duration = recordInfoData!!.replay.duration - 1
            if (recordInfoData!!.replay.duration == 0) {
                TimeUtil.terminateTimer()
            }
            logi("WatchRecordActivity  ===>用时${recordInfoData!!.replay.duration}")
            tv_watch_record_time.text = "复盘时间:${recordInfoData!!.replay.duration / 60}:${String.format("%02d", recordInfoData!!.replay.duration % 60)}"

        }
        // Order matters: the audio is prepared and started before the board gets its moves and
        // before the runnable is built, so the runnable reads endTime from replay.duration at this
        // point, while the countdown above may already be lowering it.
        with(recordInfoData!!) {
            requestPlayFocus(replay.radio)
            // game!! throws if the record has no game; its steps become the board's starting move
            // list.
            watchRecordView?.initGameParam(GameUtil.getMoveArray(game!!.steps))
            var oes = recordInfoData!!.replay.operation
            //启动播放操作线程
            Thread(PlayWatchRecordRunnable(getOperationList(oes))).start()
        }
    }

    /**
     * Plays the audio at path only when focus is granted; if the request is refused, nothing plays
     * and no player listeners are attached.
     */
    fun requestPlayFocus(path: String) {
        //播放的时候检测焦点
        if (audioFocusManager.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
                    override fun start() {
                        // Regaining focus resumes the same MediaPlayer.
                        mp.start()
                        logi("WatchRecordActivity  onAudioFocusChange =========start======重新获取焦点====")
                    }

                    override fun pause() {
                        mp.pause()
                        logi("WatchRecordActivity  onAudioFocusChange =========pause======暂停焦点====")
                    }

                    override fun stop() {
                        mp.stop()
                        logi("WatchRecordActivity  onAudioFocusChange =========stop======停止焦点====")
                    }
                }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //音频获取焦点
            logi("WatchRecordActivity  onAudioFocusChange =========start==========requestCode")
            // A failed playMusic is handled here and not rethrown, so startPlayWatchRecord still
            // builds the board and starts the replay thread; only a missing file gets a toast.
            try {
                playMusic(path)
            } catch (e: Exception) {
                e.printStackTrace()
                if (e is FileNotFoundException) {
                    toast("音频文件丢失")
                }
            }
            mp.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                override fun onPrepared(player: MediaPlayer) {
                    this@WatchRecordActivity.logi("WatchRecordActivity setOnPreparedListener ${System.currentTimeMillis()}")
                }
            })
            // Releasing focus at the natural end of the track means focus is held only while the
            // review audio plays.
            mp.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(player: MediaPlayer) {
                    audioFocusManager.releaseTheAudioFocus() //播放音频结束，放弃焦点
                }
            })
            // Returning true marks every error as handled, so MediaPlayer does not follow an error
            // with a call to the completion listener.
            mp.setOnErrorListener { _, _, _ -> true }


        }


    }

    /**
     * Splits the game's black and white fields into two CheckGameUserInfo values and picks the
     * current user by comparing blackPlayerId with the stored userId; side 1 is black and side 2
     * is white, matching the result labels below.
     */
    fun showUserView(data: CheckGameData) {
        val checkGameUserInfo1 = CheckGameUserInfo(data.blackPlayerDan, data.blackPlayerDanName,
                data.blackPlayerId, data.blackPlayerName, data.blackPlayerProfileId, data.blackPlayerMedalId)
        val checkGameUserInfo2 = CheckGameUserInfo(data.whitePlayerDan, data.whitePlayerDanName,
                data.whitePlayerId, data.whitePlayerName, data.whitePlayerProfileId, data.whitePlayerMedalId)
        // A null myInfo makes the right-hand side null, so unless blackPlayerId is also null the
        // user is shown as white.
        if (data.blackPlayerId == myInfo?.userId) {
            myCheckGameInfo = checkGameUserInfo1
            myCheckGameInfo?.side = 1
            oppCheckGameInfo = checkGameUserInfo2
            oppCheckGameInfo?.side = 2
        } else {
            myCheckGameInfo = checkGameUserInfo2
            myCheckGameInfo?.side = 2
            oppCheckGameInfo = checkGameUserInfo1
            oppCheckGameInfo?.side = 1
        }

        tv_watch_record_my_name.text = myCheckGameInfo?.playerName
        tv_watch_record_my_dan.text = myCheckGameInfo?.danName
        iv_watch_record_my_head.setImageResource(SkinUtil.getProfileVsId(myCheckGameInfo!!.playerProfileId))
        iv_watch_record_my_badge.setImageResource(VerdictDanUtil.switchToBadge(myCheckGameInfo?.playerMedalId!!))
        logi("WatchRecordActivity ====> 自己的userId :${myInfo?.userId}")
        // result is read as a number from black's side: above 0 is a black win, and 0 or below is
        // a white win. For example, with result "-2.5" and the user playing black, the labels read
        // 执黑负 for the user and 执白胜 for the opponent. A non-numeric result throws
        // NumberFormatException.
        if (data.blackPlayerId == myInfo?.userId) {
            if (data.result.toFloat() > 0) {//黑胜利
                tv_watch_record_victory.text = "执黑胜"
                tv_watch_record_opp_victory.text = "执白负"
            } else {
                tv_watch_record_victory.text = "执黑负"
                tv_watch_record_opp_victory.text = "执白胜"
            }
        } else {//自己执白
            if (data.result.toFloat() > 0) {//黑胜利
                tv_watch_record_victory.text = "执白负"
                tv_watch_record_opp_victory.text = "执黑胜"
            } else {
                tv_watch_record_victory.text = "执白胜"
                tv_watch_record_opp_victory.text = "执黑负"
            }
        }
        tv_watch_record_opp_name.text = oppCheckGameInfo?.playerName
        tv_watch_record_opp_dan.text = oppCheckGameInfo?.danName
        iv_watch_record_opp_head.setImageResource(SkinUtil.getProfileVsId(oppCheckGameInfo!!.playerProfileId))
        iv_watch_record_opp_badge.setImageResource(VerdictDanUtil.switchToBadge(oppCheckGameInfo?.playerMedalId!!))
        // The stone icons depend on each side and the board skin id, so boardStyle must already be
        // set by initView.
        iv_watch_record_current_color1.setImageResource(SkinUtil.getBowBySideAndId(myCheckGameInfo!!.side, boardStyle!!.gameBoardId))
        iv_watch_record_current_color2.setImageResource(SkinUtil.getBowBySideAndId(oppCheckGameInfo!!.side, boardStyle!!.gameBoardId))
    }

    /**
     * prepare() blocks until the source is ready, and start() then begins playback at once; any
     * failure is logged and rethrown to requestPlayFocus. setDataSource is accepted only once per
     * player, and the isPlay gate keeps this to one call.
     */
    fun playMusic(path: String) {
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mp.setDataSource(path)
            mp.prepare()//进入准备就绪状态
            logi("WatchRecordActivity playMusic ${System.currentTimeMillis()}")
            mp.start()//播放
        } catch (e: Exception) {
            e.printStackTrace()
            logi("WatchRecordActivity")
            throw e
        }
    }

    /**
     * Maps one recorded operation onto the board, on the replay thread. B codes step back and F
     * codes step forward, by 1, 10 or 999 for the 1, T and X variants, and ET ends the try status.
     * Any other string is a move whose second and third characters are letters counted from 'A',
     * so "xDP" gives x = 3, y = 15. The first character is not read, and a string shorter than
     * three characters throws.
     */
    fun playOe(oe: OperationElement) {
        if (oe.str == "BX") {
            Log.i("play...", "BX")
            watchRecordView?.backSteps(999)
        } else if (oe.str == "BT") {
            Log.i("play...", "BT")
            watchRecordView?.backSteps(10)
        } else if (oe.str == "B1") {
            Log.i("play...", "B1")
            watchRecordView?.backSteps(1)
        } else if (oe.str == "F1") {
            Log.i("play...", "F1")
            watchRecordView?.forwardSteps(1)
        } else if (oe.str == "FT") {
            Log.i("play...", "FT")
            watchRecordView?.forwardSteps(10)
        } else if (oe.str == "FX") {
            Log.i("play...", "FX")
            watchRecordView?.forwardSteps(999)
        } else if (oe.str == "ET") {
            Log.i("play...", "ET")
            watchRecordView?.endTryStatus()
        } else {
            val p = Position(oe.str!![1].toInt() - 'A'.toInt(), oe.str!![2].toInt() - 'A'.toInt())
            Log.i("play...", "${p.x}, ${p.y}")
            watchRecordView?.playTouchOperation(p)
        }
    }

    /**
     * 将最近一段时间内的所有历史落子和操作信息提取到一个表中
     */
    fun checkOperationSeq(oes: ArrayList<OperationElement>, lastTime: Long, currentTime: Long): ArrayList<OperationElement> {
        var result = ArrayList<OperationElement>()
        for (oe in oes) {
            // The window is half-open. With lastTime 1000 and currentTime 1100, an element at 1000
            // plays now and one at 1100 waits for the next poll. Because each poll starts where
            // the previous one ended, no element is played twice, and list order is kept for equal
            // times.
            if (oe.time >= lastTime && oe.time < currentTime) {
                result.add(oe)
            }
        }
        return result
    }

    /* 将字符串转换为操作列表 */
    fun getOperationList(operationStr: String?): ArrayList<OperationElement> {
        var oes = ArrayList<OperationElement>()
        // operationStr!! throws on null, and a string under three characters gives an empty list,
        // so the thread only idles.
        if (operationStr!!.length < 3)
            return oes
        // The expected form is comma-separated time|operation pairs: "1200|F1,3400|xDP" gives
        // (1200, F1) and (3400, xDP). An item without '|' throws IndexOutOfBoundsException and a
        // non-numeric time throws NumberFormatException; both escape to startPlayWatchRecord after
        // the timer and audio have started.
        var items = operationStr!!.split(",")
        for (i in items) {
            Log.i("getOperationList", "adding ${i}")
            var time = i.split("|")[0]
            var operation = i.split("|")[1]
            Log.i("getOperationList", "time = ${time} operation = ${operation}")
            oes.add(OperationElement(time.toLong(), operation))
        }
        Log.i("getOperationList", "oes size: ${oes.size}")
        return oes
    }

    /**
     * 播放复盘棋局操作（落子、悔棋） 线程
     */
    inner class PlayWatchRecordRunnable(private val oes: ArrayList<OperationElement>) : Runnable {

        private val endTime = recordInfoData!!.replay.duration

        override fun run() {
            //遍历最近一次时间段内的所有操作
            var lastTime: Long = 0
            // Counts polls; together with lastTime still being 0, it limits how long the thread
            // waits for the audio position to move, to at least 1000 sleeps of 100 ms.
            var iterCount = 1
            while (true) {
                Thread.sleep(100)

                // The audio position, converted by TimeUtil.getTime, is compared directly with the
                // operation times. An IllegalStateException from mp, such as after onDestroy
                // releases it, ends the thread.
                var currentTime = try {
                    TimeUtil.getTime(mp.currentPosition)
                } catch (e: IllegalStateException) {
                    break
                }
                Log.i("WatchRecord", "now operations: ${oes.size}")

                var oesInterval = checkOperationSeq(oes, lastTime, currentTime)
                Log.i("WatchRecord", "targetList size: ${oesInterval.size}")
                if (oesInterval.size != 0) {
                    for (oe in oesInterval) {
                        Log.i("WatchRecord", oe.time.toString() + "|" + oe.str)
                        playOe(oe)
                    }
                } else {
                    // lastTime is still 0 only on the first poll or when the previous poll also
                    // read position 0, so this ends a thread whose audio never advanced, once more
                    // than 1000 polls have found nothing due.
                    if (lastTime == 0L && iterCount > 1000)
                        break
                }
                iterCount++

                if (recordInfoData == null) {
                    Thread.sleep(100)
                    continue
                }
                // Stops once the audio position passes replay.duration as it was when the replay
                // started.
                if (currentTime > endTime) break
                lastTime = currentTime
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen mid-replay ends the replay instead of pausing it; onDestroy then
        // tears down the audio and the timer.
        if (isPlay) {
            logi("ChessRecordActivity finish ======>onPause")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Focus is released first, then the player is stopped and released; after release, the
        // replay thread's next position read fails and the thread exits. Any exception here is
        // only logged.
        try {
            if (audioFocusManager != null) {
                audioFocusManager.releaseTheAudioFocus() //放弃音频焦点
            }
            mp.stop()
            mp.release()//释放Mediaplayer对象
            TimeUtil.terminateTimer()
        } catch (e: Exception) {
            logi("audioFocusManager   ==> $e")
        }
    }

}
