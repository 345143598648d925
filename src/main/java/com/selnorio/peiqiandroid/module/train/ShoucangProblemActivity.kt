/*
 * Runs a puzzle screen that steps through a user's saved go problems. The starting index and
 * problem id come from a cache entry; initData fetches the problem, and refreshViewByProblemData
 * loads it into the ProblemView board and the labels. Each move the board reports through
 * onStonePlayed is matched against the right line and the '&'-separated wrong lines. The activity
 * then plays the reply move, or reports the result to the server and opens the result dialog. The
 * previous and next buttons use currentProblemNum and isThisFavorite together to page through the
 * saved list, and shared preferences drive hint counts, board style, helper flags and background
 * music.
 */
package com.selnorio.peiqiandroid.module.train

import android.annotation.SuppressLint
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
import com.selnorio.peiqiandroid.model.ShoucangProblemData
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
import kotlinx.android.synthetic.main.activity_shoucang_problem.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date
import java.util.Random
import android.support.v7.app.AppCompatActivity
import android.widget.EditText


/**
 * Screen for one saved problem at a time; it is also the ProblemSelectCallBack the board calls for
 * selections and played stones.
 */
class ShoucangProblemActivity : BaseActivity(), ProblemSelectCallBack {

    /**
     * Problem currently on the board; replaced by each fetch in initData, getNextProblemAndRefresh
     * and getPreProblemAndRefresh, and read with !! by refreshViewByProblemData and onStonePlayed.
     */
    var problemData: Problem? = null
    internal var userInfo: UserBaseModel? = null
    internal var problemView: ProblemView? = null
    //当前做到第几题
    private var currentProblemNum: Int = 0
    //当前题目是否为收藏题库中的题
    var isThisFavorite: Boolean = true
    /**
     * Starts as an empty player so that startPlay can release it and onDestroy can stop it before
     * any music was created.
     */
    private var mp: MediaPlayer = MediaPlayer()

    override fun initView() {
        setContentView(R.layout.activity_shoucang_problem)
        TextStyleUtil.setFont(this,tv_shoucang_problem_title,true)
        userInfo = UserBaseModel().reset(this)
        problemView = gv_shoucang_problem

        // Takes (and removes) the entry stored under "to" plus this class name plus "-data"; the
        // next line dereferences it with !!, so the screen must be started with that entry
        // present.
        problemType = Cache.popContainsCache("to" + javaClass.name + "-data") as ShoucangProblemData?
        currentProblemNum = problemType!!.currentIndex
        problemView?.setCallBack(this)


        userTopDanMessage()

        // Passing 0 only refreshes the remaining-hint display and rewrites the stored count
        // unchanged.
        updateHintTimesLeft(0)

        // On tablets the user bar and top area are hidden.
        if(FormatUtil.isPad(this@ShoucangProblemActivity)){
            user_shoucang_problem.visibility = View.GONE
            shoucang_top.visibility = View.GONE
        }

        initSet()
        iv_shoucang_problem_back.onClick { finish() }
        initOnClick()
    }

    /**
     * Depends on problemType and userInfo set in initView, so it must run after initView.
     */
    override fun initData() {
        load(ConnectApi::class.java)
                .queryprobleminfo(userInfo?.userId, problemType?.problemId, BApplication.userDanMessage?.dan, BApplication.userDanMessage?.level, userInfo?.token)
                .call {
                    problemData = it.data
                    refreshViewByProblemData()
                }
    }

