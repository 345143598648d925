/*
 * Runs a screen for board problems tied to a video: it reads an AfterClassProblem from Cache,
 * fetches its Problem through ConnectApi and draws it into a ProblemView. The view reports moves
 * back through ProblemSelectCallBack, and onStonePlayed checks each move string against the
 * problem's right and wrong answer strings, lets the board reply, and at an end posts the result
 * and opens a result dialog. problemData is the shared state: refreshViewByProblemData redraws
 * from it, and the previous and next buttons replace it with the neighbouring problems of the same
 * video. A top bar shows the user's dan data from BApplication and is updated by EventBus events.
 * Optional background music follows audio focus.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import kotlinx.coroutines.experimental.CoroutineScope
import android.annotation.SuppressLint
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.util.to2Double
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.AfterClassProblem
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.selnorio.peiqiandroid.weiqi.Position
import com.selnorio.peiqiandroid.weiqi.ProblemSelectCallBack
import com.selnorio.peiqiandroid.weiqi.ProblemView
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_video_problem.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Random

/**
 * Acts as the ProblemView's callback, so board selection and played moves come back into this
 * activity.
 */
class VideoProblemActivity : BaseActivity(),ProblemSelectCallBack{

    /**
     * Filled from local storage in initView; its userId and token go with every request.
     */
    var userInfo: UserBaseModel? = null
    /**
     * Null until the first query returns; replaced whenever the previous or next problem loads.
     */
    var problemData: Problem? = null
    /**
     * Cleared to false each time a different problem is loaded.
     */
    var isThisFavorite = false//本题是否是收藏题

    /**
     * Taken from Cache in initData; gives the first problemId and the videoId used to step between
     * problems.
     */
    private var afterClassProblem: AfterClassProblem? = null

    var problemView: ProblemView? = null

    /**
     * The layout must be set before any findViewById call, and problemView must be assigned before
     * initSet, which styles it through safe calls that would do nothing on null.
     */
    override fun initView() {
        setContentView(R.layout.activity_video_problem)

        problemView = findViewById(R.id.gv_video_problem)

        userInfo = UserBaseModel().reset(this)

        TextStyleUtil.setFont(this,findViewById(R.id.tv_video_problem_title),true)

        problemView?.setCallBack(this)
        userTopDanMessage()

        // On a tablet the user bar and top bar are hidden, but userTopDanMessage has already
        // filled them.
        if (FormatUtil.isPad(this)) {
            findViewById<View>(R.id.user_video_problem).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.video_top).visibility = View.GONE
        }
        initSet()
        findViewById<ImageView>(R.id.iv_video_problem_back).onClick {
            finish()
        }

