/*
 * Shows one problem at a time from a server-side list and lets the user play it on a ProblemView.
 * Setup comes from a cached WrongproblemData that must exist before initView runs, and initData
 * then loads the first problem. onStonePlayed checks each move against the problem's answer lines
 * and reports the outcome. Reporting and moving through the list share problemData,
 * currentProblemNum and isOutOfList, and every load ends in refreshViewByProblemData, which
 * redraws the screen and resets the board. The activity also keeps the user level bar, the hint
 * counter and optional background music up to date.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.util.to2Double
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.model.WrongproblemData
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
import kotlinx.android.synthetic.main.activity_wrong_problem.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date
import java.util.Random

class WrongProblemActivity : BaseActivity(), ProblemSelectCallBack {

    /**
     * Launch data popped from Cache in initView; its problemId picks the first problem to load.
     */
    private var problemType: WrongproblemData? = null
    /**
     * Problem on screen; each load replaces it, and every refresh, answer check and completion
     * report reads it.
     */
    var problemData: Problem? = null
    internal var userInfo: UserBaseModel? = null
    /**
     * Set once the current problem has ended and been reported. getNextProblemAndRefresh then asks
     * with an index one lower and does not advance currentProblemNum.
     */
    private var isOutOfList = false
    /**
     * Cleared on every successful move to another problem.
     */
    var isThisFavorite = false
    /**
     * Position in the list sent to getnextwrongproblem; it starts at the launch data's
     * currentIndex.
     */
    private var currentProblemNum: Int = 0
    internal var problemView: ProblemView? = null
    /**
     * Replaced by startPlay and released in onDestroy.
     */
    private var mp: MediaPlayer = MediaPlayer()
    private var audioFocusManager: AudioFocusManager? = AudioFocusManager()

    override fun initView() {
        setContentView(R.layout.activity_wrong_problem)

        TextStyleUtil.setFont(this, tv_wrong_problem_title, true)
        //获取用户信息
        userInfo = UserBaseModel().reset(this)
        problemView = findViewById(R.id.gv_wrong_problem)
        // The caller must have put a WrongproblemData under this class-specific key, or the !!
        // throws and the screen cannot open.
        problemType = Cache.popContainsCache<WrongproblemData>("to${this::class.java.name}-data")!!
        currentProblemNum = problemType!!.currentIndex

        problemView?.setCallBack(this)
        userTopDanMessage()
        // A decrease of 0 only shows the stored remaining hint count without using any up.
        updateHintTimesLeft(0)

        if (FormatUtil.isPad(this)) {
            user_wrong_problem.visibility = View.GONE
            wrong_top.visibility = View.GONE
        }

        initSet()

        // Closing only finishes the activity. Nothing is reported for an unfinished problem.
        iv_wrong_problem_back.onClick {
            finish()
        }
        initOnClick()
    }

    override fun initData() {
        logi("WrongProblemActivity  ====>problemId${problemType?.problemId}  dan = ${BApplication.userDanMessage?.dan}")
        // The query sends the user's dan and level with the problem id, and the answer is drawn
        // only once it returns.
        load(ConnectApi::class.java)
                .queryprobleminfo(userInfo?.userId, problemType?.problemId, BApplication.userDanMessage?.dan, BApplication.userDanMessage?.level, userInfo?.token)
                .call {
                    problemData = it.data
                    refreshViewByProblemData()
                }
    }

    /**
     * Selecting a point swaps the bottom toolbar for the confirm bar so the move can be checked
     * with the arrow keys and placed with the sure button.
     */
    override fun onBoardSelect(currentStayPos: Position?) {
        lly_wrong_bottom.setShow(false)
        lly_wrong_sure_down.setShow(true)
    }

    /**
     * Answer lines are built from 4-character moves joined by one separator character. Characters
     * 2 and 3 of a move are turned into a board Position by GameUtil.getPositionFromLetter. A
     * right-line prefix gets the next move of that line played back. A matching wrong line also
     * gets its next move played back, and ends the problem as wrong when nothing follows that
     * move.
     */
    override fun onStonePlayed(answer: String) {
        lly_wrong_bottom.setShow(true)
        lly_wrong_sure_down.setShow(false)

        //判断回答是否是正确的
        logi("BreakthroughActivity: answer = ${answer}")
        val rightAnswer: String? = problemData?.rightAnswer
        // An empty or null wrongAnswer gives an empty list, so any move off the right line ends
        // the problem at once.
        val wrongAnswerList: MutableList<String> = if (problemData?.wrongAnswer == "" || problemData?.wrongAnswer == null) {
            mutableListOf<String>()
        } else {
            problemData?.wrongAnswer?.split("&")!!.toMutableList()
        }
        logi("BreakthroughActivity: $rightAnswer $wrongAnswerList")
        // Matching is a case-insensitive prefix test, so every move so far must follow the right
        // line. Only a match with the full line, ignoring case, ends the problem as solved.
        if (rightAnswer!!.startsWith(answer, true)) {
            logi("BreakthroughActivity   ----------回答正确--------->")
            if (rightAnswer.equals(answer, true)) {
                logi("BreakthroughActivity   ----------本题结束--------->")
                isOutOfList = true
                completeProblem(1, 1, answer)
                showTrainResultDialog(1)
            } else {
                logi("BreakthroughActivity   ----------回答正确 还未结束--------->")
                // The step from answer.length + 1 skips the separator. Example: a 4-character
                // answer against a 14-character line gives the 9 characters from index 5. Their
                // first 4 are the reply move, and characters 2 and 3 of that move hold its
                // coordinates.
                val answer = rightAnswer.substring(answer.length + 1, rightAnswer.length)
                val answer1 = answer.substring(0, 4)
                val indexStr = answer1.substring(2, 4)
                val pos = GameUtil.getPositionFromLetter(indexStr)
                logi("BreakthroughActivity $answer1 ${pos.x} ${pos.y}")
                // The reply is placed for the side returned by currentPlaySide, with 1 as the last
                // argument.
                if (pos != null) problemView?.playAStoneOnBoard(pos, problemView!!.currentPlaySide, 1)
            }
        } else {
            logi("BreakthroughActivity   ----------回答错误--------->")
            var num = 0
            // The first wrong line that starts with the answer, ignoring case, decides the result,
            // and break stops the search there.
            for (wrong in wrongAnswerList) {
                if (wrong.startsWith(answer, true)) {
                    logi("BreakthroughActivity   ----------命中错误答案---------> ${wrong} ${wrong.length} ${answer.length}")
                    // An exact, case-sensitive match with a wrong line plays nothing and does not
                    // end the problem. It still counts as a hit, so the no-match ending below is
                    // skipped.
                    if (wrong == answer) logi("BreakthroughActivity   ERROR: because all wronganswer length are even number")
                    else {
                        logi("BreakthroughActivity   ----------回答错误 电脑自动摆子--------->")
                        val rest = wrong.substring(answer.length + 1, wrong.length)
                        val answer1 = rest.substring(0, 4)
                        val indexStr = answer1.substring(2, 4)
                        val pos = GameUtil.getPositionFromLetter(indexStr)
                        problemView?.playAStoneOnBoard(pos, problemView!!.currentPlaySide, 1)

                        // The plus 5 means one separator and one 4-character move. Example: answer
                        // length 4 and wrong length 9 mean the reply just played was the last
                        // move, so the problem ends as wrong.
                        if (wrong.length == (answer.length + 5)) {
                            logi("BreakthroughActivity   ----------回答错误 结束--------->")
                            isOutOfList = true
                            completeProblem(1, 0, answer)
                            showTrainResultDialog(0)
                        }
                    }
                    num = 1
                    break
                }
            }
            // No line matched at all, so the problem ends as wrong straight away.
            if (num == 0) {
                logi("BreakthroughActivity   ----------未命中任何正确或者错误答案 结束--------->")
                isOutOfList = true
                completeProblem(1, 0, answer)
                showTrainResultDialog(0)
            }
        }
    }


    private fun initOnClick() {
        //微信好友分享
        iv_wechat_friend_wrong_problem.onClick { ShareProblemImageAction(this@WrongProblemActivity, 0)(this, it) }

        //微信朋友圈分享
        iv_wechat_timeline_wrong_problem.onClick { WrongShareTimelineAction(this@WrongProblemActivity, 0)(this, it) }

        //题目反馈
        iv_feed_back_wrong_problem.onClick { InitOnClick(this@WrongProblemActivity)(this) }

        //上一题
        lly_wrong_problem_pre_problem.onClick {
            getPreProblemAndRefresh()
        }

        //下一题
        lly_wrong_problem_next_problem.onClick {
            getNextProblemAndRefresh()
        }

        //进入试下
        iv_wrong_problem_try_btn.onClick {
            logi("wrong_problemProblemActivity 进入试下模式")
            iv_wrong_problem_try_btn.setShow(false)
            iv_wrong_problem_finish_try_btn.setShow(true)
            rv_wrong_problem_hint_btn.setShow(false)
            tv_wrong_problem_move_back.setShow(true)
            tv_wrong_problem_move_forward.setShow(true)
            iv_wrong_problem_redo.setShow(false)
            refreshViewByProblemData()
            problemView?.playStatus = 2
        }

        //结束试下
        iv_wrong_problem_finish_try_btn.onClick {
            logi("wrong_problemProblemActivity 结束试下模式")
            iv_wrong_problem_try_btn.setShow(true)
            iv_wrong_problem_finish_try_btn.setShow(false)
            rv_wrong_problem_hint_btn.setShow(true)
            tv_wrong_problem_move_back.setShow(false)
            tv_wrong_problem_move_forward.setShow(false)
            iv_wrong_problem_redo.setShow(true)
            refreshViewByProblemData()
            problemView?.playStatus = 1
        }

        //重做
        iv_wrong_problem_redo.onClick {
            logi("classifyProblemActivity 重做")
            refreshViewByProblemData()
        }

        //上一步
        tv_wrong_problem_move_back.onClick {
            problemView?.backTryStep()
        }

        //下一步
        tv_wrong_problem_move_forward.onClick {
            problemView?.forwardTryStep()
        }

        //答疑
        rv_wrong_hint.onClick {
            SoundPlayUtils.play(4)
            // The count shown in the dialog is copied from the hint counter text kept by
            // updateHintTimesLeft.
            val times = tv_wrong_hint_left.text
            inflate { R.layout.dialog_common }.apply {
                val dialog = showDialog(dip(600), dip(460)) { }
                val btn_dialog_cancel: Button = findViewById(R.id.btn_dialog_cancel)
                btn_dialog_cancel.setShow(false)
                val tv_dialog_content: TextView = findViewById(R.id.tv_dialog_content)
                tv_dialog_content.text = "非会员每日有5次提示机会\n今日还剩${times}次"
                val btn_dialog_sure: Button = findViewById(R.id.btn_dialog_sure)
                btn_dialog_sure.onClick {
                    dialog.dismiss()
                }
            }
        }

        //答疑
        rv_wrong_problem_hint_btn.onClick { with(HintClickHandler(this@WrongProblemActivity)) { invoke(it) } }

        //收藏
        iv_wrong_shoucang_btn.onClick { with(FavoriteClickHandler(this@WrongProblemActivity)) { invoke(it) } }

        //调整图标
        btn_wrong_golden_top_arrows.onClick {
            problemView?.moveCurrentStayPos(1)
        }
        btn_wrong_golden_bottom_arrows.onClick {
            problemView?.moveCurrentStayPos(2)
        }
        btn_wrong_golden_left_arrows.onClick {
            problemView?.moveCurrentStayPos(3)
        }
        btn_wrong_golden_right_arrows.onClick {
            problemView?.moveCurrentStayPos(4)
        }

        //落子
        btn_wrong_sure_play.onClick {
            problemView?.surePlay()
        }
    }


    /**   下一题 */
    fun getNextProblemAndRefresh() {
        logi("getNextProblemAndRefresh breakthrough  currentProblemNum: $currentProblemNum ${isOutOfList}")
        // Example: with currentProblemNum 5, a finished problem sends 4 and the index stays 5. An
        // unfinished one sends 5 and the index becomes 6 on success.
        val docketNum = if (isOutOfList) {
            currentProblemNum - 1
        } else {
            currentProblemNum
        }
        load(ConnectApi::class.java)
                .getnextwrongproblem(userInfo?.userId, docketNum, 1, userInfo?.token)
                .call {
                    // A null result leaves all state unchanged and only shows a toast.
                    if (it.data == null) {
                        toast("当前已是最后一题")
                        return@call
                    }
                    // isOutOfList is read before it is cleared, so the index advances only when
                    // the current problem was not finished.
                    if (!isOutOfList) currentProblemNum++
                    isOutOfList = false
                    isThisFavorite = false
                    problemData = it.data
                    refreshViewByProblemData()
                }
    }

    /**   上一题 */
    private fun getPreProblemAndRefresh() {

        // Direction -1 asks for the problem before currentProblemNum, which drops by one only when
        // a problem comes back. isOutOfList is not used here.
        load(ConnectApi::class.java)
                .getnextwrongproblem(userInfo?.userId, currentProblemNum, -1, userInfo?.token)
                .call {
                    if (it.data == null) {
                        toast("当前已是第一题")
                        return@call
                    }
                    currentProblemNum--
                    isOutOfList = false
                    isThisFavorite = false
                    problemData = it.data
                    refreshViewByProblemData()
                }
    }

    fun refreshViewByProblemData() {
        if (problemData == null) return
        tv_wrong_problem_title.text = "本题编号: ${problemData?.problemId}"
        tv_wrong_problem_subject.text = problemData?.title
        tv_wrong_problem_hint.text = problemData?.hint
        // Nothing is refreshed until problemData has been loaded.
        tv_wrong_problem_dan.text = "难度: ${VerdictDanUtil.verdictDan(problemData!!.dan)}"
        // With no attempts recorded the rate is shown as 100%, which also avoids dividing by zero.
        // Example: 3 right and 1 wrong give 3 / 4 * 100 = 75, passed through to2Double.
        if (problemData!!.rightCount + problemData!!.wrongCount == 0) {
            tv_wrong_problem_accuracy.text = "正确率: 100%"
        } else {
            tv_wrong_problem_accuracy.text = "正确率: ${to2Double(problemData!!.rightCount.toFloat() / (problemData!!.rightCount + problemData!!.wrongCount) * 100)}%"
        }
        // Resetting the board here is what makes redo, retry after a wrong answer and switching
        // try mode start from the initial position.
        problemView?.initGameParam(problemData)
        // A title containing this keyword opens a notice dialog on every refresh of that problem,
        // including redo and retry.
        if (problemData!!.title?.contains("定式") == true) {
            inflate { R.layout.dialog_common }.apply {
                val dialog = showDialog(dip(600), dip(460)) { }
                val btn_dialog_cancel: Button = findViewById(R.id.btn_dialog_cancel)
                btn_dialog_cancel.setShow(false)
                val tv_dialog_content: TextView = findViewById(R.id.tv_dialog_content)
                tv_dialog_content.text = "本题是定式题，仅电脑端支持。\n您可登录电脑端\nboard.example"
                val btn_dialog_sure: Button = findViewById(R.id.btn_dialog_sure)
                btn_dialog_sure.onClick {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * The hint counter is handled only when vipEndTime is stored and already in the past.
     * Otherwise rv_wrong_hint is hidden. The stored hintTimesUsed must look like
     * "<prefix>_<count>". Example: "a_5" with decreaseCnt 2 shows 3 and stores "a_3". The count
     * never goes below 0, and the prefix is written back unchanged. If hintTimesUsed is missing,
     * the hint button is hidden.
     */
    fun updateHintTimesLeft(decreaseCnt: Int) {
        if (hasSpData("vipEndTime") && (getSpData("vipEndTime", 0L) - Date().time) < 0) {
            rv_wrong_problem_hint_btn.setShow(true)
            if (hasSpData("hintTimesUsed")) {
                val hintTimesUsed = getSpData("hintTimesUsed", "") as String
                logi("updateHintTimesUsed ${hintTimesUsed}")
                var times = (hintTimesUsed.split("_"))[1].toInt() - decreaseCnt
                if (times <= 0) times = 0
                tv_wrong_hint_left.text = times.toString()
                putSpData("hintTimesUsed", (hintTimesUsed.split("_"))[0] + "_" + times)
            } else {
                rv_wrong_problem_hint_btn.setShow(false)
            }
        } else {
            rv_wrong_hint.setShow(false)
        }
    }

    /**
     * Every call here passes type 1. The response is only logged, so a failed report leaves the
     * screen unchanged.
     */
    private fun completeProblem(type: Int, isRight: Int, stepStr: String) {
        load(ConnectApi::class.java)
                .trainCompleteProblem(problemData?.problemId?.toLong(), userInfo?.userId, type, isRight, stepStr, userInfo?.token)
                .call {
                    it.logi("BreakthroughActivity breakthrough  completeProblem ${problemData.toString()}")
                }
    }

    /**
     * Clearing currentStayPos removes the selection marker before the dialog covers the board.
     */
    private fun showTrainResultDialog(isRight: Int) {
        //隐藏普通选子
        problemView?.currentStayPos = null

        inflate { R.layout.dialog_answer }.apply {
            val dialog = showDialog(dip(679), dip(650)) { }

            val btn_dialog_answer_close: ImageView = findViewById(R.id.btn_dialog_answer_close)
            btn_dialog_answer_close.onClick {
                dialog.dismiss()
            }

            val share_wx_friend_problem: LinearLayout = findViewById(R.id.share_wx_friend_problem)
            share_wx_friend_problem.onClick { ShareProblemImageAction(this@WrongProblemActivity, isRight)(this, it) }

            val share_wx_timeline_problem: LinearLayout = findViewById(R.id.share_wx_timeline_problem)
            share_wx_timeline_problem.onClick { WrongShareTimelineAction(this@WrongProblemActivity, isRight)(this, it) }

            // A right answer's sure button dismisses the dialog and loads the next problem. A
            // wrong answer's sure button dismisses it and redraws the same problem for another
            // try. Any other value only sets up the close and share buttons.
            when (isRight) {
                1 -> {
                    //播放声音
                    playProblemFinishSound(true)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_right)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                    val btn_dialog_answer_sure: Button = findViewById(R.id.btn_dialog_answer_sure)
                    btn_dialog_answer_sure.onClick {
                        dialog.dismiss()
                        getNextProblemAndRefresh()
                    }
                }
                0 -> {
                    //播放声音
                    playProblemFinishSound(false)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_wrong)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.think)
                    val btn_dialog_answer_sure: Button = findViewById(R.id.btn_dialog_answer_sure)
                    btn_dialog_answer_sure.onClick {
                        dialog.dismiss()
                        refreshViewByProblemData()
                    }
                }
                else -> {
                }
            }
            // The dialog cannot be dismissed by back or an outside touch, so it closes only
            // through its buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
    }

    /**
     * Sounds play when the switch was never stored or is stored as true. A random number from 0 to
     * 2 picks one of three sound ids for a right answer and one of three for a wrong answer.
     */
    private fun playProblemFinishSound(isRight: Boolean) {
        if (!hasSpData("isDownGameMusicSwitch") || (getSpData("isDownGameMusicSwitch", false) as Boolean)) {
            val randomNum = Random().nextInt(3)
            if (isRight && randomNum == 0) SoundPlayUtils.play(27)
            if (isRight && randomNum == 1) SoundPlayUtils.play(28)
            if (isRight && randomNum == 2) SoundPlayUtils.play(29)
            if (!isRight && randomNum == 0) SoundPlayUtils.play(30)
            if (!isRight && randomNum == 1) SoundPlayUtils.play(31)
            if (!isRight && randomNum == 2) SoundPlayUtils.play(32)
        }
    }

    /**
     * Fills the user bar from BApplication.userDanMessage. A null value makes a !! throw, and the
     * catch block only logs the exception, so fields not yet set keep their layout defaults.
     */
    fun userTopDanMessage() {
        val user_wrong_problem = user_wrong_problem
        try {
            user_wrong_problem.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_user_top_level), "${BApplication.userDanMessage?.level}")
            // The progress fraction from VerdictDanUtil.expToProgress is scaled by 100 and
            // truncated to an int. Example: 0.456 becomes 45.
            user_wrong_problem?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
            user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
            user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_user_top_honor_point), "${BApplication.userDanMessage?.honorPoint}")
            user_wrong_problem?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
        } catch (e: Exception) {
            user_wrong_problem.logi("StudyView  ===> e : =$e")
        }
    }

    /**
     * Handles UserDanMessageData events. Dan, progress and relative progress come from the event
     * data, but the level, game record and honor point text come from BApplication.userDanMessage.
     * Game record and honor point are rewritten only when the event has a non-empty record or a
     * non-zero point value.
     */
    @Subscribe
    fun onUserWrongProblemChange(data: UserDanMessageData) {
        val user_wrong_problem = user_wrong_problem
        try {
            val hadDan = data.dan
            val hadExp = data.exp
            val hadLevel = data.level
            user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_user_top_level), "${BApplication.userDanMessage?.level}")
            user_wrong_problem?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
            user_wrong_problem?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level, data.exp)
            if (data.gameRecord != "") {
                user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }
            if (data.honorPoint != 0) {
                user_wrong_problem?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, user_wrong_problem.findViewById<TextView>(R.id.tv_user_top_honor_point), "${BApplication.userDanMessage?.honorPoint}")
            }
        } catch (e: Exception) {
            user_wrong_problem.logi("StudyView  ===> e : =$e")
        }

    }

    /**
     * Board ids 100001 to 100005 each pick a matching background and stone drawable set. Any other
     * id keeps the view's own drawables.
     */
    private fun initSet() {
        val gameBoardModel = GameBoardModel().reset(this)
        logi("WrongProblemActivity   boardStyle: = ${gameBoardModel.gameBoardId}")
        when (gameBoardModel.gameBoardId) {
            100001 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_1, R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            100002 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_2, R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            100003 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_3, R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            100004 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_4, R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            100005 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_5, R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
            else -> {
            }
        }
        // Helper coordinates default to on when the setting was never saved. Helper play defaults
        // to off.
        problemView?.isHelperCoord = !hasSpData("isShowHelperCoord") || getSpData("isShowHelperCoord", false) as Boolean
        problemView?.isHelperPlay = hasSpData("isProblemHelperPlay") && getSpData("isProblemHelperPlay", false) as Boolean
        // Background music starts only if the switch was saved and is true.
        if (hasSpData("isBgMusicSwitch")) {
            if (getSpData("isBgMusicSwitch", false) as Boolean) startPlay()
        }
    }

    /**
     * Audio focus is released before the player is stopped and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        //停止播放,释放音频焦点
        if (audioFocusManager != null) {
            audioFocusManager!!.releaseTheAudioFocus()
        }
        mp.stop()
        mp.release()
    }

    /**
     * Releases the current player and creates a fresh one before asking for audio focus. Music
     * starts only when requestTheAudioFocus returns 1. When focus comes back, the listener's start
     * callback calls startPlay again, which rebuilds the player. Pause and stop act on whichever
     * player mp holds at that time.
     */
    fun startPlay() {
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        if (audioFocusManager != null && audioFocusManager!!.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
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
                }) == 1) {
            logi("BreakthroughActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                // A fresh player from MediaPlayer.create is not playing yet, so this check only
                // matters if mp already holds a playing player. IllegalStateException is caught
                // and printed so a failed start does not crash the activity.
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
            // Looping is switched on only after the first full play-through ends, and the
            // completion listener restarts playback at that point.
            mp.setOnCompletionListener {
                try {
                    mp.start()
                    mp.isLooping = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            // Returning false means MediaPlayer also calls the completion listener after an error,
            // and that listener tries to start playback again.
            mp.setOnErrorListener { _, _, _ -> false }
        }
    }

}