    /**
     * Receives the whole move sequence played so far, not just the last stone, and switches the
     * bottom bar back from the confirm bar that onBoardSelect showed.
     */
    override fun onStonePlayed(answer: String) {
        lly_shoucang_bottom.setShow(true)
        lly_shoucang_sure_down.setShow(false)

        logi(this, "ShoucangProblemActivity: answer = " + answer)
        val rightAnswer = problemData?.rightAnswer
        val wrongStrings = problemData?.wrongAnswer
        // Stays empty when the problem has no wrong lines, so any move that leaves the right line
        // falls through to the final failure branch.
        var wrongAnswer: List<String> = ArrayList()
        if (wrongStrings != null && wrongStrings != "") {
            wrongAnswer = wrongStrings.split("&")
        }
        logi(this, "ShoucangProblemActivity: " + rightAnswer + " " + wrongAnswer.toString())
        // The prefix test and the end-of-line check below both ignore case. A
        // move is correct while it is a prefix of rightAnswer, and the problem ends only when the
        // whole line has been played.
        if (rightAnswer!!.startsWith(answer, true)) {
            logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------回答正确--------->")
            if (rightAnswer.equals(answer, true)) { //正解
                logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------本题结束--------->")
                completeProblem(1, 1, answer)
                showTrainResultDialog(1)
            } else {//做到中间某一部则电脑自动摆子
                logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------回答正确 还未结束--------->")
                // Skips the one separator character after the player's sequence; the next 4
                // characters are the reply move and their last 2 are its board coordinates. With a
                // 4-character answer, the reply is read from index 5 to 9 and its coordinates from
                // index 7 to 9.
                val autoPlay = rightAnswer.substring(answer.length + 1, rightAnswer.length)
                val handlePlay = autoPlay.substring(0, 4)
                val theLetters = handlePlay.substring(2, 4)
                val position = GameUtil.getPositionFromLetter(theLetters)
                logi(this@ShoucangProblemActivity, "ShoucangProblemActivity $handlePlay ${position.x} ${position.y}")
                if (position != null) {
                    problemView?.playAStoneOnBoard(position, problemView!!.currentPlaySide, 1)
                }
            }
        } else {
            logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------回答错误--------->")
            // The first wrong line that starts with the sequence wins; the method returns after
            // handling it, so later lines are not checked.
            for (w in wrongAnswer) {
                if (w.startsWith(answer, true)) {
                    logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------命中错误答案--------->" + " " + w + " " + w.length + " " + answer.length)
                    if (w == answer) {
                        logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ERROR: because all wronganswer length are even number")
                    } else {
                        logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------回答错误 电脑自动摆子--------->")
                        // 回答错误 电脑自动摆子
                        val autoPlay = w.substring(answer.length + 1, w.length)
                        val handlePlay = autoPlay.substring(0, 4)
                        val theLetters = handlePlay.substring(2, 4)
                        val position = GameUtil.getPositionFromLetter(theLetters)
                        problemView?.playAStoneOnBoard(position, problemView!!.currentPlaySide, 1)


                        // True when exactly one separator and one 4-character move followed the
                        // player's sequence, i.e. the reply just played ends the wrong line. A
                        // 4-character answer against a 9-character line ends the problem as wrong.
                        if (w.length == answer.length + 5) {
                            logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------回答错误 结束--------->")
                            completeProblem(1, 0, answer)
                            showTrainResultDialog(0)
                        }
                    }
                    return
                }
            }
            // Reached when the sequence is a prefix of neither the right line nor any wrong line;
            // this counts as a wrong finish.
            logi(this@ShoucangProblemActivity, "ShoucangProblemActivity   ----------未命中任何正确或者错误答案 结束--------->")
            completeProblem(1, 0, answer)
            showTrainResultDialog(0)

        }
    }

    /**
     * Only swaps the normal bottom bar for the confirm bar; the arrow buttons and the confirm
     * button then act on the board's current selection.
     */
    override fun onBoardSelect(currentStayPos: Position?) {
        lly_shoucang_bottom.setShow(false)
        lly_shoucang_sure_down.setShow(true)
    }

