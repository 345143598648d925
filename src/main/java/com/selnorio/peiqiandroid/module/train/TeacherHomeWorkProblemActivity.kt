/*
 * Runs a teacher-assigned homework set of board problems one at a time. initData fetches the
 * task's problem list, getNextProblemAndRefresh moves currentProblemIndex forward, and
 * refreshViewByProblemData loads each problem's details into the text views and the ProblemView.
 * The ProblemView reports each confirmed move through onStonePlayed, which checks the moves so far
 * against the problem's right line and its wrong lines, then either plays the reply stone or ends
 * the problem. Ending a problem submits the result and shows a result dialog that cannot be
 * cancelled; its button moves to the next problem, and after the last one the activity opens
 * HomeWorkEndActivity.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.util.to2Double
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.HomeworkEndData
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.model.TeacherHomeworkData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.selnorio.peiqiandroid.weiqi.Position
import com.selnorio.peiqiandroid.weiqi.ProblemSelectCallBack
import com.selnorio.peiqiandroid.weiqi.ProblemView
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_teacher_home_work_problem.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date
import java.util.Random

/**
 * Lets nested lambdas reuse the implicit it, as the call callback and its inner onClick handlers
 * do.
 */
@Suppress("IMPLICIT_LAMBDA_PARAMETER_NAME_SHADOWING")
class TeacherHomeWorkProblemActivity : BaseActivity(), ProblemSelectCallBack {

    internal var problemView: ProblemView? = null
    internal var userInfo: UserBaseModel? = null
    /**
     * Task handed over through Cache; its teacherTaskId selects the problem list and its
     * teacherTaskCompleteId goes with each submitted result.
     */
    private var problem: TeacherHomeworkData? = null
    /**
     * Starts empty and is replaced by the server list; each entry is then overwritten with the
     * detailed record fetched for it in refreshViewByProblemData.
     */
    internal var homeworkData: MutableList<Problem> = mutableListOf()
    /**
     * Starts at -1 so that the first getNextProblemAndRefresh increments it to 0, the first
     * problem.
     */
    internal var currentProblemIndex: Int = -1
    /**
     * Reset to false each time a new problem is shown.
     */
    internal var isThisFavorite = false
    /**
     * Replaced on every startPlay call, which releases the previous player first.
     */
    private var mp : MediaPlayer= MediaPlayer()
    private val audioFocusManager = AudioFocusManager()
    override fun initView() {
        setContentView(R.layout.activity_teacher_home_work_problem)
        problemView = findViewById(R.id.gv_homework)

        // The key follows the "<sender>to<receiver>-data" pattern that this class also uses when
        // it hands data to HomeWorkEndActivity; the nullable cast yields null when nothing was
        // cached.
        problem = Cache.popContainsCache("to${javaClass.name}-data") as TeacherHomeworkData?
        userInfo = UserBaseModel().reset(this)
        TextStyleUtil.setFont(this, tv_homework_finished_problem_count, true)
        TextStyleUtil.setFont(this, tv_homework_title, true)
        problemView?.setCallBack(this)
        // Passing 0 only shows the stored hint count and sets button visibility; nothing is used
        // up.
        updateHintTimesLeft(0)
        // Tablets hide the top bar.
        if (FormatUtil.isPad(this)) {
            teacher_homework_top.visibility = View.GONE
        }
        initSet()
        iv_homework_back.onClick {
            finish()
        }
        initOnClick()

    }

