/*
 * Runs one go (weiqi) training problem screen: it loads a problem, draws it on a ProblemView and
 * judges each move line the view reports back through ProblemSelectCallBack. Judging compares the
 * played line with the problem's right answer and its "&"-separated wrong branches, plays the
 * computer's reply on the board, then submits the result and shows a result dialog. Next and
 * previous buttons ask the server for a neighbouring problem, either from a grading list (skipType
 * 1) or a knowledge-point list (skipType 2), and keep currentProblemNum and isOutOfList in step
 * with that list. Board skin, helper options, background music, the hint counter and the user's
 * dan bar come from shared preferences and BApplication.userDanMessage. refreshViewByproblemData
 * needs problemData, so it only runs once a server reply has set it.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.media.AudioManager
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
import com.renlalix.base_lib.event.sendEvent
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
import com.selnorio.peiqiandroid.model.ProblemTypeData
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
import kotlinx.android.synthetic.main.activity_classify_type_problem.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date
import java.util.Random
import android.content.Intent
import android.support.v7.app.AppCompatDialog
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref






/**
 * Layout, cached ProblemTypeData and user info are set up in initView; initData then fetches the
 * first problem. Every later redraw goes through refreshViewByproblemData.
 */
class ClassifyTypeProblemActivity : BaseActivity(), ProblemSelectCallBack {

    /**
     * Replaced by a new instance in startPlay; onDestroy stops and releases whichever instance is
     * current.
     */
    private var mp = MediaPlayer()//MediaPlayer,用来播放背景音乐，并且设置监听播放完毕接口
    private var audioFocusManager = AudioFocusManager()

    var problemView: ProblemView? = null
    var problemData: Problem? = null

    var userInfo: UserBaseModel? = null

    /**
     * Reset to false whenever another problem is loaded; read and changed only by code outside
     * this class.
     */
    var isThisFavorite: Boolean = false //本题是否被收藏

    private var problemType: ProblemTypeData? = null
    /**
     * Index of the shown problem in the server list, sent with next and previous requests; it
     * starts from problemType.currentIndex.
     */
    private var currentProblemNum = 0//当前题号
    /**
     * Set when a finished problem is in a grading list with skipType 1 and gradingType -1;
     * getNextProblemAndRefresh then asks from one index lower and does not advance the index.
     */
    private var isOutOfList = false
    override fun initView() {
        setContentView(R.layout.activity_classify_type_problem)
        problemView = gv_classify
        // The caller stores the ProblemTypeData under a key built from this class name; it can be
        // null, and every later use checks for that.
        problemType = Cache.popContainsCache("to${this.javaClass.name}-data") as ProblemTypeData?
        userInfo = UserBaseModel().reset(this)
        TextStyleUtil.setFont(this, tv_classify_title, true)

        userTopDanMessage()

        // With a decrease of 0 this only shows the stored hint count and hides the hint views for
        // users who don't qualify.
        updateHintTimesLeft(0)
        // On a pad the user bar and the top bar are hidden.
        if (FormatUtil.isPad(this)) {
            user_clasify_type_problem.visibility = View.GONE
            classify_top.visibility = View.GONE
        }
        initSet()

        problemView?.setCallBack(this)


        iv_classify_back.onClick {
            // Going back from a grading list sends an event so the unsolved-problems page reloads;
            // onBackPressed does the same.
            if (problemType != null && problemType!!.skipType === 1) {
                sendEvent("刷新未做页面")
            }
            finish()
        }

        initOnClick()

        // The start index is copied only when problemType exists; otherwise the index stays 0.
        if (problemType != null) {
            currentProblemNum = problemType?.currentIndex!!
        }
    }

    override fun initData() {
        // Sends the user id, the problem id, the user's dan and level, and the token; the reply
        // replaces problemData and redraws the board.
        load(ConnectApi::class.java).queryprobleminfo(
                userInfo?.userId,
                problemType?.problemId,
                BApplication.userDanMessage?.dan,
                BApplication.userDanMessage?.level, userInfo?.token)
                .call { model ->
                    this@ClassifyTypeProblemActivity.problemData = model.data
                    refreshViewByproblemData()
                }
    }