    private fun initOnClick() {
        iv_wechat_friend_shoucang_problem.onClick {
            // The WeChat friend and timeline buttons pass the activity and the clicked view to
            // share helpers.
            ShareImageClickLambda(this@ShoucangProblemActivity)(this, it)
        }
        iv_wechat_timeline_shoucang_problem.onClick {
            initOnClick2(this, it!!)
        }
        iv_feed_back_shoucang_problem.onClick { showFeedbackDialog(it!!) }
        lly_shoucang_problem_pre_problem.onClick {
            getPreProblemAndRefresh()
        }
        lly_shoucang_problem_next_problem.onClick {
            getNextProblemAndRefresh()
        }

        // Try mode hides hint and redo and shows the step back and forward buttons, reloads the
        // problem to clear the board, then sets playStatus to 2; finishing try mode reverses each
        // of these and sets playStatus back to 1.
        iv_shoucang_problem_try_btn.onClick {
            logi(this, "shoucang_problemProblemActivity 进入试下模式")

            iv_shoucang_problem_try_btn.setShow(false)
            iv_shoucang_problem_finish_try_btn.setShow(true)
            rv_shoucang_problem_hint_btn.setShow(false)
            tv_shoucang_problem_move_back.setShow(true)
            tv_shoucang_problem_move_forward.setShow(true)
            iv_shoucang_problem_redo.setShow(false)

            refreshViewByProblemData()
            problemView?.playStatus = 2
        }

        iv_shoucang_problem_finish_try_btn.onClick {
            logi(this, "shoucang_problemProblemActivity 结束试下模式")

            iv_shoucang_problem_try_btn.setShow(true)
            iv_shoucang_problem_finish_try_btn.setShow(false)
            rv_shoucang_problem_hint_btn.setShow(true)
            tv_shoucang_problem_move_back.setShow(false)
            tv_shoucang_problem_move_forward.setShow(false)
            iv_shoucang_problem_redo.setShow(true)

            refreshViewByProblemData()
            problemView?.playStatus = 1
        }

        // Redo just reloads the current problem, which re-initialises the board through
        // initGameParam.
        iv_shoucang_problem_redo.onClick {
            logi(this, "classifyProblemActivity 重做")
            refreshViewByProblemData()
        }


        tv_shoucang_problem_move_back.onClick {
            problemView?.backTryStep()
        }
        tv_shoucang_problem_move_forward.onClick {
            problemView?.forwardTryStep()
        }

        // Shows the remaining count taken from tv_shoucang_hint_left, the label that
        // updateHintTimesLeft writes.
        rv_shoucang_hint.onClick {
            SoundPlayUtils.play(4)
            val hintTimesUsed = tv_shoucang_hint_left.text
            inflate { R.layout.dialog_common }.apply {
                var dialog = showDialog(dip(600), dip(460)) {}
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).text = "非会员每日有5次提示机会\n今日还剩" + hintTimesUsed + "次"
                findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    dialog.dismiss()
                }
            }


        }
        rv_shoucang_problem_hint_btn.onClick { initOnClick12(this, it!!) }

        iv_shoucang_btn.onClick { initOnClick13(this, it!!) }

        // Arrow codes for moveCurrentStayPos: 1 up, 2 down, 3 left, 4 right.
        btn_shoucang_golden_top_arrows.onClick {
            problemView?.moveCurrentStayPos(1)
        }
        btn_shoucang_golden_bottom_arrows.onClick {
            problemView?.moveCurrentStayPos(2)
        }
        btn_shoucang_golden_left_arrows.onClick {
            problemView?.moveCurrentStayPos(3)
        }
        btn_shoucang_golden_right_arrows.onClick {
            problemView?.moveCurrentStayPos(4)
        }

        btn_shoucang_sure_play.onClick {
            problemView?.surePlay()
        }
    }


    /**
     * Every caller passes type 1; the server answer is only logged, and failures do not change the
     * screen.
     */
    private fun completeProblem(type: Int, isRight: Int, stepStr: String) {
        load(ConnectApi::class.java)
                .trainCompleteProblem(problemData?.problemId?.toLong(), userInfo?.userId, type, isRight, stepStr, userInfo?.token)
                .call {
                    logi(it, "ShoucangProblemActivity breakthrough  completeProblem $problemData")
                }
    }


    @SuppressLint("SetTextI18n")
    internal fun refreshViewByProblemData() {
        tv_shoucang_problem_title.text = "本题编号: " + problemData?.problemId
        tv_shoucang_problem_subject.text = problemData?.title
        tv_shoucang_problem_hint.text = problemData?.hint
        tv_shoucang_problem_dan.text = "难度: " + VerdictDanUtil.verdictDan(problemData!!.dan)

        // With no attempts recorded the accuracy shows 100; otherwise it is
        // right/(right+wrong)*100, so 3 right and 1 wrong gives 75.
        if ((problemData!!.rightCount + problemData!!.wrongCount) == 0) {
            tv_shoucang_problem_accuracy.text = "正确率: " + "100" + "%"
        } else {
            tv_shoucang_problem_accuracy.text = "正确率: " + to2Double(problemData!!.rightCount.toFloat() / (problemData!!.rightCount + problemData!!.wrongCount) * 100) + "%"
        }

        problemView?.initGameParam(problemData)


        if (problemData!!.title.contains("定式")) {

            inflate { R.layout.dialog_common }.apply {
                var dialog = showDialog(dip(600), dip(460)) {}
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).text = "本题是定式题，仅电脑端支持。\n您可登录电脑端\nportal.example"
                findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    dialog.dismiss()
                }
            }

        }

    }

    /**
     * When isThisFavorite is false the skip number is one lower and a success does not advance the
     * index. From index 3 that requests skip 2 and leaves the index at 3; from a favourite at
     * index 3 it requests skip 3 and moves to 4. A null result means there is no later problem,
     * and the state is left unchanged.
     */
    fun getNextProblemAndRefresh() {
        logi(this, "getNextProblemAndRefresh breakthrough  currentProblemNum: $currentProblemNum $isThisFavorite")
        var nextSkipNumber = currentProblemNum
        if (!isThisFavorite) {
            nextSkipNumber -= 1
        }
        load(ConnectApi::class.java)
                .getNextShoucangProblem(userInfo?.userId, nextSkipNumber, 1, userInfo?.token)
                .call {
                    if (it.data == null) {
                        toast(this@ShoucangProblemActivity, "当前已是最后一题")
                    } else {
                        if (isThisFavorite) {
                            currentProblemNum += 1
                        }
                        isThisFavorite = true
                        problemData = it.data
                        refreshViewByProblemData()
                    }
                }
    }

    /**
     * Asks with direction -1 from the current index and decrements the index only when a problem
     * comes back; a null answer leaves the index as it was.
     */
    private fun getPreProblemAndRefresh() {
        load(ConnectApi::class.java)
                .getNextShoucangProblem(userInfo?.userId, currentProblemNum, -1, userInfo?.token)
                .call {
                    if (it.data == null) {
                        toast(this@ShoucangProblemActivity, "当前已是第一题")
                    } else {
                        currentProblemNum -= 1
                        isThisFavorite = true
                        problemData = it.data
                        refreshViewByProblemData()
                    }
                }
    }

    @SuppressLint("SetTextI18n")
    fun updateHintTimesLeft(decreaseCnt: Int) {
        if (hasSpData("vipEndTime") && (getSpData("vipEndTime", 0L) as Long) - Date().time < 0) {//会员已过期时
            rv_shoucang_problem_hint_btn.setShow(true)
            if (hasSpData("hintTimesUsed")) {
                val hintTimesUsed = getSpData("hintTimesUsed", "") as String
                logi(this, "updateHintTimesUsed " + hintTimesUsed)
                var hintTimeLeft = hintTimesUsed.split("_")[1].toInt() - decreaseCnt
                if (hintTimeLeft <= 0) {
                    hintTimeLeft = 0
                }
                tv_shoucang_hint_left.text = hintTimeLeft.toString()
                putSpData("hintTimesUsed", hintTimesUsed.split("_")[0] + "_" + hintTimeLeft)
            } else {
                rv_shoucang_problem_hint_btn.setShow(false)
            }
        } else {
            // No stored vipEndTime, or an end time still in the future, hides the hint area
            // completely.
            rv_shoucang_hint.setShow(false)
        }


    }

    /**
     * Set once in initView from the cache; its problemId chooses what initData fetches first.
     */
    private var problemType: ShoucangProblemData? = null
    private fun showTrainResultDialog(isRight: Int) {
        // Clears the board's selected point before the dialog opens.
        problemView?.currentStayPos = null


        inflate { R.layout.dialog_shoucang_problem_answer }.apply {
            var dialog = showDialog(dip(679), dip(650)) {}
            findViewById<ImageView>(R.id.btn_dialog_answer_close).onClick {
                dialog.dismiss()
            }
            findViewById<LinearLayout>(R.id.share_wx_friend_problem).onClick { SessionShareRequestAction(this@ShoucangProblemActivity, isRight)(this, it) }
            findViewById<LinearLayout>(R.id.share_wx_timeline_problem).onClick { TimelineShareRequestAction(this@ShoucangProblemActivity, isRight)(this, it) }


            // A right answer makes the main button load the next saved problem; a wrong answer
            // only closes the dialog so the player can try again. In both cases the dialog cannot
            // be dismissed by back or by touching outside it.
            when (isRight) {
                1 -> {
                    playProblemFinishSound(true)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_right)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).onClick { dialog.dismiss();getNextProblemAndRefresh() }
                }
                0 -> {
                    playProblemFinishSound(false)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_wrong)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.think)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).onClick { dialog.dismiss() }
                }
            }


            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
    }

    private fun playProblemFinishSound(isRight: Boolean) {
        // Plays when the switch key is absent or true; one of three sounds is picked at random for
        // each outcome.
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false) as Boolean) {
            val right = Random().nextInt(3)
            if (isRight && right == 0) {
                SoundPlayUtils.play(27)
            }
            if (isRight && right == 1) {
                SoundPlayUtils.play(28)
            }
            if (isRight && right == 2) {
                SoundPlayUtils.play(29)
            }

            if (!isRight && right == 0) {
                SoundPlayUtils.play(30)
            }
            if (!isRight && right == 1) {
                SoundPlayUtils.play(31)
            }
            if (!isRight && right == 2) {
                SoundPlayUtils.play(32)
            }
        }
    }


    //顶栏的用户段位数据更新
    fun userTopDanMessage() {
        // Fills the top user bar from BApplication.userDanMessage. Its !! reads throw when that
        // data is missing, and the catch only logs, so the bar stays partly filled.
        var ctx: View? = null
        try {
            ctx = this.findViewById(R.id.user_shoucang_problem)
            logi(ctx, "StudyView  ---前-->onUserChange = " + BApplication.userDanMessage + " : dan = " + BApplication.userDanMessage?.dan + " :level = " + BApplication.userDanMessage?.level + " exp: =  " + BApplication.userDanMessage?.exp + " :gameRecord =  " + BApplication.userDanMessage?.gameRecord+"  :honorPoint ="+BApplication.userDanMessage?.honorPoint)
            ctx?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this@ShoucangProblemActivity, this.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            val pbUserSmallestProgress = ctx?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
            if (ctx != null && pbUserSmallestProgress != null) {
                pbUserSmallestProgress.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
            }
            ctx?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
            ctx?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this@ShoucangProblemActivity, this.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            ctx?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this@ShoucangProblemActivity, this.findViewById((R.id.tv_user_top_honor_point)), BApplication.userDanMessage?.honorPoint.toString())
            ctx?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this@ShoucangProblemActivity, this.findViewById(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
        } catch (e: Exception) {
            logi(ctx, "StudyView  ===> e : =" + e)
        }
    }

    //顶栏的用户段位数据更新（当用户数据有更新时）
    @Subscribe
    fun onUserShoucangProblemChange(data: UserDanMessageData) {
        // Handler for UserDanMessageData events. The dan text and the progress come from the
        // event, while the level, game record and honour point text are read from
        // BApplication.userDanMessage. The game record and honour point are updated only when the
        // event carries a non-empty record and a non-zero point.
        var ctx: View? = null
        try {
            ctx = this.findViewById(R.id.user_shoucang_problem)
            val currentRelativeExp = data.dan
            val currentLevel = data.level
            val currentExp = data.exp
            if (ctx != null) {
                ctx?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this@ShoucangProblemActivity, this.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            }
            ctx?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
            val pbUserSmallestProgress = ctx?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
            if (ctx != null && pbUserSmallestProgress != null) {
                pbUserSmallestProgress.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            }
            ctx?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level, data.exp)
            if (data.gameRecord != "" && ctx != null) {
                ctx?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this@ShoucangProblemActivity, this.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }
            if (data.honorPoint != 0 && ctx != null) {
                ctx?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this@ShoucangProblemActivity,this.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            }

        } catch (e: Exception) {
            logi(ctx, "StudyView  ===> e : =" + e)
        }
    }


    private fun initSet() {
        //BEGIN: BOARD STYLE
        var boardStyle = GameBoardModel()
        // Loads the saved board choice; each of the five known ids selects a matching set of board
        // and stone drawables, and any other id leaves the view's own drawables.
        boardStyle = boardStyle.reset(this@ShoucangProblemActivity)
        logi(this, "ShoucangProblemActivity boardStyle=" + boardStyle.gameBoardId)
        when (boardStyle.gameBoardId) {
            100001 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_1, R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
            100002 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_2, R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
            100003 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_3, R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
            100004 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_4, R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
            100005 -> problemView?.setChessPiecesColor(R.drawable.problem_chess_board_bg_5, R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
        }
        //END: BOARD STYLE

        //BEGIN: IS HELP COORD

        problemView?.isHelperCoord = if (hasSpData("isShowHelperCoord")) getSpData("isShowHelperCoord", false) as Boolean else true
        //END: IS HELP COORD

        //BEGIN: IS HELPER PLAY

        problemView?.isHelperPlay = if (hasSpData("isProblemHelperPlay")) getSpData("isProblemHelperPlay", false) as Boolean else false
        //END: IS HELPER PLAY
        //BEGIN: BG MUSIC SWITCH
        if (hasSpData("isBgMusicSwitch")) {
            // Music starts only when the key exists and is true, so a missing key means silence.
            if (getSpData("isBgMusicSwitch", false) as Boolean) startPlay()
        }
        //END: BG MUSIC SWITCH
    }
    /**
     * Shared by startPlay, which requests focus through it, and onDestroy, which releases that
     * focus.
     */
    private  var audioFocusManager: AudioFocusManager? = AudioFocusManager()
    /**
     * Gives up the audio focus, then stops and releases the background player.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (audioFocusManager != null) {
            audioFocusManager!!.releaseTheAudioFocus()
        }
        if (mp != null) {
            mp.stop()
            mp.release()
        }

    }
    /**
     * Each call releases the current player and creates a new one, so the start callback, which
     * calls startPlay again, rebuilds the player. Playback starts only when the focus request
     * returns 1, and the completion listener restarts the track and turns on looping.
     */
    fun startPlay(){
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)
        if (audioFocusManager?.requestTheAudioFocus(this, object : AudioFocusManager.AudioListener {
            override fun start() {
                startPlay()
                logi(this, "ShoucangProblemActivity  onAudioFocusChange =========start======重新获取焦点====")
            }

            override fun pause() {
                mp.pause()
                logi(this, "ShoucangProblemActivity  onAudioFocusChange =========pause======暂停焦点====")
            }

            override fun stop() {
                mp.stop()
                logi(this, "ShoucangProblemActivity  onAudioFocusChange =========stop======停止焦点====")
            }}) == 1) {
            logi(this@ShoucangProblemActivity, "ShoucangProblemActivity  onAudioFocusChange =========start======第一次获取焦点====")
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
            mp.setOnCompletionListener {
                // 播放结束后重新开始并循环播放
                try {
                    mp.start()
                    mp.isLooping = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }

            // Returning false reports the error as unhandled to MediaPlayer.
            mp.setOnErrorListener { _, _, _ -> false }
        }


    }



    /**
     * An empty text only shows a toast and keeps the dialog open. Otherwise the feedback is sent
     * with type 5 for the current problem; on success the form closes and a confirmation dialog
     * opens, and its local dialog variable hides the outer one.
     */
    private fun showFeedbackDialog(view: View) {
        //拿到布局实例，通过实例拿到context等信息
        val feedbackView = inflate { R.layout.dialog_view_feedback }
        var dialog = feedbackView.showDialog(feedbackView.context.dip(688), feedbackView.context.dip(800)) {
        }
        val closeIcon = feedbackView.findViewById<ImageView>(R.id.iv_dialog_feedback_close)
        closeIcon.onClick {
            dialog.dismiss()
        }
        val okButton = feedbackView.findViewById<Button>(R.id.iv_dialog_feedback_ok)
        okButton.onClick {
            //先进行空判断，如果为空，给提示，如果不为空,调接口
            val content = feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString()
            if (content.isEmpty()) {
                toast("反馈内容不能为空")
                return@onClick
            }

            load(ConnectApi::class.java)
                    .problemfeedback(userInfo?.userId, problemData?.problemId?.toLong(),
                            5, feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString(),
                            userInfo?.token)
                    .call {
                        dialog.dismiss()
                        val dialogSureView = inflate { R.layout.dialog_two_sure_view }

                        var dialog = dialogSureView.showDialog(dialogSureView.context.dip(600), dialogSureView.context.dip(460)) {
                        }

                        val cancelButton = dialogSureView.findViewById(R.id.btn_dialog_cancel) as Button
                        cancelButton.setShow(false)
                        val contentView = dialogSureView.findViewById(R.id.tv_dialog_content) as TextView
                        contentView.text = "反馈成功，谢谢您的建议。"

                        val sureButton = dialogSureView.findViewById<Button>(R.id.btn_dialog_sure)
                        sureButton.onClick {
                            dialog.dismiss()
                        }
                    }
        }
    }
}
