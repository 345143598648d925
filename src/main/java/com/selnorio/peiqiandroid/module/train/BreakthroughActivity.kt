/*
 * Runs a chain of Go problems. Each problem comes from ConnectApi.breakthrough, using the user's
 * dan and level and the 1-based currentBreakThrough index; refreshViewByProblemData draws it into
 * a ProblemView, and the player answers through the ProblemSelectCallBack methods. onStonePlayed
 * compares the moves played so far with the problem's right and wrong answer strings. It then
 * either plays the board's reply or ends the problem, reports it with completeProblem and shows a
 * result dialog; that dialog's confirm button, after a correct answer, advances the index and
 * fetches again. Try mode, hints and the video path all clear isBreakThroughValid, which turns off
 * later confirmation dialogs. Hint quotas, music, board style and helper switches are read from
 * shared preferences.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import kotlinx.coroutines.experimental.CoroutineScope
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.util.shareToWechat
import com.renlalix.base_lib.util.to2Double
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication.Companion.userDanMessage
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.AudioFocusManager
import com.selnorio.peiqiandroid.util.FormatUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.selnorio.peiqiandroid.weiqi.Position
import com.selnorio.peiqiandroid.weiqi.ProblemSelectCallBack
import com.selnorio.peiqiandroid.weiqi.ProblemView
import com.ppx.kotlin.utils.inject.inflate
import java.util.Date
import java.util.Random
import kotlinx.android.synthetic.main.activity_breakthrough.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * The activity is its own ProblemSelectCallBack, registered in initView, so board selections and
 * finished moves arrive in onBoardSelect and onStonePlayed.
 */
class BreakthroughActivity : BaseActivity(), ProblemSelectCallBack {

    private var feedbackTypeIndex = 0
    /**
     * Decides in the favorite click whether to add or cancel; every newly fetched problem resets
     * it to false.
     */
    internal var isThisFavorite = false
    /**
     * Set only from the breakthrough response; many methods here dereference it with !!, so they
     * assume a problem has already loaded.
     */
    internal var problemData: Problem? = null
    private var problemView: ProblemView? = null
    /**
     * Sum of exp from problems answered fully correctly in this activity; onStonePlayed adds to it
     * just before reporting the result.
     */
    internal var totalExp = 0
    internal var userInfo: UserBaseModel? = null
    /**
     * 1-based index sent with the breakthrough and completeProblem requests. Only the confirm
     * button of a correct result increments it, so currentBreakThrough - 1 is both the solved
     * count on screen and the id in the share links.
     */
    internal var currentBreakThrough = 1 //闯关第几题
    /**
     * True until the player enters try mode, takes a hint or goes to the video path; while true,
     * those actions and the back key first ask for confirmation. Nothing in this class sets it
     * back to true, so it stays false for later problems in the same activity.
     */
    internal var isBreakThroughValid = true
    /**
     * Replaced by a new player in startPlay and released in onDestroy.
     */
    private var mp = MediaPlayer() //声音

    /**
     * Requests focus in startPlay and gives it up in onDestroy.
     */
    private var audioFocusManager = AudioFocusManager()

    private val feedbackType = mutableListOf(
            "这题答案不正确",
            "这题有多个答案",
            "这题出的不好",
            "这题出的不好",
            "其它反馈"
    )