    /**
     * The view reports a chosen point that is not yet played, so the arrow panel gives way to the
     * confirm-play panel.
     */
    override fun onBoardSelect(currentStayPos: Position?) {
        lly_classify_type_bottom.setShow(false)
        lly_classify_type_sure_down.setShow(true)

    }

    /**
     * The answer is matched as a prefix of whole answer lines, so it holds every move played so
     * far in this problem, not just the last one.
     */
    override fun onStonePlayed(answer: String) {
        lly_classify_type_bottom.setShow(true)
        lly_classify_type_sure_down.setShow(false)

        logi("ClassifyTypeProblemActivity: answer = ${answer}")
        val rightAnswer = problemData?.rightAnswer
        //错误答案以"&"分隔成多个分支
        val wrongAnswer = if (problemData?.wrongAnswer == "") arrayListOf<String>() else if (problemData?.wrongAnswer == null) arrayListOf<String>() else problemData?.wrongAnswer?.split("&")!!.toMutableList()
        logi("ClassifyTypeProblemActivity: ${rightAnswer} ${wrongAnswer.toString()}")
        // Case is ignored, and an answer that is a prefix of the right line counts as correct so
        // far.
        if (rightAnswer!!.startsWith(answer, true)) {
            logi("ClassifyTypeProblemActivity   ----------回答正确--------->")
            if (rightAnswer.equals(answer, true)) {
                logi("ClassifyTypeProblemActivity   ----------本题结束--------->")
                // Only grading lists with gradingType -1 mark the problem as leaving the list,
                // which shifts the next-problem request.
                if ((problemType != null && problemType!!.skipType === 1) && (problemType != null && problemType!!.gradingType === -1)) {
                    isOutOfList = true;
                }
                // Reported as type 1 and right (1), with the answer line as played.
                completeProblem(1, 1, answer)
                showTrainResultDialog(1)
            } else {
                logi("ClassifyTypeProblemActivity   ----------回答正确 还未结束--------->")
                //取出紧跟在已下着法之后的一步，坐标为其第3、4个字符
                val nextStep = rightAnswer.substring(answer.length + 1, rightAnswer.length)
                val nextStepStr=nextStep.substring(0, 4)
                val nextPos = GameUtil.getPositionFromLetter(nextStepStr.substring(2, 4))
                logi("ClassifyTypeProblemActivity ${nextStepStr} ${nextPos.x} ${nextPos.y}")
                // The reply is played for the side the view holds as currentPlaySide, and the user
                // then plays the next move of the line.
                if (nextPos != null) problemView?.playAStoneOnBoard(nextPos, problemView!!.currentPlaySide, 1)
            }
        } else {
            logi("ClassifyTypeProblemActivity   ----------回答错误--------->")
            // The first wrong branch that starts with the answer decides the reply; later branches
            // are not checked.
            for (value in wrongAnswer) {
                if (value.startsWith(answer, true)) {
                    logi("ClassifyTypeProblemActivity   ----------命中错误答案---------> ${value} ${value.length} ${answer.length}")
                    // An answer that equals a whole wrong branch returns here without playing a
                    // stone or submitting a result.
                    if (value == answer) {
                        logi("ClassifyTypeProblemActivity   ERROR: because all wrong answer length are even number")
                        return
                    }
                    logi("ClassifyTypeProblemActivity   ----------回答错误 电脑自动摆子--------->")
                    // Same slicing as for the right line: skip the played moves and one separator,
                    // take 4 characters, use the last two as the coordinate.
                    val nextStep = value.substring(answer.length + 1, value.length)
                    val nextStepStr=nextStep.substring(0, 4)
                    val nextPos = GameUtil.getPositionFromLetter(nextStepStr.substring(2, 4))
                    logi("ClassifyTypeProblemActivity   nextStepStr: $nextStepStr nextPos: $nextPos")
                    problemView?.playAStoneOnBoard(nextPos, problemView!!.currentPlaySide, 1)
                    // Length answer + 5 means the reply just played is the branch's last move. For
                    // a 4-character answer and a 9-character branch the problem ends as wrong; a
                    // longer branch waits for the user's next move.
                    if (value.length == answer.length + 5) {
                        logi("ClassifyTypeProblemActivity   ----------回答错误 结束--------->")
                        if ((problemType != null && problemType!!.skipType === 1) && (problemType != null && problemType!!.gradingType === -1)) {
                            isOutOfList = true
                        }
                        // Unlike the other submits, this one sends the whole wrong branch, which
                        // now includes the computer's reply.
                        completeProblem(1, 0, value)
                        showTrainResultDialog(0)
                    }
                    return
                }
            }

            // Neither the right line nor any wrong branch starts with this answer, so the problem
            // ends at once as wrong.
            logi("ClassifyTypeProblemActivity   ----------未命中任何正确或者错误答案 结束--------->")
            if ((problemType != null && problemType!!.skipType === 1) && (problemType != null && problemType!!.gradingType === -1)) {
                isOutOfList = true
            }
            completeProblem(1, 0, answer)
            showTrainResultDialog(0)
        }
    }