    private fun initSet() {
        // The stored board id picks a matching set of board background and stone drawables; an id
        // not listed leaves the ProblemView defaults.
        val appBoard = GameBoardModel().reset(this)
        logi("HomeWorkProblemActivity   boardStyle: = ${appBoard.gameBoardId}")
        when(appBoard.gameBoardId){
            100001 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_1,
                    R.drawable.white_chess_pieces_1,R.drawable.black_chess_pieces_1)
            100002 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_2,
                    R.drawable.white_chess_pieces_2,R.drawable.black_chess_pieces_2)
            100003 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_3,
                    R.drawable.white_chess_pieces_3,R.drawable.black_chess_pieces_3)
            100004 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_4,
                     R.drawable.white_chess_pieces_4,R.drawable.black_chess_pieces_4)
            100005 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_5,
                    R.drawable.white_chess_pieces_5,R.drawable.black_chess_pieces_5)
        }

        // Coordinates are on unless the setting was saved as false, so a missing key means on.
        problemView?.isHelperCoord = !hasSpData("isShowHelperCoord") || getSpData("isShowHelperCoord", false)
        // Helper play is off unless the setting was saved as true; music below follows the same
        // rule.
        problemView?.isHelperPlay = hasSpData("isProblemHelperPlay") && getSpData("isProblemHelperPlay", false)
        if (hasSpData("isBgMusicSwitch") && getSpData("isBgMusicSwitch", false)) {
            startPlay()
        }
    }

    /**
     * Relies on userInfo and problem set in initView; requests up to 999 problems starting at 0,
     * then shows the first one.
     */
    override fun initData() {
        //获取答题的所有做题情况
        val request = load(ConnectApi::class.java).querytaskproblem(userInfo?.userId,problem?.teacherTaskId,0,999,userInfo?.token)
        call(request){
            homeworkData = it.data
            getNextProblemAndRefresh()
        }
    }

    override fun onBoardSelect(currentStayPos: Position?) {
        lly_homework_sure_down.visibility = View.VISIBLE
    }

    /**
     * answer is the whole move sequence so far in the stored answer string format, so each check
     * asks whether a stored line starts with it, ignoring case.
     */
    override fun onStonePlayed(answer:String) {
        lly_homework_sure_down.visibility = View.INVISIBLE
        logi("HomeWorkProblemActivity: answer = $answer")
        val answerStr = homeworkData[currentProblemIndex].rightAnswer

        var answerpass : MutableList<String> = mutableListOf()
        // wrongAnswer holds several wrong lines joined by "&"; when it is empty or null, only the
        // right line can match.
        if (homeworkData[currentProblemIndex].wrongAnswer != "" && homeworkData[currentProblemIndex].wrongAnswer != null) {
            answerpass = homeworkData[currentProblemIndex].wrongAnswer!!.split("&").toMutableList()
        }
        logi("HomeWorkProblemActivity: $answerStr $answerpass")
        when {
            // A prefix match means every move so far follows the right line.
            answerStr!!.startsWith(answer,true) -> {
                //回答正确
                logi("HomeWorkProblemActivity   ----------回答正确--------->")
                // An exact match means the player has reached the end of the right line, so the
                // problem is scored as correct.
                if (answerStr.equals(answer, true)){
                    logi("HomeWorkProblemActivity   ----------本题结束--------->")
                    //正确结束
                    completeCurrentProblem(1,answer)
                    showTrainResultDialog(1)

                }else{
                    logi("HomeWorkProblemActivity   ----------回答正确 还未结束--------->")
                    // The reply move starts one separator past the player's sequence. With answer
                    // length 4, the line is read from index 5, four characters are kept, and the
                    // last two letters become the board position the computer plays for the
                    // current side.
                    val subStonestring = answerStr.substring(answer.length+1,answerStr.length)
                    val stringLimit = subStonestring.substring(0,4)
                    val stringLimit2 = stringLimit.substring(2,4)
                    val nextstoneposition = GameUtil.getPositionFromLetter(stringLimit2)
                    logi("HomeWorkProblemActivity $stringLimit ${nextstoneposition.x} ${nextstoneposition.y}")
                    //电脑自动摆子
                    nextstoneposition?.let {
                        problemView?.playAStoneOnBoard(nextstoneposition,problemView!!.currentPlaySide,1)
                    }
                }
            }else -> {
                logi("HomeWorkProblemActivity   ----------回答错误--------->")
                // The first wrong line that starts with the player's sequence wins, and the return
                // below keeps the code from reaching the no-match ending.
                for (i in answerpass){
                    if (i.startsWith(answer,true)){
                        logi("HomeWorkProblemActivity   ----------命中错误答案---------> $i ${i.length} ${answer.length}")
                        // When the sequence equals the wrong line itself, there is no reply move
                        // left, so only a log entry is written and the problem is not scored.
                        if (i == answer) {
                            logi("HomeWorkProblemActivity   ERROR: because all wronganswer length are even number")
                        } else {
                            logi("HomeWorkProblemActivity   ----------回答错误 电脑自动摆子--------->")
                            val subStonestring = i.substring(answer.length + 1, i.length)
                            val stringLimit = subStonestring.substring(0,4)
                            val stringLimit2 = stringLimit.substring(2,4)
                            val answerPosition = GameUtil.getPositionFromLetter(stringLimit2)
                            //电脑自动摆子
                            problemView?.playAStoneOnBoard(answerPosition,problemView!!.currentPlaySide,1)
                            // A remaining length of exactly 5, one separator plus one
                            // four-character move, means the reply just played was the last move
                            // of this wrong line, so the problem ends as wrong. Otherwise the
                            // player keeps moving down that line.
                            if (i.length == answer.length + 5){
                                //错误结束
                                logi("HomeWorkProblemActivity   ----------回答错误 结束--------->")
                                completeCurrentProblem(0,answer)
                                showTrainResultDialog(0)
                            }
                        }
                        return
                    }
                }
                // A sequence that is on neither the right line nor any wrong line ends the problem
                // as wrong right away.
                logi("HomeWorkProblemActivity   ----------未命中任何正确或者错误答案 结束--------->")
                completeCurrentProblem(0,answer)
                showTrainResultDialog(0)
            }
        }
    }

    internal fun getNextProblemAndRefresh() {
        logi("获取下一题... currentProblemIndex: $currentProblemIndex homeworkData.size: ${homeworkData.size}")

        //切换下一题
        currentProblemIndex++
        if (currentProblemIndex < homeworkData.size){
            //设置不收藏
            isThisFavorite = false
            // Every problem is loaded fresh from the server before it is shown.
            refreshViewByProblemData()
        }else{
            //到了最后一题 跳转到结算页
            val homeworkEndData = HomeworkEndData(5, 0)
            // Once the index passes the last problem, this screen closes and the end screen reads
            // its data from the cache key set here.
            finish()
            Cache.putCache("${javaClass.name}to${HomeWorkEndActivity::class.java.name}-data", homeworkEndData)
            startActivity(Intent(this@TeacherHomeWorkProblemActivity,HomeWorkEndActivity::class.java))
        }
    }
    //刷新当前作业界面 从服务器取当前题目
    internal fun refreshViewByProblemData() {
        // Requests the full record for the current problem by its id.
        val request = load(ConnectApi::class.java).queryprobleminfo(userInfo?.userId,homeworkData[currentProblemIndex].problemId.toLong(),0,0,userInfo?.token)

        call(request){ it ->
            homeworkData[currentProblemIndex] = it.data
            val data = it.data
            tv_homework_title.text = "本题编号: ${data?.problemId}"
            tv_homework_subject.text = data?.title
            tv_homework_hint.text = data?.hint
            tv_homework_dan.text = "难度: ${VerdictDanUtil.verdictDan(data!!.dan)}"
            // Shows the share of right attempts among all attempts. For example, 3 right and 1
            // wrong gives 3/4*100 = 75 before to2Double; no attempts at all shows 100%.
            if (data.rightCount + data.wrongCount == 0) tv_homework_accuracy.text = "正确率: 100%" else tv_homework_accuracy.text = "正确率: ${to2Double(data.rightCount.toFloat()/(data.rightCount + data.wrongCount)*100)}%"

            // Index plus one gives a 1-based count next to the total.
            tv_homework_finished_problem_count.text = "${currentProblemIndex+1}"
            tv_homework_total_problem_count.text = "题,一共${homeworkData.size}题"

            it.logi("Teacher initGameParam")
            problemView?.initGameParam(data)
            //定式题不能在移动端做
            if(data.title.contains("定式")){
                val refreshDialogLayout = inflate { R.layout.dialog_tips }
                val refreshDialog = refreshDialogLayout.showDialog(refreshDialogLayout.context.dip(600),refreshDialogLayout.context.dip(460)) {}
                refreshDialogLayout.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                refreshDialogLayout.findViewById<TextView>(R.id.tv_dialog_content).run {
                    text = "本题是定式题，仅电脑端支持。\n您可登录电脑端\nportal.example"
                }
                refreshDialogLayout.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    refreshDialog.dismiss()
                }
            }
        }
    }
    //显示做题结果
    private fun showTrainResultDialog(trainResult:Int) {
        // Clears the board's pending position so that no selection is left over while the dialog
        // is open.
        problemView?.currentStayPos = null
        val trainResultDialogLayout = inflate { R.layout.dialog_train_result }
        val trainResultDialog = trainResultDialogLayout.showDialog(trainResultDialogLayout.context.dip(679),trainResultDialogLayout.context.dip(650)) {}
        trainResultDialogLayout.findViewById<ImageView>(R.id.btn_dialog_answer_close).setShow(false)
        //分享题目
        trainResultDialogLayout.findViewById<LinearLayout>(R.id.share_wx_friend_problem).onClick { shareSession(this, it) }
        trainResultDialogLayout.findViewById<LinearLayout>(R.id.share_wx_timeline_problem).onClick { shareTimeline(this, it) }
        // 1 is correct and 0 is wrong; both set the icon and the next-problem button, and any
        // other value gives a dialog with no handler on its button.
        when(trainResult){
            1 -> {
                //正确音乐
                playProblemFinishSound(true)
                trainResultDialogLayout.findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_right)
                trainResultDialogLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                trainResultDialogLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).onClick {
                    trainResultDialog.dismiss()
                    getNextProblemAndRefresh()
                }
            }
            0 -> {
                //错误音乐
                playProblemFinishSound(false)
                trainResultDialogLayout.findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_wrong)
                trainResultDialogLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                trainResultDialogLayout.findViewById<Button>(R.id.btn_dialog_answer_sure).onClick {
                    trainResultDialog.dismiss()
                    getNextProblemAndRefresh()
                }
            }
            else -> {
            }
        }
        //设置dialog的属性 点对话框外面不可以消失
        trainResultDialog.setCanceledOnTouchOutside(false)
        trainResultDialog.setCancelable(false)
    }

    private fun playProblemFinishSound(isRight:Boolean) {
        // Finish sounds are on unless the setting was saved as false, and one of three sounds is
        // picked at random for each outcome.
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
            val random = Random()
            val result = random.nextInt(3) // 生成一个0-2之间的随机数
            if (isRight && result == 0) {
                SoundPlayUtils.play(27)
            }
            if (isRight && result == 1) {
                SoundPlayUtils.play(28)
            }
            if (isRight && result == 2) {
                SoundPlayUtils.play(29)
            }
            if (!isRight && result == 0) {
                SoundPlayUtils.play(30)
            }
            if (!isRight && result == 1) {
                SoundPlayUtils.play(31)
            }
            if (!isRight && result == 2) {
                SoundPlayUtils.play(32)
            }
        }
    }


    private fun initOnClick() {

        // Inside these anko coroutine handlers, this is the handler's coroutine scope and it is
        // the clicked view.
        iv_wechat_friend_homework.onClick { shareSession(this, it) }
        iv_wechat_timeline_homework.onClick { shareTimeline(this, it) }
        iv_feed_back_homework.onClick { TeacherHomeWorkProblemActivityFeedbackClick(this@TeacherHomeWorkProblemActivity)(this, it) }
        //进入试下模式
        iv_homework_try_btn.onClick {
            logi("Teacher 进入试下模式")
            iv_homework_try_btn.setShow(false)
            iv_homework_finish_try_btn.setShow(true)
            rv_homework_hint_btn.setShow(false)
            tv_homework_move_back.setShow(true)
            tv_homework_move_forward.setShow(true)
            refreshViewByProblemData()
            logi("Teacher TRY_PLAY")
            problemView?.playStatus = 2
        }
        //结束试下模式
        iv_homework_finish_try_btn.onClick {
            logi("HomeWorkProblemActivity 结束试下模式")
            iv_homework_try_btn.setShow(true)
            iv_homework_finish_try_btn.setShow(false)
            rv_homework_hint_btn.setShow(true)
            tv_homework_move_back.setShow(false)
            tv_homework_move_forward.setShow(false)
            refreshViewByProblemData()
            problemView?.playStatus = 1
        }
        //试下标后退
        tv_homework_move_back.onClick {
            problemView?.backTryStep()
        }
        //试下标前进
        tv_homework_move_forward.onClick {
            problemView?.forwardTryStep()

        }
        //显示剩余提示次数
        rv_homework_hint.onClick {

            SoundPlayUtils.play(4)
            // Reads the count that updateHintTimesLeft last wrote, instead of reading it from
            // preferences again.
            val hintTimes = tv_homework_hint_left.text
            val refreshDialogLayout = inflate { R.layout.dialog_tips }
            val refreshDialog = refreshDialogLayout.showDialog(refreshDialogLayout.context.dip(600),refreshDialogLayout.context.dip(460)) {}

            refreshDialogLayout.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            refreshDialogLayout.findViewById<TextView>(R.id.tv_dialog_content).run {
                text = "非会员每日有5次提示机会\n今日还剩${hintTimes}次"
            }
            refreshDialogLayout.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                refreshDialog.dismiss()
            }
        }

        rv_homework_hint_btn.onClick(handler = HintButtonClick(this))

        iv_homework_shoucang_btn.onClick { toggleFavorite(this, it) }

        //各个方向的微调
        btn_homework_golden_top_arrows.onClick {
            problemView?.moveCurrentStayPos(1)
        }
        btn_homework_golden_bottom_arrows.onClick {
            problemView?.moveCurrentStayPos(2)
        }
        btn_homework_golden_left_arrows.onClick {
            problemView?.moveCurrentStayPos(3)
        }
        btn_homework_golden_right_arrows.onClick {
            problemView?.moveCurrentStayPos(4)
        }
        //确定下子
        btn_homework_sure_play.onClick {
            // Confirming makes the ProblemView play the pending move, which reports back through
            // onStonePlayed.
            problemView?.surePlay()
        }
    }
    //更新剩余提示次数
    fun updateHintTimesLeft(decreaseTimes:Int) {
        //判断是不是vip
        if (hasSpData("vipEndTime") && (getSpData("vipEndTime", 0L) - Date().time < 0)){
            rv_homework_hint_btn.setShow(true)
            if (hasSpData("hintTimesUsed")) {
                val hintTimesUsed = getSpData("hintTimesUsed", "")
                logi("updateHintTimesUsed $hintTimesUsed")
                // The stored value has the form "<prefix>_<count>": "x_5" with decreaseTimes 1
                // becomes "x_4", and the result never drops below 0.
                val split = hintTimesUsed.split("_")
                val newhintTimesUsed = split[1].toInt() - decreaseTimes
                val newTimes = if (newhintTimesUsed <= 0) {
                    0
                } else {
                    newhintTimesUsed
                }
                tv_homework_hint_left.text = "$newTimes"
                putSpData("hintTimesUsed",split[0]+"_"+newTimes)
            }else{
                // With no stored counter, the hint button stays hidden.
                rv_homework_hint_btn.setShow(false)
            }
        }else{
            rv_homework_hint.setShow(false)
        }
    }

    private fun completeCurrentProblem(isCurrentRight:Int,answerRightOrNot:String) {
        //提交正确或错误
        val answerRightOrNotNumber = if (isCurrentRight == 1) 1 else 2
        val request = load(ConnectApi::class.java).completeteachertask(problem?.teacherTaskCompleteId,homeworkData[currentProblemIndex].problemId,userInfo?.userId,answerRightOrNotNumber,answerRightOrNot,currentProblemIndex,userInfo?.token)
        call(request) {
        }
    }


    fun startPlay() {
        // Releases the previous player before creating a new one so that two players are never
        // live at once.
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        // The focus listener restarts, pauses or stops playback as focus changes; regaining focus
        // calls startPlay again, which rebuilds the player.
        if (audioFocusManager.requestTheAudioFocus(this,object : AudioFocusManager.AudioListener{
                    override fun start() {
                        startPlay()
                        logi("HomeWorkProblemActivity  onAudioFocusChange =========start======重新获取焦点====");
                    }

                    override fun pause() {
                        mp.pause()
                        logi("HomeWorkProblemActivity  onAudioFocusChange =========pause======暂停焦点====");
                    }

                    override fun stop() {
                        mp.stop()
                        logi("HomeWorkProblemActivity  onAudioFocusChange =========stop======停止焦点====");
                    }

                }) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            logi("HomeWorkProblemActivity  onAudioFocusChange =========start======第一次获取焦点====");
        }else{
            //等待重新获取焦点
            return
        }
        try {
            if (mp.isPlaying) {
                mp.stop();
                mp.release();
                mp = MediaPlayer.create(this, R.raw.app_music_bg2);
            }
            mp.start()
        } catch (e:java.lang.IllegalStateException) {
            e.printStackTrace();
        }
        mp.start()
        // When a track ends, playback restarts and looping is turned on; state errors from the
        // player are only printed.
        mp.setOnCompletionListener {
            try {
                mp.start();
                mp.setLooping(true);
            } catch (e: java.lang.IllegalStateException) {
                e.printStackTrace()
            }
        }
        // Returning false means no error handler claims the error.
        mp.setOnErrorListener { _, _, _ -> false }
    }

    /**
     * Gives up audio focus and stops and releases the player so that music does not keep playing
     * after the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (audioFocusManager!=null){
            audioFocusManager.releaseTheAudioFocus()
        }
        if (mp!=null){
            mp.stop()
            mp.release()
        }
    }
}