    /**
     * Order matters: the layout must be set before any view lookup, and problemView must be found
     * and given this callback before initSet applies the board style to it. updateHintTimesLeft(0)
     * only displays the stored hint count and uses none. On a pad the user bar and the top bar are
     * hidden.
     */
    override fun initView() {
        setContentView(R.layout.activity_breakthrough)
        val context = this
        TextStyleUtil.setFont(context, findViewById<TextView>(R.id.tv_breakthrough_title), true)
        TextStyleUtil.setFont(context, findViewById<TextView>(R.id.tv_solved_problem_count), true)
        TextStyleUtil.setFont(context, findViewById<TextView>(R.id.tv_breakthrough_exp), true)
        userTopDanMessage()
        userInfo = UserBaseModel().reset(context)

        problemView = findViewById(R.id.gv_breakthrough)
        problemView?.setCallBack(this)
        updateHintTimesLeft(0)
        if (FormatUtil.isPad(context)) {
            findViewById<View>(R.id.user_breakthrough).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.breakthough_top).visibility = View.GONE
        }
        initSet()
        initOnClick()
    }

    /**
     * Loads the first problem; its response fills problemData and redraws the screen.
     */
    override fun initData() {
        logi("BreakthroughActivity userDanMessageData ======userDanMessage===== " + userDanMessage)
        getNextProblemAndRefresh()
    }

    private fun initOnClick() {
        val context = this
        // Both share buttons send the same link, whose id is the solved count; only the last
        // argument of shareToWechat differs between them.
        iv_wechat_friend_breakthrough.onClick {

            shareToWechat(
                "http://portal.example/newabout?id=${currentBreakThrough - 1}",
                0, context, 1, 0
            )
        }

        iv_wechat_timeline_breakthrough.onClick {

            shareToWechat(
                "http://portal.example/newabout?id=${currentBreakThrough - 1}",
                0, context, 1, 1
            )
        }


        iv_breakthrough_back.onClick {
            onBackPressed()
        }
        iv_feed_back_breakthrough.onClick {
            if (FormatUtil.isPad(context))
                showFeedBackPadDialog()
            else {
                showFeedbackDialog()
            }
        }
        iv_try_btn.onClick {
            logi("BreakthroughActivity 进入试下模式")
            showTryPlayDialog()
        }
        // Ending try mode restores the normal buttons, reloads the board from problemData through
        // refreshViewByProblemData and sets playStatus back to 1 (beginToTry set it to 2).
        // isBreakThroughValid stays false.
        iv_finish_try_btn.onClick {
            logi("BreakthroughActivity 结束试下模式")
            iv_try_btn.setShow(true)
            iv_finish_try_btn.setShow(false)
            rv_breakthrough_hint_btn.setShow(true)
            tv_breakthrough_move_back.setShow(false)
            tv_breakthrough_move_forward.setShow(false)
            refreshViewByProblemData()
            problemView?.playStatus = 1
        }
        tv_breakthrough_move_back.onClick {
            problemView?.backTryStep()
        }
        tv_breakthrough_move_forward.onClick {
            problemView?.forwardTryStep()
        }
        // Only tells the player how many hints remain, read from the label that
        // updateHintTimesLeft writes; no hint is used here.
        rv_breakthrough_hint.onClick {
            SoundPlayUtils.play(4)
            val sdLeftHintCount = findViewById<TextView>(R.id.tv_breakthrough_hint_left).text
            val hintView =
                this@BreakthroughActivity.inflate { R.layout.layout_default_dialog_single_btn }
            val hintDialog = hintView.showDialog(
                hintView.context.dip(600),
                hintView.context.dip(460)
            ) { }
            hintView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            hintView.findViewById<TextView>(R.id.tv_dialog_content).text =
                    "非会员每日有5次提示机会\n今日还剩${sdLeftHintCount}次"
            hintView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                hintDialog.cancel()
            }
        }
        // Hint flow: a confirmation while the run is still valid, then beginToHint.
        rv_breakthrough_hint_btn.onClick {
            SoundPlayUtils.play(4)
            showHintDialog()
        }
        iv_breakthrough_shoucang_btn.onClick {
            logi("BreakthroughActivity 收藏 ")
            // The stored favorite ids go to the cancel path; both paths end in toggleFavorite on
            // the star icon.
            val homeworkIds = context.getSpData(
                CURRENT_USER_FAVORITE,
                ""
            ) as String
            if (!isThisFavorite) {
                //favorite
                addFavorite(context, problemData!!, iv_breakthrough_shoucang_btn)
            } else {
                //cancel favorite
                postCancelFavorite(
                    context,
                    homeworkIds,
                    problemData!!,
                    iv_breakthrough_shoucang_btn
                )
            }
        }
        // The arrow buttons pass codes 1 to 4 to move the board's selection marker; the sure
        // button commits the selected point, which leads to onStonePlayed.
        btn_breakthrough_golden_top_arrows.onClick { problemView?.moveCurrentStayPos(1) }
        btn_breakthrough_golden_bottom_arrows.onClick { problemView?.moveCurrentStayPos(2) }
        btn_breakthrough_golden_left_arrows.onClick { problemView?.moveCurrentStayPos(3) }
        btn_breakthrough_golden_right_arrows.onClick { problemView?.moveCurrentStayPos(4) }
        btn_breakthrough_sure_play.onClick { problemView?.surePlay() }
    }

    /**
     * Called when the player picks a point; the bottom bar is swapped for the confirm bar until
     * onStonePlayed swaps them back.
     */
    override fun onBoardSelect(currentStayPos: Position) {
        lly_breakthrough_bottom.setShow(false)
        lly_breakthrough_sure_down.setShow(true)
    }


    //gameView回调
    override fun onStonePlayed(answer: String) {
        // answer holds all moves played so far. If it is a prefix of rightAnswer, the move was
        // right: an equal string finishes the problem, otherwise the board plays the next move of
        // rightAnswer. If it is not, the first '&'-separated wrong answer starting with it
        // supplies the board's reply. When no wrong answer matches, the problem fails at once.
        lly_breakthrough_bottom.setShow(true)
        lly_breakthrough_sure_down.setShow(false)
        logi("BreakthroughActivity: answer = $answer")
        val rightAnswer = problemData?.rightAnswer
        // An empty or null wrongAnswer gives an empty list, so any wrong move goes straight to the
        // failure at the end.
        val wrongAnswerList =
            if (problemData?.wrongAnswer == "" || problemData?.wrongAnswer == null)
                mutableListOf<String>()
            else {
                problemData?.wrongAnswer?.split("&")!!.toMutableList()
            }
        logi("BreakthroughActivity: $rightAnswer $wrongAnswerList")

        // The prefix test and the completion test just below both ignore case.
        if (rightAnswer!!.startsWith(answer, true)) {
            //局部回答正确
            logi("BreakthroughActivity   ----------回答正确--------->")
            if (rightAnswer.equals(answer, true)) {
                //全部回答正确
                logi("BreakthroughActivity   ----------本题结束--------->")
                // Exp is added only for a fully correct answer, before the result is sent with
                // isRight 1.
                totalExp += problemData?.exp!!
                completeProblem(4, 1, answer)
                showTrainResultDialog(1)
            } else {
                logi("BreakthroughActivity   ----------回答正确 还未结束--------->")
                // Skips the one separator character after the played prefix, keeps the next
                // four-character move and reads its last two characters as board letters. Example:
                // with a 9-character answer, the next move is at indices 10 to 13 of rightAnswer
                // and the coordinate at indices 12 and 13; fewer than four remaining characters
                // would make substring throw.
                val assistPlayNextStep = rightAnswer.substring(answer.length + 1, rightAnswer.length)
                val assistPlayNextStep2 = assistPlayNextStep.substring(0,4)
                val assistPlayNextStep3 = assistPlayNextStep2.substring(2, 4)
                val playStep = GameUtil.getPositionFromLetter(assistPlayNextStep3)

                logi("BreakthroughActivity $assistPlayNextStep2 ${playStep.x} ${playStep.y}")
                // The reply is played for problemView's currentPlaySide.
                problemView?.playAStoneOnBoard(playStep, problemView?.currentPlaySide!!, 1)
            }
        } else {
            //全部回答错误
            logi("BreakthroughActivity   ----------回答错误--------->")
            // Only the first matching wrong answer is used, because the return below leaves
            // onStonePlayed after it.
            wrongAnswerList.forEach {
                if (it.startsWith(answer, true)) {
                    //命中错误答案
                    logi("BreakthroughActivity   ----------命中错误答案---------> $it ${it.length} ${answer.length}")
                    // An exact, case-sensitive match only logs: no reply is played and no result
                    // is sent.
                    if (it == answer) {
                        logi("BreakthroughActivity   ERROR: because all wronganswer length are even number")
                    } else {
                        logi("BreakthroughActivity   ----------回答错误 电脑自动摆子--------->")
                        // Same slicing as in the right-answer branch: skip one separator, take
                        // four characters, use the last two as the coordinate.
                        val autoPlayMoveStr = it.substring(answer.length + 1, it.length)
                        val autoPlayMoveStr2 = autoPlayMoveStr.substring(0, 4)
                        val autoPlayMoveStr3 = autoPlayMoveStr2.substring(2, 4)
                        val autoPlayPos = GameUtil.getPositionFromLetter(autoPlayMoveStr3)
                        problemView?.playAStoneOnBoard(
                            autoPlayPos,
                            problemView?.currentPlaySide!!,
                            1
                        )
                        //如果错误答案已经结束
                        if (it.length == answer.length + 5) {
                            logi("BreakthroughActivity   ----------回答错误 结束--------->")
                            // A length of answer + 5 (separator plus four characters) means the
                            // reply just played was the last move of that wrong line, so the
                            // problem fails and the whole line is sent as stepStr.
                            completeProblem(4, 0, it)
                            showTrainResultDialog(0)
                        }
                    }
                    // Returning here also skips the no-match failure below.
                    return
                }
            }

            logi("BreakthroughActivity   ----------未命中任何正确或者错误答案 结束--------->")
            // No answer line matched, so the player's own moves are sent with isRight 0.
            completeProblem(4, 0, answer)
            showTrainResultDialog(0)
        }
    }

    //提示
    private fun updateHintTimesLeft(decreaseCnt: Int) {
        // Counts hints only when a stored vipEndTime lies in the past. hintTimesUsed is stored as
        // prefix_count; count minus decreaseCnt is shown and written back with the prefix kept,
        // never below 0. Example: "a_3" with decreaseCnt 1 stores "a_2" and shows 2, and "a_0"
        // stays "a_0". With no stored count the hint button is hidden; with a future or absent
        // vipEndTime the remaining-count view is hidden instead.
        val context = this

        if (context.hasSpData(
                "vipEndTime"
            ) && (context.getSpData("vipEndTime", 0L) as Long - Date().time < 0)
        ) {
            rv_breakthrough_hint_btn.setShow(true)
            if (context.hasSpData("hintTimesUsed")) {
                val hintTimes = context.getSpData(
                    "hintTimesUsed",
                    ""
                ) as String

                logi("updateHintTimesUsed $hintTimes")
                // The stored value needs an underscore followed by a number, or split/get(1)/toInt
                // throws.
                val hintTimesStr = hintTimes?.split("_")?.get(1)?.toInt()?.minus(decreaseCnt)
                if (hintTimesStr!! <= 0) {
                    tv_breakthrough_hint_left.text = 0.toString()
                    context.putSpData(
                        "hintTimesUsed",
                        "${hintTimes.split("_")[0]}_0"
                    )
                } else {
                    tv_breakthrough_hint_left.text = hintTimesStr.toString()
                    context.putSpData(
                        "hintTimesUsed",
                        "${hintTimes?.split("_")?.get(0)}_$hintTimesStr"
                    )
                }
            } else {
                rv_breakthrough_hint_btn.setShow(false)
            }
        } else {
            rv_breakthrough_hint.setShow(false)
        }
    }

    //完成一道题
    private fun completeProblem(type: Int, isRight: Int, stepStr: String) {
        // 4 is the only type this class passes. The request carries the problem id, the user, the
        // 1-based index, isRight and the move string; the empty callback ignores the response.
        logi(
            "BreakthroughActivity breakthrough  completeProblemId: ${problemData?.problemId}" +
                    "  userId = ${userInfo?.userId} :currentBreakThrough = $currentBreakThrough" +
                    ": isRight = $isRight :stepStr = $stepStr"
        )
        load(ConnectApi::class.java).completeProblem(
            problemData?.problemId?.toLong(), userInfo?.userId, type, currentBreakThrough, isRight,
            stepStr, userInfo?.token
        ).call { }
    }

    //显示结果 isRight题目状态    1:正确 0:失败
    private fun showTrainResultDialog(isRight: Int) {
        // Clears the board's selected point before the result dialog appears.
        problemView?.currentStayPos = null

        // The dialog can neither be cancelled nor closed by touching outside, and its close icon
        // is hidden, so the player has to press its confirm button.
        val trainResultView = this@BreakthroughActivity.inflate { R.layout.layout_dialog_answer }

        val trainResultDialog = trainResultView.showDialog(
                trainResultView.context.dip(679),
                trainResultView.context.dip(650)
        ) { } as AppCompatDialog

        trainResultView.findViewById<ImageView>(R.id.btn_dialog_answer_close).setShow(false)
        // Same share links as the top bar, using the solved count as the id.
        trainResultView.findViewById<LinearLayout>(R.id.share_wx_friend_problem).onClick {
            shareToWechat(
                "http://portal.example/newabout?id=${currentBreakThrough - 1}",
                0, this@BreakthroughActivity, 1, 0
            )
        }
        trainResultView.findViewById<LinearLayout>(R.id.share_wx_timeline_problem).onClick {
            shareToWechat(
                "http://portal.example/newabout?id=${currentBreakThrough - 1}",
                0, this@BreakthroughActivity, 1, 1
            )
        }
        when (isRight) {
            0 -> { //失败
                playProblemFinishSound(false)
                trainResultView.findViewById<ImageView>(R.id.iv_dialog_answer)
                    .setImageResource(R.mipmap.img_answer_wrong)
                trainResultView.findViewById<Button>(R.id.btn_dialog_answer_sure)
                    .setBackgroundResource(R.mipmap.ok)

                trainResultView.findViewById<Button>(R.id.btn_dialog_answer_sure).onClick { v ->
                    // A failed problem ends the whole run and shows its end screen. Only a correct
                    // answer leads to the next problem.
                    showTrainResultDialogLambda4(this, v, kotlin.jvm.internal.Ref.ObjectRef<AppCompatDialog>().apply { element = trainResultDialog }, isRight)
                }

            }
            1 -> { //成功
                playProblemFinishSound(true)
                trainResultView.findViewById<ImageView>(R.id.iv_dialog_answer)
                    .setImageResource(R.mipmap.img_answer_right)
                trainResultView.findViewById<Button>(R.id.btn_dialog_answer_sure)
                    .setBackgroundResource(R.mipmap.ok)
                // Success confirm: dismisses the dialog, moves to the next index and fetches;
                // problemData keeps the finished problem until the response arrives.
                trainResultView.findViewById<Button>(R.id.btn_dialog_answer_sure).onClick {
                    trainResultDialog.dismiss()
                    currentBreakThrough++
                    getNextProblemAndRefresh()
                }
            }
        }
        trainResultDialog.setCanceledOnTouchOutside(false)
        trainResultDialog.setCancelable(false)
    }

    /**
     * Sound plays when the switch was never stored or is true. Random().nextInt(3) gives 0, 1 or
     * 2, choosing one of three sound ids for a right answer (27 to 29) or a wrong one (30 to 32);
     * for example, a wrong answer with 1 plays 31.
     */
    private fun playProblemFinishSound(isRight: Boolean) {

        if (
            !hasSpData("isDownGameMusicSwitch") ||
            getSpData("isDownGameMusicSwitch", false) as Boolean
        ) {
            //只打开下棋完成音乐
            val ranIndex = Random().nextInt(3)
            if (isRight && ranIndex == 0)
                SoundPlayUtils.play(27)
            if (isRight && ranIndex == 1)
                SoundPlayUtils.play(28)
            if (isRight && ranIndex == 2)
                SoundPlayUtils.play(29)

            if (!isRight && ranIndex == 0)
                SoundPlayUtils.play(30)
            if (!isRight && ranIndex == 1)
                SoundPlayUtils.play(31)
            if (!isRight && ranIndex == 2)
                SoundPlayUtils.play(32)
        }
    }
    //GET NEXT PROBLEM
    internal fun getNextProblemAndRefresh() {
        logi(
            "BreakthroughActivity breakthrough: userInfo?.userId=${userInfo?.userId} " +
                    "userDanMessage?.dan=${userDanMessage?.dan}" +
                    " userDanMessage?.level=${userDanMessage?.level}"
        )
        // The response body becomes problemData, isThisFavorite resets and the views redraw for
        // the new problem.
        load(ConnectApi::class.java).breakthrough(
            userInfo?.userId, userDanMessage?.dan,
            currentBreakThrough, userDanMessage?.level, userInfo?.token
        ).call {
            problemData = data
            isThisFavorite = false
            logi("BreakthroughActivity breakthrough  $problemData")
            refreshViewByProblemData()
        }
    }

    //根据数据刷新视图
    private fun refreshViewByProblemData() {
        // Needs a loaded problemData. Accuracy example: 3 right and 1 wrong give 3 / 4 * 100 = 75,
        // formatted by to2Double; with no attempts yet it shows 100% rather than dividing by zero.
        findViewById<TextView>(R.id.tv_breakthrough_title).text =
                "本题编号: ${problemData?.problemId}"
        findViewById<TextView>(R.id.tv_breakthrough_subject).text = problemData?.title
        findViewById<TextView>(R.id.tv_breakthrough_hint).text = problemData?.hint

        findViewById<TextView>(R.id.tv_breakthrough_dan).text =
                "难度: ${VerdictDanUtil.verdictDan(problemData!!.dan)}"
        if (problemData!!.rightCount + problemData!!.wrongCount == 0) {
            findViewById<TextView>(R.id.tv_breakthrough_accuracy).text = "正确率: 100%"
        } else {
            findViewById<TextView>(R.id.tv_breakthrough_accuracy).text =
                    "正确率: " + ((problemData!!.rightCount.toFloat() / (problemData!!.rightCount + problemData!!.wrongCount)) * 100).to2Double() + "%"
        }

        findViewById<TextView>(R.id.tv_solved_problem_count).text =
                "${currentBreakThrough - 1}"
        findViewById<TextView>(R.id.tv_breakthrough_exp).text =
                "${problemData?.exp}"

        // initGameParam loads problemData into the board; starting and ending try mode both call
        // this method, so the board is reloaded each time.
        problemView?.initGameParam(problemData)


        if (problemData!!.title.contains("定式")) {
            //定式题只提示在电脑端作答
            val dTypeView = this@BreakthroughActivity.inflate { R.layout.layout_default_dialog_single_btn }
            val dTypeWindow = dTypeView.showDialog(
                dTypeView.context.dip(600),
                dTypeView.context.dip(460)
            ) { } as AppCompatDialog
            dTypeView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            dTypeView.findViewById<TextView>(R.id.tv_dialog_content).text = "本题是定式题，仅电脑端支持。\n您可登录电脑端\nportal.example"
            dTypeView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                dTypeWindow.dismiss()
            }
        }
    }

    //试下
    private fun showTryPlayDialog() {
        // The confirmation appears only while the run is valid; once it is invalid, try mode
        // starts directly.
        if (isBreakThroughValid) {
            val tryPlayView = this@BreakthroughActivity.inflate { R.layout.layout_default_dialog }
            val tryPlayWindow = tryPlayView.showDialog(
                tryPlayView.context.dip(600),
                tryPlayView.context.dip(460)
            ) { } as AppCompatDialog
            tryPlayView.findViewById<TextView>(R.id.tv_dialog_content).text =
                    "一旦进入试下模式,就无法继续闯关,是否继续?"
            tryPlayView.findViewById<Button>(R.id.btn_dialog_cancel).onClick {
                tryPlayWindow.dismiss()
            }
            tryPlayView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                tryPlayWindow.dismiss()
                beginToTry()
            }
            tryPlayWindow.setCanceledOnTouchOutside(false)
            tryPlayWindow.setCancelable(false)
        } else {
            beginToTry()
        }
    }

    //开始试下
    private fun beginToTry() {
        // Marks the run invalid first, swaps to the try-mode buttons, reloads the problem and sets
        // playStatus 2.
        isBreakThroughValid = false
        iv_try_btn.setShow(false)
        iv_finish_try_btn.setShow(true)
        rv_breakthrough_hint_btn.setShow(false)

        tv_breakthrough_move_back.setShow(true)
        tv_breakthrough_move_forward.setShow(true)
        refreshViewByProblemData()
        problemView?.playStatus = 2
    }

    //显示提示
    private fun showHintDialog() {
        // Same confirm-then-act pattern as showTryPlayDialog.
        if (isBreakThroughValid) {
            val hintView = this@BreakthroughActivity.inflate { R.layout.layout_default_dialog }
            val hintDialog = hintView.showDialog(
                hintView.context.dip(600),
                hintView.context.dip(460)
            ) { } as AppCompatDialog
            hintView.findViewById<TextView>(R.id.tv_dialog_content).text =
                    "一旦显示提示,就无法继续闯关,是否继续?"
            hintView.findViewById<Button>(R.id.btn_dialog_cancel).onClick {
                hintDialog.dismiss()
            }
            hintView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                hintDialog.dismiss()
                beginToHint()
            }
            hintDialog.setCanceledOnTouchOutside(false)
            hintDialog.setCancelable(false)
        } else {
            beginToHint()
        }
    }

    //开始提示
    internal fun beginToHint() {
        // The quota check applies only when vipEndTime is stored and past. A stored count of 0
        // shows the expired dialog and returns before anything is used; 5 shows the same dialog
        // with the daily-quota text but goes on; -1, meaning no stored count, goes on with no
        // dialog. After that the count drops by one, the run becomes invalid and a hint point is
        // placed.
        val context = this
        if (context.hasSpData(
                "vipEndTime"
            ) && (context.getSpData("vipEndTime", 0L) as Long - Date().time < 0)
        ) {
            var hintLeftTimes = -1
            if (context.hasSpData("hintTimesUsed")) {
                val hintTimes = context.getSpData("hintTimesUsed", "") as String
                hintLeftTimes = hintTimes.split("_")[1].toInt()
            }
            if (hintLeftTimes == 5 || hintLeftTimes == 0) {
                val vipDialogView = this@BreakthroughActivity.inflate { R.layout.layout_default_dialog_vip }
                val vipDialogWindow = vipDialogView.showDialog(
                    vipDialogView.context.dip(600),
                    vipDialogView.context.dip(550)
                ) { }
                if (hintLeftTimes == 0) {
                    vipDialogView.findViewById<TextView>(R.id.tv_vip_dialog_content).text =
                            "您的VIP已到期\n每日提示次数已用完"
                } else {
                    vipDialogView.findViewById<TextView>(R.id.tv_vip_dialog_content).text =
                            "您的VIP已到期\n每日可使用5次提示"
                }
                vipDialogView.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick {
                    vipDialogWindow.dismiss()
                }
                vipDialogView.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick {
                    vipDialogWindow.dismiss()
                }
                if (hintLeftTimes == 0)
                    return
            }
        }
        updateHintTimesLeft(1)
        isBreakThroughValid = false
        val rightAnswer = problemData?.rightAnswer
        val answer = problemView!!.answerStringFromMoveArray
        logi("hint button rightAnswer: $rightAnswer answer: $answer")
        // This prefix test is case-sensitive. When the played moves are a strict prefix of
        // rightAnswer, commas are removed from both, and the stripped answer's length + 2 and + 3
        // give the next coordinate. Example: an 8-character stripped answer hints the letters at
        // indices 10 and 11 of the stripped right answer.
        if (rightAnswer!!.startsWith(answer!!) &&
            rightAnswer.length > answer.length
        ) {
            val rightAnswerWithoutComma = rightAnswer.replace(",", "")
            val answerWithoutComma = answer.replace(",", "")
            val assistPlayNextStepStr = rightAnswerWithoutComma.substring(
                answerWithoutComma.length + 2,
                answerWithoutComma.length + 4
            )
            val assistPlayNextStepPos = GameUtil.getPositionFromLetter(assistPlayNextStepStr)
            problemView?.setHintPos(assistPlayNextStepPos)
        } else {
            // When the player is off the right line or has already finished it, the board is
            // reloaded from problemData and the hint points at the first move, indices 2 and 3 of
            // rightAnswer.
            logi("hint button  rightAnswer: $rightAnswer")
            refreshViewByProblemData()
            val assistPlayNextStepStr = rightAnswer.substring(2, 4)
            val assistPlayNextStepPos = GameUtil.getPositionFromLetter(assistPlayNextStepStr)
            problemView?.setHintPos(assistPlayNextStepPos)
        }
    }


    //提示视频
    private fun showVideoPlayDialog() {
        // Same confirm-then-act pattern as showTryPlayDialog.
        if (isBreakThroughValid) {
            val videoPlayView = this@BreakthroughActivity.inflate { R.layout.layout_default_dialog }
            val videoPlayWindow = videoPlayView.showDialog(
                videoPlayView.context.dip(600),
                videoPlayView.context.dip(460)
            ) { } as AppCompatDialog
            videoPlayView.findViewById<TextView>(R.id.tv_dialog_content).text =
                    "一旦播放视频,就无法继续闯关,是否继续?"
            videoPlayView.findViewById<Button>(R.id.btn_dialog_cancel).onClick {
                videoPlayWindow.dismiss()
            }
            videoPlayView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                videoPlayWindow.dismiss()
                getVideoPathToStudyVideo()
            }
            videoPlayWindow.setCanceledOnTouchOutside(false)
            videoPlayWindow.setCancelable(false)
        } else {
            getVideoPathToStudyVideo()
        }
    }

    //跳转播放
    private fun getVideoPathToStudyVideo() {
        logi("BreakthroughActivity  =====>videoId : ${problemData?.videoId}   + ")
        // The run becomes invalid even when videoId is 0 and no video opens.
        isBreakThroughValid = false

        if (problemData?.videoId != 0L) {
            // Only a nonzero id opens StudyVideoProblemActivity, which receives the URL under the
            // extra "StudyVideoProblem".
            val videoUrl = "http://media.example/problem_video/${problemData?.videoId}.mp4"
            logi("BreakthroughActivity  =>videoUrl =$videoUrl")
            val intent = Intent(this, StudyVideoProblemActivity::class.java)
            intent.putExtra("StudyVideoProblem", "$videoUrl")
            startActivity(intent)
        }
    }

    //显示用户段位信息
    fun userTopDanMessage() {
        // Fills the user bar from the shared userDanMessage. Any exception, including a null
        // userDanMessage reaching !!, is caught and logged, so the bar may stay partly filled.
        // Progress example: an expToProgress result of 0.456 becomes 45 after * 100 and toInt.
        val userView = findViewById<View>(R.id.user_breakthrough)
        try {
            userView.logi("StudyView  ---前-->onUserChange = $userDanMessage : dan = ${userDanMessage?.dan} :level = ${userDanMessage?.level} exp: =  ${userDanMessage?.exp} :gameRecord =  ${userDanMessage?.gameRecord}  :honorPoint =${userDanMessage?.honorPoint}")

            userView?.findViewById<TextView>(R.id.tv_user_top_level)
                ?.setTextCoustomStyle(this, userView.findViewById(R.id.tv_user_top_level), "${userDanMessage?.level}")
            userView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(userDanMessage!!.level, userDanMessage!!.exp) * 100).toInt()
            userView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(userDanMessage!!.level, userDanMessage!!.exp)
            userView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(
                this, userView.findViewById(R.id.tv_user_top_game_record),
                userDanMessage!!.gameRecord
            )
            userView?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(
                this, userView.findViewById(R.id.tv_user_top_honor_point),
                "${userDanMessage?.honorPoint}"
            )

            userView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this, userView.findViewById(R.id.tv_top_common_bar_dan),
                    VerdictDanUtil.verdictDan(userDanMessage!!.dan))
            // These handlers are empty, so taps on the three bar sections do nothing here.
            userView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick { }
            userView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick { }
            userView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick { }

        } catch (e: Exception) {
            userView.logi("StudyView  ===> e : =$e")
        }
    }

    //用户段位信息更新
    @Subscribe
    fun onUserBreakthroughChange(data: UserDanMessageData) {
        // EventBus handler for UserDanMessageData. The dan text, the progress bar and the
        // relative-progress text come from data. The level, game record and honor point texts are
        // read from the shared userDanMessage; data only decides whether the record (when
        // non-empty) and the honor point (when nonzero) are rewritten.
        val userView = findViewById<View>(R.id.user_breakthrough)
        try {
            val dan = data.dan
            val exp = data.exp
            val level = data.level
            userView?.findViewById<TextView>(R.id.tv_user_top_level)
                ?.setTextCoustomStyle(this, userView.findViewById(R.id.tv_user_top_level), "${userDanMessage?.level}")
            if (userView != null)
                userView.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text =
                        VerdictDanUtil.verdictDan(data.dan)
            userView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            userView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level, data.exp)
            if (data.gameRecord != "" && userView != null)
                userView.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(
                    this, userView.findViewById(R.id.tv_user_top_game_record),
                    userDanMessage!!.gameRecord
                )
            if (data.honorPoint != 0 && userView != null)
                userView.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(
                    this, userView.findViewById(R.id.tv_user_top_honor_point),
                    "${userDanMessage?.honorPoint}"
                )

        } catch (e: Exception) {
            userView.logi("StudyView  ===> e : =$e")
        }
    }

    override fun onDestroy() {
        // Gives up audio focus, then stops and releases the background player.
        super.onDestroy()
        audioFocusManager?.releaseTheAudioFocus()
        mp?.let {
            it.stop()
            mp.release()
        }
    }

    override fun onBackPressed() {
        // While the run is valid, leaving needs confirmation; otherwise the activity finishes at
        // once.
        if (isBreakThroughValid) {
            val gotoPlayView = this@BreakthroughActivity.inflate { R.layout.layout_default_dialog }
            val gotoPlayWindow = gotoPlayView.showDialog(
                gotoPlayView.context.dip(600),
                gotoPlayView.context.dip(460)
            ) { } as AppCompatDialog
            gotoPlayView.findViewById<TextView>(R.id.tv_dialog_content).text = "您正在闯关,确定要退出吗?"
            gotoPlayView.findViewById<Button>(R.id.btn_dialog_cancel).onClick {
                gotoPlayWindow.dismiss()
            }
            gotoPlayView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                gotoPlayWindow.dismiss()
                finish()
            }
            gotoPlayWindow.setCanceledOnTouchOutside(false)
            gotoPlayWindow.setCancelable(false)
        } else {
            finish() //关闭activity
        }
    }

    fun startPlay() {
        // Releases the current player and creates a fresh one before asking for focus. The
        // listener's start() calls startPlay again, so regaining focus rebuilds the player;
        // pause() and stop() act on whatever player mp holds at that moment.
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        if (audioFocusManager?.requestTheAudioFocus(
                this,
                object : AudioFocusManager.AudioListener {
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

                }
            ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        ) {
            //音频焦点是否已经获取
            logi("BreakthroughActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                // A player that is already playing is replaced by a new one before start.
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

            // Looping is switched on only after the first completion, which also restarts
            // playback.
            mp.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    try {
                        this@BreakthroughActivity.mp?.start()
                        this@BreakthroughActivity.mp?.isLooping = true

                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            })
            // Returning true marks every error as handled, so MediaPlayer does not go on to call
            // the completion listener.
            mp.setOnErrorListener { _, _, _ -> true }
        }
    }

    private fun initSet() {
        // Each known gameBoardId selects a matching board background and white and black stone
        // drawables; any other id leaves ProblemView's default look.
        val boardStyle = GameBoardModel().reset(this).gameBoardId
        logi(">>BreakthroughActivity   boardStyle: = $boardStyle")
        when (boardStyle) {
            100001 -> problemView?.setChessPiecesColor(
                R.drawable.problem_chess_board_bg_1,
                R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1
            )
            100002 -> problemView?.setChessPiecesColor(
                R.drawable.problem_chess_board_bg_2,
                R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2
            )
            100003 -> problemView?.setChessPiecesColor(
                R.drawable.problem_chess_board_bg_3,
                R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3
            )
            100004 -> problemView?.setChessPiecesColor(
                R.drawable.problem_chess_board_bg_4,
                R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4
            )
            100005 -> problemView?.setChessPiecesColor(
                R.drawable.problem_chess_board_bg_5,
                R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5
            )
        }
        // Defaults when a switch was never stored: coordinates on, helper play off, background
        // music off.
        problemView?.isHelperCoord = if (
            hasSpData("isShowHelperCoord")) {
            getSpData("isShowHelperCoord", false) as Boolean
        } else true
        problemView?.isHelperPlay =
            if (
                hasSpData("isProblemHelperPlay")
                &&
                getSpData("isProblemHelperPlay", false) as Boolean
            )
                true
            else
                false

        val isBgMusicSwitch = if (hasSpData("isBgMusicSwitch")) {
            getSpData("isBgMusicSwitch", false)
        } else {
            false
        }
        // Music starts only when the stored switch is true.
        if (isBgMusicSwitch) startPlay()

    }

    /** The key of the stored favourites. */
    private val CURRENT_USER_FAVORITE = "CURRENT_USER_FAVORITE"

    /**
     * Both favorite helpers are suspend extensions on CoroutineScope so they can be called from
     * anko's coroutine onClick blocks; each passes the star icon and this activity to
     * toggleFavorite.
     */
    private suspend fun CoroutineScope.addFavorite(context: Context, problem: Problem, icon: ImageView) =
        toggleFavorite(icon, this@BreakthroughActivity)

    private suspend fun CoroutineScope.postCancelFavorite(context: Context, favorites: String, problem: Problem, icon: ImageView) =
        toggleFavorite(icon, this@BreakthroughActivity)

    /**
     * The pad path opens the same feedback dialog as phones.
     */
    private fun showFeedBackPadDialog() = showFeedbackDialog()
}