    private fun initOnClick() {


        this.iv_wechat_friend_classify.onClick {
            // Both share icons check the stored VIP end time first, so non-VIP users, including
            // share taps that the result dialog passes on, get the buy-VIP dialog.
            if (!UserInfoUtil.isVipMember(this@ClassifyTypeProblemActivity)) {
                showBuyVipDialog()
            } else {
                // The branch runs the handler's extension function on the coroutine scope that
                // onClick provides.
                InitOnClickHandler().run { handleSingleClick(it) }
            }
        }

        this.iv_wechat_timeline_classify.onClick {
            if (!UserInfoUtil.isVipMember(this@ClassifyTypeProblemActivity)) {
                showBuyVipDialog()
            } else {
                onShareClick(this, it!!)
            }
        }

        this.iv_feed_back_classify.onClick {
            InitOnClick3(this@ClassifyTypeProblemActivity).run { onInvoke(it) }
        }

        lly_classify_pre_problem.onClick {
            getPreProblemAndRefresh()
        }

        lly_classify_next_problem.onClick {
            getNextProblemAndRefresh()
        }

        // Try mode hides the hint, redo and try buttons, shows step back and forward, redraws the
        // problem, and then sets playStatus 2 on the view.
        iv_classify_try_btn.onClick {
            logi("classifyProblemActivity 进入试下模式")

            iv_classify_try_btn.setShow(false)
            rv_classify_hint_btn.setShow(false)
            iv_classify_redo.setShow(false)

            iv_classify_finish_try_btn.setShow(true)
            tv_classify_move_back.setShow(true)
            tv_classify_move_forward.setShow(true)

            refreshViewByproblemData()
            problemView?.playStatus = 2
        }

        // Leaving try mode reverses the button swap, redraws the problem to drop the tried moves,
        // and sets playStatus back to 1.
        iv_classify_finish_try_btn.onClick {
            logi("classifyProblemActivity 结束试下模式")

            iv_classify_try_btn.setShow(true)
            rv_classify_hint_btn.setShow(true)
            iv_classify_redo.setShow(true)

            iv_classify_finish_try_btn.setShow(false)
            tv_classify_move_back.setShow(false)
            tv_classify_move_forward.setShow(false)

            refreshViewByproblemData()
            problemView?.playStatus = 1
        }

        tv_classify_move_back.onClick {
            problemView?.backTryStep()
        }

        tv_classify_move_forward.onClick {
            problemView?.forwardTryStep()
        }

        // Redo only redraws from problemData; the problem is not fetched again and no result is
        // sent.
        iv_classify_redo.onClick {
            logi("classifyProblemActivity 重做")
            refreshViewByproblemData()
        }

        rv_classify_hint.onClick {
            SoundPlayUtils.play(4)
            // The count shown in the dialog is whatever updateHintTimesLeft last wrote into the
            // label.
            var curHintTimesLeft = tv_classify_hint_left.text
            inflate { R.layout.dialog_common }.apply {
                var dialog = showDialog(dip(600), dip(460)) { }
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).text = "非会员每日有5次提示机会\n今日还剩${curHintTimesLeft}次"
                findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    dialog.dismiss()
                }
            }
        }

        rv_classify_hint_btn.onClick { onHintClick(this, it!!) }
        iv_classify_shoucang_btn.onClick { onFavoriteClick(this, it!!) }

        // The four arrows call moveCurrentStayPos with 1 to 4 for up, down, left and right;
        // btn_classify_type_sure_play then confirms the point.
        btn_classify_type_golden_top_arrows.onClick {
            problemView?.moveCurrentStayPos(1)
        }

        btn_classify_type_golden_bottom_arrows.onClick {
            problemView?.moveCurrentStayPos(2)
        }

        btn_classify_type_golden_left_arrows.onClick {
            problemView?.moveCurrentStayPos(3)
        }

        btn_classify_type_golden_right_arrows.onClick {
            problemView?.moveCurrentStayPos(4)
        }

        btn_classify_type_sure_play.onClick {
            problemView?.surePlay()
        }
    }

    /**
     * A successful request first advances currentProblemNum, unless isOutOfList is set, then
     * clears isOutOfList and isThisFavorite and redraws. A null reply shows a last-problem toast
     * and changes nothing.
     */
    internal fun getNextProblemAndRefresh() {
        logi("getNextProblemAndRefresh currentProblemNum: ${currentProblemNum} ${isOutOfList}")
        // This local copy shadows the field, so the lowered value is only sent to the server.
        // Example: at index 5 with the solved problem out of the list, the request carries 4 and
        // the field stays 5.
        var currentProblemNum = currentProblemNum
        if (isOutOfList) {
            currentProblemNum--
        }
        // A skipType other than 1 or 2, or a null problemType, sends no request, so the button
        // does nothing.
        if (problemType?.skipType == 1) {
            logi("分级题目列表===》下一题dan = ${problemType?.dan} = type = ${problemType?.type} ,gradingType = ${problemType?.gradingType}")
            load(ConnectApi::class.java).querynextproblemv2(
                    userInfo?.userId,
                    problemType?.dan,
                    problemType?.type,
                    problemType?.gradingType,
                    currentProblemNum,
                    1,
                    userInfo?.token)
                    .call { model ->
                        if (model.data == null) {
                            toast("当前已是最后一题")
                            return@call
                        }
                        if (!isOutOfList) {
                            this@ClassifyTypeProblemActivity.currentProblemNum++
                        }
                        isOutOfList = false
                        isThisFavorite = false
                        this@ClassifyTypeProblemActivity.problemData = model.data
                        refreshViewByproblemData()

                    }

        } else if (problemType?.skipType == 2) {
            logi("分类题目列表===》下一题knowledgePoint = ${problemType?.knowledgePoint} = type = ${problemType?.gradeType}")
            load(ConnectApi::class.java).querynextknowledgeproblem(
                    userInfo?.userId,
                    problemType?.knowledgePoint,
                    problemType?.gradeType,
                    currentProblemNum,
                    1, userInfo?.token)
                    .call { model ->
                        if (model.data == null) {
                            toast("当前已是最后一题")
                            return@call
                        }
                        if (!isOutOfList) {
                            this@ClassifyTypeProblemActivity.currentProblemNum++
                        }
                        isOutOfList = false
                        isThisFavorite = false
                        this@ClassifyTypeProblemActivity.problemData = model.data
                        refreshViewByproblemData()

                    }
        }
    }


    /**
     * Mirrors getNextProblemAndRefresh with direction -1. It always lowers currentProblemNum by
     * one on success and ignores isOutOfList; a null reply shows a first-problem toast.
     */
    private fun getPreProblemAndRefresh() {
        if (problemType?.skipType == 1) {
            logi("分级题目列表===》上一题dan = ${problemType?.dan} = type = ${problemType?.type} ,gradingType = ${problemType?.gradingType}")
            load(ConnectApi::class.java).querynextproblemv2(
                    userInfo?.userId,
                    problemType?.dan,
                    problemType?.type,
                    problemType?.gradingType,
                    currentProblemNum,
                    -1,
                    userInfo?.token)
                    .call { model ->
                        if (model.data == null) {
                            toast("当前已是第一题")
                            return@call
                        }
                        this@ClassifyTypeProblemActivity.currentProblemNum--
                        isThisFavorite = false
                        this@ClassifyTypeProblemActivity.problemData = model.data
                        refreshViewByproblemData()
                    }

        } else if (problemType?.skipType == 2) {
            logi("分类题目列表===》上一题knowledgePoint = ${problemType?.knowledgePoint} = type = ${problemType?.gradeType}")
            load(ConnectApi::class.java).querynextknowledgeproblem(
                    userInfo?.userId,
                    problemType?.knowledgePoint,
                    problemType?.gradeType,
                    currentProblemNum,
                    -1,
                    userInfo?.token)
                    .call { model ->
                        if (model.data == null) {
                            toast("当前已是第一题")
                            return@call
                        }
                        this@ClassifyTypeProblemActivity.currentProblemNum--
                        isThisFavorite = false
                        this@ClassifyTypeProblemActivity.problemData = model.data
                        refreshViewByproblemData()
                    }
        }
    }

    /**
     * Needs a non-null problemData, since the dan and the counts are read with !!; initGameParam
     * resets the board to the problem's start.
     */
    internal fun refreshViewByproblemData() {
        tv_classify_title.text = "本题编号: ${problemData?.problemId.toString()}"
        tv_classify_subject.text = problemData?.title
        tv_classify_hint.text = problemData?.hint
        tv_classify_dan.text = "难度: ${VerdictDanUtil.verdictDan(problemData!!.dan)}"
        // With no attempts recorded the accuracy shows as 100%. Otherwise it is right / (right +
        // wrong) * 100; for example 3 right and 1 wrong give 75, formatted by to2Double.
        if (problemData!!.rightCount + problemData!!.wrongCount == 0) {
            tv_classify_accuracy.text = "正确率: 100%"
        } else {
            tv_classify_accuracy.text = "正确率: ${(problemData!!.rightCount.toFloat() / (problemData!!.rightCount + problemData!!.wrongCount) * 100).to2Double()}%"
        }
        problemView?.initGameParam(problemData)

        // Any title containing "定式" also opens a one-button notice that this kind of problem only
        // works on the desktop client.
        if (problemData!!.title.contains("定式")) {
            inflate { R.layout.dialog_common }.apply {
                var dialog = showDialog(dip(600), dip(460)) { }
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).text = "本题是定式题，仅电脑端支持。\n您可登录电脑端\ndy.goschool.example"
                findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * The counter is kept as a "<prefix>_<left>" string under hintTimesUsed. The count after the
     * underscore is lowered by decreaseCnt, floored at 0, shown, and written back with the prefix
     * unchanged. For example "X_2" with a decrease of 3 becomes "X_0".
     */
    internal fun updateHintTimesLeft(decreaseCnt: Int) {
        // Hints are counted only when a VIP end time is stored and has already passed. With no
        // stored end time, or one still in the future, the whole hint area is hidden.
        if (hasSpData("vipEndTime") && getSpData("vipEndTime", 0L) as Long - Date().time < 0) {
            rv_classify_hint_btn.setShow(true)
            if (hasSpData("hintTimesUsed")) {
                var hintTimesUsed = getSpData("hintTimesUsed", "") as String
                logi("updateHintTimesUsed ${hintTimesUsed}")
                var hintTimesLeft = hintTimesUsed.split("_")[1].toInt() - decreaseCnt
                if (hintTimesLeft <= 0) hintTimesLeft = 0
                tv_classify_hint_left.text = "$hintTimesLeft"
                putSpData("hintTimesUsed", "${hintTimesUsed.split("_")[0]}_${hintTimesLeft}")
            } else {
                // With no stored counter, only the hint button is hidden; the hint info area
                // stays.
                rv_classify_hint_btn.setShow(false)
            }
        } else {
            rv_classify_hint.setShow(false)
        }
    }

    //提交答案
    private fun completeProblem(type: Int, isRight: Int, stepStr: String) {
        // The problem id is sent as a Long, along with the result type, 1 or 0 for right, and the
        // move line that ended the problem. The reply is only logged.
        load(ConnectApi::class.java).trainCompleteProblem(problemData?.problemId?.toLong(), userInfo?.userId, type, isRight, stepStr, userInfo?.token).call {
            it.logi("ClassifyTypeProblemActivity breakthrough  completeProblem ${problemData.toString()}")
        }
    }

    /**
     * Clears the view's pending point first, so no chosen point carries over into the next problem
     * or the redo.
     */
    private fun showTrainResultDialog(isRight: Int) {
        problemView?.currentStayPos=null
        inflate { R.layout.dialog_train_result }.apply {
            var dialog = showDialog(dip(679), dip(650)) { }
            findViewById<ImageView>(R.id.btn_dialog_answer_close).onClick {
                dialog.dismiss()
            }
            // The share rows just click the toolbar share icons, so the same VIP check and share
            // path run.
            findViewById<LinearLayout>(R.id.share_wx_friend_problem).onClick {
                iv_wechat_friend_classify.performClick()
            }
            findViewById<LinearLayout>(R.id.share_wx_timeline_problem).onClick {
                iv_wechat_timeline_classify.performClick()
            }

            // Wrong: a "think" button that redraws the same problem. Right: a next-problem button
            // that runs getNextProblemAndRefresh.
            when (isRight) {
                0 -> {
                    playProblemFinishSound(false)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_wrong)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.think)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).onClick {
                        dialog.dismiss()
                        refreshViewByproblemData()
                    }
                }
                1 -> {
                    playProblemFinishSound(true)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_right)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).onClick {
                        dialog.dismiss()
                        getNextProblemAndRefresh()
                    }
                }
            }
            // The dialog can't be dismissed by touching outside or by back, so the close icon or
            // the answer button must be used.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
    }

    /**
     * Plays unless the game-music switch is stored as false. nextInt(3) returns 0 to 2 and picks
     * one of three sounds: 27 to 29 for right, 30 to 32 for wrong.
     */
    private fun playProblemFinishSound(isRight: Boolean) {
        if (!hasSpData("isDownGameMusicSwitch")
                || getSpData("isDownGameMusicSwitch", false) as Boolean) {
            val random = Random();
            val nextInt = random.nextInt(3)
            if (isRight && nextInt == 0) SoundPlayUtils.play(27)
            if (isRight && nextInt == 1) SoundPlayUtils.play(28)
            if (isRight && nextInt == 2) SoundPlayUtils.play(29)
            if (!isRight && nextInt == 0) SoundPlayUtils.play(30)
            if (!isRight && nextInt == 1) SoundPlayUtils.play(31)
            if (!isRight && nextInt == 2) SoundPlayUtils.play(32)
        }
    }

    /**
     * Fills the user bar from BApplication.userDanMessage. If it is null, a !! throws inside the
     * try, and the exception is only logged, so the fields set before that point stay filled.
     */
    public fun userTopDanMessage() {
        try {
            user_clasify_type_problem.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")

            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_level)
                    ?.setTextCoustomStyle(
                            this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_user_top_level),
                            "${BApplication.userDanMessage?.level}")
            user_clasify_type_problem?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()//进度条

            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_relative_progress)
                    ?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)//进度条
            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_game_record)
                    ?.setTextCoustomStyle(this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_user_top_game_record),
                            BApplication.userDanMessage!!.gameRecord)
            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_honor_point)
                    ?.setTextCoustomStyle(this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_user_top_honor_point), "${BApplication.userDanMessage?.honorPoint}")

            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_top_common_bar_dan)
                    ?.setTextCoustomStyle(this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
        } catch (e: Exception) {
            user_clasify_type_problem.logi("StudyView  ===> e : =" + e)
        }
    }

    //段位改变通知模块进行改变
    @Subscribe
    fun onUserClassifyTypeProblemChange(data: UserDanMessageData) {
        // EventBus delivers dan changes here. Dan, progress and relative progress come from the
        // event, while level, game record and honour point are read from
        // BApplication.userDanMessage.
        logi("StudyView  ===> onUserClassifyTypeProblemChange ${data}")
        try {
            data.dan
            data.exp
            data.level
            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_level)
                    ?.setTextCoustomStyle(
                            this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_user_top_level),
                            "${BApplication.userDanMessage?.level}")
            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_top_common_bar_dan)
                    ?.text = VerdictDanUtil.verdictDan(data.dan)

            user_clasify_type_problem?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()//进度条

            user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_relative_progress)
                    ?.text = VerdictDanUtil.relativeProgress(data.level, data.exp)//进度条
            // An empty game record or a zero honour point in the event leaves the shown value
            // unchanged.
            if (data.gameRecord != "")
                user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_game_record)
                        ?.setTextCoustomStyle(this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_user_top_game_record),
                                BApplication.userDanMessage!!.gameRecord)
            if (data.honorPoint != 0)
                user_clasify_type_problem?.findViewById<TextView>(R.id.tv_user_top_honor_point)
                        ?.setTextCoustomStyle(this, user_clasify_type_problem.findViewById<TextView>(R.id.tv_user_top_honor_point), "${BApplication.userDanMessage?.honorPoint}")
        } catch (e: Exception) {
            user_clasify_type_problem.logi("StudyView  ===> e : =" + e)
        }
    }


    private fun initSet() {
        // Board ids 100001 to 100005 each pick a board, white-stone and black-stone drawable; any
        // other id leaves the view's own images.
        var boardStyle = GameBoardModel().reset(this).gameBoardId
        logi("ClassifyTypeProblemActivity   boardStyle: = " + boardStyle)
        when (boardStyle) {
            100001 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_1, R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            100002 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_2, R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            100003 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_3, R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            100004 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_4, R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            100005 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_5, R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
        }
        // Helper coordinates default to on and helper play to off when the preference was never
        // saved.
        problemView?.isHelperCoord = if (hasSpData("isShowHelperCoord")) {
            getSpData("isShowHelperCoord", false) as Boolean
        } else {
            true
        }
        problemView?.isHelperPlay = if (hasSpData("isProblemHelperPlay")) {
            getSpData("isProblemHelperPlay", false) as Boolean
        } else {
            false
        }
        // Music starts only if the switch was saved and is true; an unsaved switch means silence.
        if (hasSpData("isBgMusicSwitch")) {
            if (getSpData("isBgMusicSwitch", false) as Boolean) startPlay()
        }
    }

    /**
     * Always releases the current player and creates a fresh one, then plays it only if audio
     * focus is granted. Regaining focus calls startPlay again, so the player is rebuilt each time.
     */
    fun startPlay() {
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)//重新设置要播放的音频
        if (audioFocusManager != null && audioFocusManager.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
            override fun start() {
                //重新获取到了焦点,重新开始播放声音
                this@ClassifyTypeProblemActivity.startPlay()
                logi("ClassifyTypeProblemActivity  onAudioFocusChange =========start======重新获取焦点====")
            }

            override fun pause() {
                //暂时失去焦点,暂停播放声音
                mp.pause();
                logi("ClassifyTypeProblemActivity  onAudioFocusChange =========pause======暂停焦点====")
            }

            override fun stop() {
                mp.stop();//永久失去焦点
                logi("ClassifyTypeProblemActivity  onAudioFocusChange =========stop======停止焦点====")
            }
        }) === AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {//成功获取到了音频焦点
            logi("ClassifyTypeProblemActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                // The player created just above is not playing yet, so this branch only matters if
                // create returned one that already plays.
                if (mp.isPlaying()) {//如果正在播放，就停止并且重置
                    mp.stop();
                    mp.release();
                    mp = MediaPlayer.create(this@ClassifyTypeProblemActivity, R.raw.app_music_bg2)//重新设置要播放的音频
                }
                mp.start();//开始播放
            } catch (e: IllegalStateException) {
                e.printStackTrace();
            }
            mp.start()

            // When a play ends, the completion listener restarts it and sets looping, so the music
            // repeats from then on.
            mp.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    try {
                        this@ClassifyTypeProblemActivity.mp.start()
                        this@ClassifyTypeProblemActivity.mp.setLooping(true)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }

                }
            })

            // reset() returns the player to its idle state; returning false makes MediaPlayer go
            // on to call the completion listener.
            mp.setOnErrorListener { player, _, _ ->
                player.reset()
                false
            }
        }
    }

    /**
     * Sends the same refresh event as the back icon before the normal back handling.
     */
    override fun onBackPressed() {
        if (problemType != null && problemType!!.skipType === 1) {
            sendEvent("刷新未做页面")
        }

        super.onBackPressed()
    }

    /**
     * Gives up audio focus, then stops and releases the player, so no music outlives the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (audioFocusManager != null) {
            audioFocusManager.releaseTheAudioFocus()
        }
        if (mp != null) {
            mp.stop()
            mp.release()
        }
    }



    /**
     * Builds and shares a picture of the current problem. The server returns an image path, and
     * the bitmap is fetched from it and passed to shareWXSceneSession with empty text fields.
     */
    private inner class InitOnClickHandler {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            SoundPlayUtils.play(4)
            toast(this@ClassifyTypeProblemActivity,"正在生成图片 请稍等")
            load(ConnectApi::class.java)
                .problemWechatUrl(userInfo?.userId?.toLong(),problemData?.problemId?.toLong())
                .call {
                    // The image is downloaded off the main thread before sharing
                    Thread(Runnable {
                        // Runs on its own thread, so the share call also runs off the main thread.
                        val bmp = VerdictDanUtil.getBitmap("http://api.service.example/" + data.toString())
                        shareWXSceneSession(this@ClassifyTypeProblemActivity,"","","",0,bmp)
                    }).start()
                }
        }
    }

    /**
     * Gives the two-button dialog layout as a () -> Int, the form inflate takes in
     * showBuyVipDialog.
     */
    private object TwoSureLayoutProvider : () -> Int {
        override fun invoke() = R.layout.dialog_two_sure_view
    }

    /**
     * The dialog sits in a Ref.ObjectRef, so this action can be made before the dialog is assigned
     * and still dismiss it; element must be an AppCompatDialog or the cast throws.
     */
    private class DismissTwoSureDialogAction(private val dialog: Ref.ObjectRef<*>) {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            (dialog.element as AppCompatDialog).dismiss()
        }
    }

    /**
     * Passed where a click listener is required but no action is wanted.
     */
    private object TwoSureEmptyClickListener : (View) -> Unit {
        override fun invoke(view: View) {
        }
    }

    private object VipHintLayoutProvider : () -> Int {
        override fun invoke() = R.layout.dialog_vip_hint
    }

    /**
     * Same role as DismissTwoSureDialogAction, used by the cancel button of the VIP dialog.
     */
    private class DismissVipDialogAction(private val dialog: Ref.ObjectRef<*>) {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            (dialog.element as AppCompatDialog).dismiss()
        }
    }

    private object VipEmptyClickListener : (View) -> Unit {
        override fun invoke(view: View) {
        }
    }

    /**
     * Dismisses the dialog in the shared box, then opens VipRuleActivity; the timesLeft box is
     * kept but never read.
     */
    private inner class ShowVipRuleAction(private val dialog: Ref.ObjectRef<*>, private val timesLeft: Ref.IntRef) {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            (dialog.element as AppCompatDialog).dismiss()
            startActivity(Intent(this@ClassifyTypeProblemActivity, VipRuleActivity::class.java))
        }
    }

    /** Whether the stored VIP time has not run out. */
    private object UserInfoUtil {
        /**
         * A missing end time reads as 0, so a user with no stored VIP time is never a member.
         */
        fun isVipMember(context: Context) = context.getSpData("vipEndTime", 0L) > System.currentTimeMillis()
    }

    /** The VIP dialog; its sure button opens the VIP rules. */
    private fun showBuyVipDialog() {
        val view = inflate(VipHintLayoutProvider)
        // An ObjectRef box lets both button actions reach the dialog that showDialog returns next.
        val dialog = Ref.ObjectRef<Any?>()
        dialog.element = view.showDialog(view.dip(600), view.dip(460), VipEmptyClickListener)
        view.findViewById<Button>(R.id.btn_dialog_cancel).onClick { DismissVipDialogAction(dialog).run { handleSingleClick(it) } }
        // A fresh, unused IntRef is passed; only the dialog box matters to the action.
        view.findViewById<Button>(R.id.btn_dialog_sure).onClick { ShowVipRuleAction(dialog, Ref.IntRef()).run { handleSingleClick(it) } }
    }
}