        initOnClick()
    }

    override fun initData() {

        // The screen that opens this activity must put an AfterClassProblem under "to" plus this
        // class name plus "-data"; if nothing is there, the query goes out with a null problem id.
        afterClassProblem = Cache.popContainsCache("to${this.javaClass.name}-data") as AfterClassProblem?

        load(ConnectApi::class.java).queryprobleminfo(userInfo?.userId,afterClassProblem?.problemId,BApplication.userDanMessage?.dan,BApplication.userDanMessage?.level,userInfo?.token).
                call {
                    problemData = it.data
                    refreshViewByProblemData()
        }
    }

    /**
     * A selected point swaps the bottom button bar for the confirm bar that holds the arrows and
     * the play button.
     */
    override fun onBoardSelect(currentStayPos: Position?) {
        lly_video_bottom.setShow(false)
        lly_video_sure_down.setShow(true)
    }
    /**
     * answer is the whole move sequence so far, and the answer strings are full sequences that may
     * go on past it. Wrong answers are several sequences joined by "&"; null or empty gives an
     * empty list, so any move that is not on the right path ends the problem as wrong.
     */
    override fun onStonePlayed(answer: String) {

        lly_video_bottom.setShow(true)
        lly_video_sure_down.setShow(false)

        logi("BreakthroughActivity: answer = $answer")

        val right = problemData?.rightAnswer

        var wrong = mutableListOf<String>()

        problemData?.wrongAnswer.run {

            if (!this.isNullOrEmpty()){

                wrong=this!!.split("&").toMutableList()
            }
        }

        logi ("BreakthroughActivity: $right ${wrong.toString()}")


        // A null problemData or rightAnswer throws here, so moves must not arrive before
        // initData's request has filled problemData. The prefix test and the finish test below both
        // ignore case.
        if(right!!.startsWith(answer,true)){//答案正确--------
            logi ("BreakthroughActivity   ----------回答正确--------->")

            // An exact match means the whole sequence has been played: the result is posted as
            // right and the result dialog opens.
            if (right.equals(answer, true)){//回答正确 并且结束

                logi ("BreakthroughActivity   ----------本题结束--------->")

                completeProblem(1, 1, answer)//完成作品
                showTrainResultDialog(1)//答案正确

            }else{//回答正确  还未结束

                logi ("BreakthroughActivity   ----------回答正确 还未结束--------->")

                // One separator character after the played part is skipped and the next four
                // characters form the reply; characters 2 and 3 of it name the point. For example,
                // with a 6-character answer, temp starts at index 7 of right, and the point is
                // right[9..11).
                val temp = right!!.substring(answer.length +1,right.length)
                val nowStrRight = temp.substring(0,4)
                val right = nowStrRight.substring(2,4)
                val pos = GameUtil.getPositionFromLetter(right)

                logi ("BreakthroughActivity $nowStrRight ${pos.x} ${pos.y}")

                if (pos != null) {
                    // The reply is played as currentPlaySide of the view, which at this point is
                    // the side to answer.
                    problemView?.playAStoneOnBoard(pos,problemView!!.currentPlaySide,1)
                }
            }


        }else{//回答错误

            logi ("BreakthroughActivity   ----------回答错误--------->")

            // forEach is inline, so the return below leaves onStonePlayed itself; only the first
            // wrong sequence that starts with the moves is used.
            wrong.forEach {w->
                if (w.startsWith(answer,true)){//是错误答案

                    logi ("BreakthroughActivity   ----------命中错误答案---------> $w ${w.length} ${answer.length}")
                    if (w == answer){
                        logi ("BreakthroughActivity   ERROR: because all wronganswer length are even number")
                    }else{

                        logi ("BreakthroughActivity   ----------回答错误 电脑自动摆子--------->")

                        // The reply is read in the same way as on the right path: skip one
                        // separator, take four characters, and use characters 2 and 3 as the
                        // point.
                        val temp = w.substring(answer.length + 1,w.length)

                        val nowStrRight = temp.substring(0,4)

                        val right = nowStrRight.substring(2,4)
                        val pos = GameUtil.getPositionFromLetter(right)
                        problemView?.playAStoneOnBoard(pos, problemView!!.currentPlaySide, 1)

                        // When exactly one separator and one four-character reply remain, the
                        // reply just played was the last step. For example, a 4-character answer
                        // and a 9-character w end here, while a 14-character w waits for another
                        // move.
                        if (w.length == answer.length + 5){//回答错误,结束

                            logi ("BreakthroughActivity   ----------回答错误 结束--------->")

                            completeProblem(1, 0, answer)//完成作品
                            showTrainResultDialog(0)//答案错误
                        }
                    }
                    return
                }
            }

            // No right or wrong sequence begins with these moves, so the problem ends as wrong at
            // once.
            logi ("BreakthroughActivity   ----------未命中任何正确或者错误答案 结束--------->")

            completeProblem(1, 0, answer)//完成作品
            showTrainResultDialog(0)//答案错误
        }
    }


    /**
     * The handlers run in Anko coroutine click listeners, whose CoroutineScope receiver the
     * extension helpers at the end of the class need.
     */
    private fun initOnClick(){

        findViewById<ImageView>(R.id.iv_wechat_friend_video).onClick{
            shareVideoToWechatFriend(this@VideoProblemActivity)
        }

        findViewById<ImageView>(R.id.iv_wechat_timeline_video).onClick {

            shareVideoToWechatTimeline(this@VideoProblemActivity)
        }

        findViewById<LinearLayout>(R.id.lly_video_problem_pre_problem).onClick {

            getPreProblemAndRefresh()
        }

        findViewById<LinearLayout>(R.id.lly_video_problem_next_problem).onClick {

            getNextProblemAndRefresh()
        }

        // Try mode swaps the hint and redo buttons for step back and step forward, redraws the
        // problem from scratch and then sets playStatus to 2; leaving it sets playStatus back to 1
        // after the same redraw.
        findViewById<ImageView>(R.id.iv_video_problem_try_btn).onClick {

            logi("VideoProblemActivity 进入试下模式")

            iv_video_problem_try_btn.setShow(false)
            iv_video_problem_finish_try_btn.setShow(true)
            iv_video_problem_hint_btn.setShow(false)
            tv_video_problem_move_back.setShow(true)
            tv_video_problem_move_forward.setShow(true)
            iv_video_redo.setShow(false)

            refreshViewByProblemData()

            problemView?.playStatus = 2
        }

        findViewById<ImageView>(R.id.iv_video_problem_finish_try_btn).onClick {

            logi("VideoProblemActivity 结束试下模式")
            iv_video_problem_try_btn.setShow(true)
            iv_video_problem_finish_try_btn.setShow(false)
            iv_video_problem_hint_btn.setShow(true)
            tv_video_problem_move_back.setShow(false)
            tv_video_problem_move_forward.setShow(false)
            iv_video_redo.setShow(true)

            refreshViewByProblemData()

            problemView?.playStatus = 1
        }

        findViewById<ImageView>(R.id.iv_video_redo).onClick {

            refreshViewByProblemData()
        }

        findViewById<ImageView>(R.id.tv_video_problem_move_back).onClick {

            problemView?.backTryStep()
        }

        findViewById<ImageView>(R.id.tv_video_problem_move_forward).onClick {

            problemView?.forwardTryStep()
        }

        findViewById<ImageView>(R.id.iv_video_problem_hint_btn).onClick {

            showHint(this@VideoProblemActivity)
        }

        findViewById<ImageView>(R.id.iv_video_shoucang_btn).onClick {

            collectProblem(this@VideoProblemActivity)
        }



        // The four golden arrow buttons move the selected point through moveCurrentStayPos with 1,
        // 2, 3 and 4, in the order top, bottom, left and right.
        findViewById<Button>(R.id.btn_video_golden_top_arrows).onClick {

            problemView?.moveCurrentStayPos(1)
        }

        findViewById<Button>(R.id.btn_video_golden_bottom_arrows).onClick {

            problemView?.moveCurrentStayPos(2)
        }

        findViewById<Button>(R.id.btn_video_golden_left_arrows).onClick {

            problemView?.moveCurrentStayPos(3)
        }

        findViewById<Button>(R.id.btn_video_golden_right_arrows).onClick {

            problemView?.moveCurrentStayPos(4)
        }

        findViewById<Button>(R.id.btn_video_sure_play).onClick {

            problemView?.surePlay()
        }
    }

     /**
      * Asks for the problem after the current one in the same video, using step 1 and the current
      * problem id. A null reply means there is none, so the current problem stays and a toast is
      * shown.
      */
     fun getNextProblemAndRefresh() {
        load(ConnectApi::class.java).getvideonextoneproblem(userInfo?.userId,afterClassProblem?.videoId,problemData?.problemId?.toLong(),1,userInfo?.token).
                call {
                    if (it.data==null){
                        toast("当前已是最后一题")
                    }else{
                        isThisFavorite = false
                        problemData = it.data
                        refreshViewByProblemData()
                    }
                }
    }

    /**
     * Works like getNextProblemAndRefresh with step -1; a null reply means the current problem is
     * the first.
     */
    private fun getPreProblemAndRefresh() {
        load(ConnectApi::class.java).getvideonextoneproblem(userInfo?.userId,afterClassProblem?.videoId,problemData?.problemId?.toLong(),-1,userInfo?.token).
                call {
                    if (it.data==null){
                        toast("当前已是第一题")
                    }else{
                        isThisFavorite = false
                        problemData = it.data
                        refreshViewByProblemData()
                    }
                }
    }


    @SuppressLint("SetTextI18n")
     fun refreshViewByProblemData() {

        tv_video_problem_title.text = "本题编号: ${problemData?.problemId}"


        tv_video_problem_subject.text = problemData?.title

        tv_video_problem_hint.text = problemData?.hint

        tv_video_problem_dan.text = "难度: ${VerdictDanUtil.verdictDan(problemData?.dan!!)}"
        // With no answers recorded yet, accuracy is shown as 100% and the division is skipped.
        if (problemData?.rightCount.run { (this!!+problemData?.wrongCount!!) } ==0){

            tv_video_problem_accuracy.text = "正确率: 100%"
        }else {

            // Accuracy is right over right plus wrong, times 100, passed through to2Double; for
            // example 3 right and 1 wrong gives 3/4*100 = 75.
            tv_video_problem_accuracy.text = "正确率: ${to2Double((problemData!!.rightCount.toFloat()) / (problemData!!.rightCount+problemData!!.wrongCount).toFloat() * 100)}%"
        }

        problemView?.initGameParam(problemData!!)

        // Problems whose title contains that word open a notice dialog (600 by 460 dip) that has
        // only a confirm button, which closes it; the board is still drawn underneath.
        if (problemData?.title?.contains("定式") as Boolean){

            val dialogLayout = inflate { R.layout.dialog_show_content }
            val dia = dialogLayout!!.showDialog(dialogLayout.context.dip(600), dialogLayout.context.dip(460), {})
            dialogLayout.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            dialogLayout.findViewById<TextView>(R.id.tv_dialog_content).text = "本题是定式题，仅电脑端支持。\n您可登录电脑端\nweb.example"

            dialogLayout.findViewById<Button>(R.id.btn_dialog_sure).onClick { refreshDialogSure(dia) }
        }
    }

    /**
     * Posts the finished problem with type, 1 or 0 for right or wrong, and the move string; the
     * reply is only logged, and the screen does not wait for it.
     */
    private fun completeProblem(type: Int, isRight: Int, stepStr: String) {

        load(ConnectApi::class.java).trainCompleteProblem(problemData?.problemId?.toLong(), userInfo?.userId, type, isRight, stepStr,userInfo?.token).call {

            it.logi("BreakthroughActivity breakthrough  completeProblem $problemData")
        }
    }

    /**
     * Clearing currentStayPos drops any selected point on the board before the dialog covers it.
     */
    private fun showTrainResultDialog(isRight: Int) {

        problemView?.currentStayPos = null

        val answerLayout = inflate { R.layout.dialog_train_result }

        val dia = answerLayout.showDialog(answerLayout.context.dip(679), answerLayout.context.dip(650), {})

        answerLayout.findViewById<ImageView>(R.id.btn_dialog_answer_close).onClick { closeAnswerDialog(dia) }
        answerLayout.findViewById<LinearLayout>(R.id.share_wx_friend_problem).onClick { shareWxFriendProblem(this@VideoProblemActivity,isRight) }
        answerLayout.findViewById<LinearLayout>(R.id.share_wx_timeline_problem).onClick { shareWxTimelineProblem(this@VideoProblemActivity,isRight) }


        // For 1 the main button goes to the next problem; for 0 it becomes "think again", which
        // reloads the same problem. Any other value leaves the button without a handler.
        when (isRight) {

            1 -> {
                playProblemFinishSound(true)

                answerLayout.findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_right)
                answerLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                answerLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).onClick { nextProblemSure(dia, this@VideoProblemActivity,isRight) }
            }

            0 -> {

                playProblemFinishSound(false)

                answerLayout.findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_wrong)

                answerLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.think)
                answerLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).onClick { thinkAgainSure(dia,  this@VideoProblemActivity,isRight) }
            }
        }

        // Back and outside touches are ignored, so the dialog only closes through its buttons.
        dia.setCanceledOnTouchOutside(false)
        dia.setCancelable(false)
    }

    /**
     * Sound counts as on when the preference was never stored. One of three clips is picked at
     * random for each outcome: nextInt(3) gives 0, 1 or 2, and each value has its own clip.
     */
    private fun playProblemFinishSound(isRight: Boolean) {
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
            val random = Random()
            val flag = random.nextInt(3)

            if (isRight && flag == 0) {
                SoundPlayUtils.play(27)
            }
            if (isRight && flag == 1) {
                SoundPlayUtils.play(28)
            }
            if (isRight && flag == 2) {
                SoundPlayUtils.play(29)
            }

            if (!isRight && flag == 0) {
                SoundPlayUtils.play(30)
            }
            if (!isRight && flag == 1) {
                SoundPlayUtils.play(31)
            }
            if (!isRight && flag == 2) {
                SoundPlayUtils.play(32)
            }
        }
    }

    /**
     * Fills the top bar from BApplication.userDanMessage. Any missing field throws at a !! and is
     * caught and logged, so the fields after it are left as they were.
     */
    fun userTopDanMessage(){
        val userLayout = findViewById<View>(R.id.user_video_problem)
        try {
            userLayout.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")

            userLayout?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_user_top_level),BApplication.userDanMessage?.level.toString())

            val progressBar = userLayout?.findViewById<ProgressBar>(R.id.pb_user_top_progress)

            if (userLayout!=null && progressBar!=null){
                // expToProgress is scaled by 100 and cut to an Int, so 0.457 becomes 45 on the
                // progress bar.
                progressBar.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage?.level!!,BApplication.userDanMessage?.exp!!)*100).toInt()
            }
            userLayout?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage?.level!!,BApplication.userDanMessage?.exp!!)

            userLayout?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_user_top_game_record),BApplication.userDanMessage?.gameRecord!!)

            userLayout?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_user_top_honor_point),BApplication.userDanMessage?.honorPoint.toString())

            userLayout?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_top_common_bar_dan),VerdictDanUtil.verdictDan(BApplication.userDanMessage?.dan!!))


        }catch (e:Exception){
            userLayout.logi("StudyView  ===> e : =${e}")
        }
    }

    /**
     * EventBus calls this with each posted UserDanMessageData while the activity is registered.
     */
    @Subscribe
    fun onUserVideoProblemChange(data: UserDanMessageData) {
        val userLayout = findViewById<View>(R.id.user_video_problem)

            try {

                data.dan
                data.exp
                data.level
                // Level, game record and honor point text are read from
                // BApplication.userDanMessage, while dan, progress and the relative progress come
                // from the event data.
                userLayout?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_user_top_level),BApplication.userDanMessage?.level.toString())

                userLayout?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)


                val progressBar = userLayout?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                if (userLayout!=null && progressBar!=null){
                    progressBar.progress = (VerdictDanUtil.expToProgress(data.level,data.exp)*100).toInt()
                }
                userLayout?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level,data.exp)

                // An empty game record or a zero honor point in the event leaves those fields as
                // they were.
                if(data.gameRecord != "" &&userLayout != null )
                    userLayout.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_user_top_game_record),BApplication.userDanMessage?.gameRecord!!)

                if(data.honorPoint !=0 && userLayout != null)
                    userLayout.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this,userLayout.findViewById(R.id.tv_user_top_honor_point),BApplication.userDanMessage?.honorPoint.toString())
            }catch (e:Exception){
                userLayout.logi("StudyView  ===> e : =${e}")
            }


    }



    private fun initSet() {

        // The stored board style picks the board and stone drawables; an id that is not in the
        // list keeps the view's defaults.
        val b = GameBoardModel().reset(this)
        logi("VideoProblemActivity   boardStyle: = ${b.gameBoardId}")
        when (b.gameBoardId) {
            100001 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_1, R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            100002 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_2, R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            100003 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_3, R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            100004 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_4, R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            100005 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_5, R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)

        }

        // Helper coordinates are on when the key was never stored, while helper play is on only
        // when it was stored as true.
        problemView?.isHelperCoord = !hasSpData("isShowHelperCoord") || getSpData("isShowHelperCoord", false)
        problemView?.isHelperPlay = hasSpData("isProblemHelperPlay") && getSpData("isProblemHelperPlay", false)


        // Background music starts only when its switch was stored and is true.
        if (hasSpData("isBgMusicSwitch")) {
            if (getSpData("isBgMusicSwitch", false)) startPlay()
        }
    }

    /**
     * Starts as an empty player, so onDestroy and the first startPlay can release it before any
     * music was created.
     */
    private var mp: MediaPlayer = MediaPlayer()
    private val audioFocusManager = AudioFocusManager()

    /**
     * Audio focus is given back before the player is stopped and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioFocusManager.releaseTheAudioFocus()
        mp.stop()
        mp.release()
    }

    /**
     * Each call releases the current player and creates a new one for the music track. When focus
     * comes back, the listener calls startPlay again, which rebuilds the player instead of
     * resuming it.
     */
    fun startPlay() {
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        val request = audioFocusManager.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
            override fun start() {
                startPlay()
                logi("BreakthroughActivity  onAudioFocusChange =========start======重新获取焦点====")
            }

            override fun pause() {
                mp.pause()
                logi("BreakthroughActivity  onAudioFocusChange =========pause======暂停焦点====")
            }

            override fun stop() {
                mp.stop()
                logi("BreakthroughActivity  onAudioFocusChange =========stop======停止焦点====")
            }
        })

        // Playback only starts when focus is granted at once; otherwise the player stays created
        // but silent until the listener's start() runs.
        if (request == AudioManager.AUDIOFOCUS_GAIN) {
            logi("BreakthroughActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                if (mp.isPlaying) {
                    mp.stop()
                    mp.release()
                    mp = MediaPlayer.create(this, R.raw.app_music_bg2)
                }
                mp.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            mp.start()

            // After the first run the track starts again and looping is switched on, so later runs
            // repeat without this listener.
            mp.setOnCompletionListener {
                try {
                    mp.start()
                    mp.isLooping = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            // Returning false tells MediaPlayer the error was not handled, so the completion
            // listener is called next.
            mp.setOnErrorListener { _, _, _ -> false }
        }
    }

    // The handlers of the share, hint, favourite and answer dialog buttons.
    private suspend fun CoroutineScope.shareVideoToWechatFriend(activity: VideoProblemActivity) =
        ShareImageClick(activity).onClick(this, activity.window.decorView)

    /**
     * Hands the click's coroutine scope to the activity's shareProblemImage.
     */
    private fun CoroutineScope.shareVideoToWechatTimeline(activity: VideoProblemActivity) = activity.shareProblemImage(this)

    /**
     * Shows the hint through HintClick, using the window's decor view as the clicked view.
     */
    private suspend fun CoroutineScope.showHint(activity: VideoProblemActivity) = HintClick(activity).onClick(this, activity.window.decorView)

    /**
     * Favourite toggling is done by the activity's toggleFavorite with the click's scope.
     */
    private fun CoroutineScope.collectProblem(activity: VideoProblemActivity) = activity.toggleFavorite(this)

    private fun refreshDialogSure(dialog: AppCompatDialog) = dialog.dismiss()

    private fun closeAnswerDialog(dialog: AppCompatDialog) = dialog.dismiss()

    private suspend fun CoroutineScope.shareWxFriendProblem(activity: VideoProblemActivity, isRight: Int) =
        ShareImageClick(activity).onClick(this, activity.window.decorView)

    /**
     * Shares the result image through the activity's shareTrainResultImage.
     */
    private fun CoroutineScope.shareWxTimelineProblem(activity: VideoProblemActivity, isRight: Int) = activity.shareTrainResultImage(this)

    /**
     * The dialog closes first, then the next problem of the video is requested; if there is none,
     * the toast appears and the current problem stays.
     */
    private fun nextProblemSure(dialog: AppCompatDialog, activity: VideoProblemActivity, isRight: Int) {
        dialog.dismiss()
        activity.getNextProblemAndRefresh()
    }

    /**
     * Reloads the same problem, which resets the board to its start for another try.
     */
    private fun thinkAgainSure(dialog: AppCompatDialog, activity: VideoProblemActivity, isRight: Int) {
        dialog.dismiss()
        activity.refreshViewByProblemData()
    }
}
