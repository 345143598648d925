/*
 * Runs a homework session of board problems. The task record cached by the previous screen is sent
 * to the server, and the returned problems are shown one at a time on a ProblemView. Each
 * confirmed stone comes back through onStonePlayed and is checked against the problem's right and
 * wrong answer lines. A finished problem is recorded in a per-problem status array, and a result
 * dialog that can't be cancelled opens; its button calls getNextProblemAndRefresh to move the
 * shared index on. After the last problem, the right and wrong problem ids and the earned
 * experience are submitted, and the summary reaches HomeWorkEndActivity through the Cache.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.GameBoardModel
import com.selnorio.peiqiandroid.model.HomeworkData
import com.selnorio.peiqiandroid.model.HomeworkEndData
import com.selnorio.peiqiandroid.model.Problem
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
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.ArrayList
import java.util.Random
import android.support.v7.app.AppCompatDialog
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope


/**
 * Acts as the board's ProblemSelectCallBack: problemView reports a picked intersection through
 * onBoardSelect and a confirmed move through onStonePlayed.
 */
class HomeWorkProblemActivity : BaseActivity(), ProblemSelectCallBack {

    var userInfo: UserBaseModel? = null
    var problemView: ProblemView? = null
    /**
     * Set only by the favorite callbacks, and reset to false whenever a new problem is shown.
     */
    var isThisFavorite = false      // 记录当前题目是否为收藏状态
    /**
     * Null until initData's request succeeds, then one entry per problem starting at -1 for not
     * yet finished, so the final summary leaves unfinished problems out of both the right and the
     * wrong list.
     */
    private var isHomeWorkProblemRight: Array<Int>? = null    //记录所有作业题目的状态  1.为正确 ； 0.为回答错误
    var homeworkData: List<Problem> = ArrayList()
    /**
     * Every handler reads homeworkData[currentProblemIndex]; only getNextProblemAndRefresh moves
     * it, one step at a time and never past the last index.
     */
    var currentProblemIndex = -1   //最开始是-1 执行程序后变为0，表示第0个数据
    /**
     * Task record cached by the opening screen: its problem field selects what to load, taskId is
     * sent on completion and haveDone decides whether results are submitted.
     */
    private var problem: HomeworkData? = null

    override fun initView() {
        setContentView(R.layout.activity_home_work_problem)
        problemView = findViewById(R.id.gv_homework)
        // The key is built from this class name, so the opening screen must store the record under
        // the same pattern before starting this one.
        problem = Cache.popContainsCache("to" + javaClass.name + "-data") as HomeworkData?
        userInfo = UserBaseModel().reset(this)

        TextStyleUtil.setFont(this, findViewById<TextView>(R.id.tv_homework_finished_problem_count), true)
        TextStyleUtil.setFont(this, findViewById<TextView>(R.id.tv_homework_title), true)
        problemView?.setCallBack(this)    // 设置棋盘监听器
        // Passing 0 redisplays the stored non-VIP hint count without spending a hint.
        updateHintTimesLeft(0)          //更新提示剩余机会
        if (FormatUtil.isPad(this)) {
            findViewById<RelativeLayout>(R.id.homework_top).visibility = View.GONE
        }
        initSet()
        findViewById<ImageView>(R.id.iv_homework_back).onClick {
            finish()
        }
        initOnClick()
    }

    /**
     * Applies stored preferences to the board before the first problem loads.
     */
    private fun initSet(){
        val boardModel = GameBoardModel().reset(this)
        logi("HomeWorkProblemActivity   boardStyle: = ${boardModel.gameBoardId}")
        problemView?.apply {
            // Each known skin id maps to a board background plus a white and a black stone image;
            // any other id leaves the ProblemView's own drawables.
            when(boardModel.gameBoardId) {
                100001 -> setChessPiecesColor(R.drawable.problem_chess_board_bg_1, R.drawable.white_chess_pieces_1, R.drawable.black_chess_pieces_1)
                100002 -> setChessPiecesColor(R.drawable.problem_chess_board_bg_2, R.drawable.white_chess_pieces_2, R.drawable.black_chess_pieces_2)
                100003 -> setChessPiecesColor(R.drawable.problem_chess_board_bg_3, R.drawable.white_chess_pieces_3, R.drawable.black_chess_pieces_3)
                100004 -> setChessPiecesColor(R.drawable.problem_chess_board_bg_4, R.drawable.white_chess_pieces_4, R.drawable.black_chess_pieces_4)
                100005 -> setChessPiecesColor(R.drawable.problem_chess_board_bg_5, R.drawable.white_chess_pieces_5, R.drawable.black_chess_pieces_5)
            }
        }
        // Coordinates default to on and are off only when the preference exists and is false;
        // helper play below defaults to off and needs the preference present and true.
        problemView?.isHelperCoord = !hasSpData("isShowHelperCoord") || (getSpData("isShowHelperCoord", false) as Boolean)
        problemView?.isHelperPlay = hasSpData("isProblemHelperPlay") && (getSpData("isProblemHelperPlay", false) as Boolean)
        // Background music starts only when its switch has been stored as true.
        if (hasSpData("isBgMusicSwitch")) {
            if (getSpData("isBgMusicSwitch", false) as Boolean) startPlay()
        }
    }

    /**
     * Nothing appears on the board until this callback fills homeworkData and the status array,
     * then advances the index from -1 to 0 through getNextProblemAndRefresh.
     */
    override fun initData() {
        load(ConnectApi::class.java)
                .querytaskinfo(userInfo?.userId,problem?.problem,BApplication.userDanMessage?.dan,BApplication.userDanMessage?.level,userInfo?.token)
                .call {
                    homeworkData = data
                    // mapIndexed turns the array of nulls into a list of -1 of the same size, so
                    // each problem starts unfinished.
                    isHomeWorkProblemRight = (arrayOfNulls<Int>(homeworkData.size)).mapIndexed { _, _ -> -1 }.toTypedArray() //初始化每个问题状态为-1
                    getNextProblemAndRefresh()
                }
    }

//  MARK:  选中棋盘交点的响应
    override fun onBoardSelect(currentStayPos: Position?) {
        // A picked intersection swaps the bottom bar for the arrow and confirm bar; onStonePlayed
        // swaps them back.
        findViewById<LinearLayout>(R.id.lly_homework_bottom).setShow(false)
        findViewById<LinearLayout>(R.id.lly_homework_sure_down).setShow(true)
    }

//  MARK: 响应摆子后的回调
    override fun onStonePlayed(answer: String) {

        // answer is matched as a prefix of the stored answer lines, so it holds every move played
        // so far in this problem.
        findViewById<LinearLayout>(R.id.lly_homework_bottom).setShow(true)
        findViewById<LinearLayout>(R.id.lly_homework_sure_down).setShow(false)

        logi("HomeWorkProblemActivity: answer = $answer")

        //比对摆的子是否是正确答案
        val problem1 = homeworkData[currentProblemIndex]
        val rightAnswer = problem1?.rightAnswer
        // A null or empty wrongAnswer gives no wrong lines, so any move off the right line ends
        // the problem as wrong; otherwise the lines are separated by &.
        val wrongAnswers = if (problem1.wrongAnswer == "" || problem1.wrongAnswer == null) {
            mutableListOf<String>()
        } else{
            problem1.wrongAnswer?.split("&")!!.toMutableList()
        }

        logi("HomeWorkProblemActivity: $rightAnswer $wrongAnswers")
        // A case-ignoring prefix match means the player is still on the right line. The equality
        // below, also ignoring case, is the only way a problem finishes as right.
        if (rightAnswer!!.startsWith(answer,true)) {  //回答正确传入 1
            logi("HomeWorkProblemActivity   ----------回答正确--------->")
            if (rightAnswer.equals(answer, true)) {    //为整道题对
                logi("HomeWorkProblemActivity   ----------本题结束--------->")
                isHomeWorkProblemRight!![currentProblemIndex] = 1
                showTrainResultDialog(1)
            } else {
                logi("HomeWorkProblemActivity   ----------回答正确 还未结束--------->")
                // Lines are 4-character moves with one separator between them, so skipping
                // answer.length + 1 lands on the computer's reply, whose last two characters are
                // the coordinate. E.g. with answer of length 4 and rightAnswer of length 14: m4 is
                // characters 5..13, m5 is 5..8 and m6 is 7..8.
                val m4 = rightAnswer.substring(answer.length + 1, rightAnswer.length)      //电脑应该走的棋子及之后的部分
                val m5 = m4.substring(0,4) //取前4个字符
                val m6 = m5.substring(2,4)      //m6只为坐标字母
                val converPosition = GameUtil.getPositionFromLetter(m6)
                logi("HomeWorkProblemActivity $m5 ${converPosition.x} ${converPosition.y}")
                if(converPosition!=null){
                    // The reply is played for problemView.currentPlaySide; the problem stays open
                    // until a later player move makes answer equal the whole right line.
                    problemView?.playAStoneOnBoard(converPosition, problemView!!.currentPlaySide,1)   //电脑摆子
                }
            }
        } else{                         //回答错误传入 0
            logi("HomeWorkProblemActivity   ----------回答错误--------->")
            wrongAnswers.forEach {
                // Only the first wrong line that starts with answer is acted on, because the
                // return below ends the function after it.
                if (it.startsWith(answer, true)) {
                    logi("HomeWorkProblemActivity   ----------命中错误答案---------> $it ${it.length} ${answer.length}")
                    //命中错误答案
                    if(it == answer){
                        //当前错误答案和答题答案完全相同则返回
                        logi("HomeWorkProblemActivity   ERROR: because all wronganswer length are even number")
                        // A wrong line exactly equal to answer (case-sensitive here) leaves
                        // without a reply, a status or a dialog.
                        return
                    }

                    logi("HomeWorkProblemActivity   ----------回答错误 电脑自动摆子--------->")
                    // Same slicing as in the right branch: the computer's reply taken from this
                    // wrong line is played.
                    val m4= it.substring(answer.length + 1, it.length) //电脑应该走的棋子及之后的部分
                    val m5 = m4.substring(0,4) //取前4个字符
                    val m6 = m5.substring(2,4)      //m6只为坐标字母
                    val converPosition = GameUtil.getPositionFromLetter(m6)
                    problemView?.playAStoneOnBoard(converPosition, problemView!!.currentPlaySide,1)
                    //是否还剩一手摆子
                    if (it.length == answer.length + 5) {
                        // The problem ends as wrong only when that reply was the line's last move:
                        // one separator plus four characters makes it.length equal answer.length +
                        // 5. Longer lines wait for another player move.
                        logi("HomeWorkProblemActivity   ----------回答错误 结束--------->")
                        isHomeWorkProblemRight!![currentProblemIndex] = 0
                        showTrainResultDialog(0)
                    }

                    return
                }
            }

            // The move matches no line, so the problem is marked wrong at once.
            logi("HomeWorkProblemActivity   ----------未命中任何正确或者错误答案 结束--------->")
            isHomeWorkProblemRight!![currentProblemIndex] = 0
            showTrainResultDialog(0)
        }

    }

// MARK: 获取下一道题目
    fun getNextProblemAndRefresh() {
        // Example summary: statuses [1, 0, 1] for ids 11, 12, 13 with exp 5, 5, 10 give
        // rightAnswer "11,13", wrongAnswer "12" and totalExp 15. An empty problem list goes
        // straight to the summary, since -1 < -1 is false.
        logi("获取下一题... currentProblemIndex: $currentProblemIndex homeworkData.size: ${homeworkData.size}")
        //获取下一道题
        if ( currentProblemIndex < homeworkData.size - 1) {
            //还有题目
            currentProblemIndex += 1
            // Favorite state is not carried over from the previous problem.
            isThisFavorite = false
            refreshViewByProblemData(homeworkData[currentProblemIndex])

        } else {
            //没下一题了
            logi("作业已经全部完成")
            logi("正确的题目为")
            //连接起来的正确答案
            var rightAnswer = ""
            var totalExp = 0
            isHomeWorkProblemRight!!.indices.forEach {
                if (isHomeWorkProblemRight!![it] == 1) {    //当前题为回答正确
                    logi(homeworkData[it].problemId)
                    totalExp += homeworkData[it].exp
                    rightAnswer += "${homeworkData[it].problemId},"
                }
            }
            //把最后的逗号去掉
            if(rightAnswer.isNotEmpty()){
                // Drops the trailing comma left by the loop; an empty string means no problem was
                // right.
                rightAnswer=rightAnswer.substring(0,rightAnswer.length-1)
            }

            //连接起来的错误答案
            logi("错误的题目为")
            var wrongAnswer = ""
            isHomeWorkProblemRight!!.indices.forEach {
                if (isHomeWorkProblemRight!![it] == 0) {    //当前题为回答错误
                    logi(homeworkData[it].problemId)
                    wrongAnswer+="${homeworkData[it].problemId},"
                }
            }
            //把最后的逗号去掉
            if(wrongAnswer.isNotEmpty()){
                wrongAnswer=wrongAnswer.substring(0,wrongAnswer.length-1)
            }
            //提交到服务器
            if (problem!!.haveDone ==0){
                // Results go to the server only when haveDone is 0; otherwise finishing the last
                // problem just leaves this screen open.
                logi("HomeWorkProblemActivity ===>正确答案==$rightAnswer :  错误答案 = $wrongAnswer :经验值 = $totalExp ")
                completeProblem(rightAnswer,wrongAnswer,totalExp)
            }
        }
    }

// MARK: 更换题目后刷新UI以及其他变量初始化
    fun refreshViewByProblemData(p: Problem?) {
        //刷新下界面
        findViewById<TextView>(R.id.tv_homework_title).text = "本题编号: ${p?.problemId.toString()}"
        // Callers pass homeworkData[currentProblemIndex], so the counter set below matches the
        // shown problem; initGameParam then loads it onto the board.
        findViewById<TextView>(R.id.tv_homework_subject).text = p?.title
        findViewById<TextView>(R.id.tv_homework_hint).text = p?.hint
        findViewById<TextView>(R.id.tv_homework_dan).text = "难度: ${VerdictDanUtil.verdictDan(p!!.dan)}"
        // With no recorded attempts the rate shows 100%; otherwise it is the right share times 100
        // through to2Double, e.g. 3 right and 1 wrong give 75.
        if((p.rightCount + p.wrongCount) == 0) {
            findViewById<TextView>(R.id.tv_homework_accuracy).text = "正确率: 100%"
        } else {
            findViewById<TextView>(R.id.tv_homework_accuracy).text = "正确率: ${to2Double(p.rightCount.toFloat() / (p.rightCount + p.wrongCount) * 100)}%"
        }
        // The index is zero-based, so the first problem shows 1.
        findViewById<TextView>(R.id.tv_homework_finished_problem_count).text = (currentProblemIndex + 1).toString()
        findViewById<TextView>(R.id.tv_homework_total_problem_count).text = "题,一共${homeworkData.size}题"
        problemView?.initGameParam(p)
        // A title containing this word opens an info dialog with its cancel button hidden and a
        // confirm button that only dismisses it; the problem stays loaded on the board.
        if (p.title.contains("定式")) {
            inflate<View>(refreshViewByProblemDataLayout).apply {
                val dialog = showDialog(context.dip(600), context.dip(460), refreshViewByProblemDataConfig)
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).text ="本题是定式题，仅电脑端支持。\n您可登录电脑端\nweb.example"
                findViewById<Button>(R.id.btn_dialog_sure).onClick(handler = refreshViewByProblemDataSureClick(dialog))
            }
        }
    }

//  MARK: 题目做完了进入答案判断界面
    private fun showTrainResultDialog(isRight: Int) {
        // Called with 1 for right or 0 for wrong; any other value opens the dialog with no image,
        // sound or next-button handler. The board's pending intersection is cleared first.
        problemView?.currentStayPos = null
        inflate<View>(showTrainResultLayout).apply {
            val dialog = showDialog(context.dip(679), context.dip(650), showTrainResultConfig)
            findViewById<ImageView>(R.id.btn_dialog_answer_close).setShow(false)
            // The share buttons here resolve to the same handlers as the top bar's share icons and
            // share the current problem.
            findViewById<LinearLayout>(R.id.share_wx_friend_problem).onClick(handler = shareWxFriendProblemClick(this@HomeWorkProblemActivity,isRight))
            findViewById<LinearLayout>(R.id.share_wx_timeline_problem).onClick(handler = shareWxTimelineProblemClick(this@HomeWorkProblemActivity,isRight))
            when(isRight) {
                0 -> {
                    playProblemFinishSound(false)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_wrong)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).onClick(handler = wrongAnswerSureClick(dialog,this@HomeWorkProblemActivity,isRight))
                }
                1 -> {
                    playProblemFinishSound(true)
                    findViewById<ImageView>(R.id.iv_dialog_answer).setImageResource(R.mipmap.img_answer_right)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).setBackgroundResource(R.mipmap.next_problem_btn)
                    findViewById<Button>(R.id.btn_dialog_answer_sure).onClick(handler = rightAnswerSureClick(dialog,this@HomeWorkProblemActivity,isRight))
                }
            }
            // Touching outside and back can't close the dialog, and its close icon is hidden, so
            // the confirm button calling getNextProblemAndRefresh is how the session moves on.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
    }

//  Mark: 做完题的音乐
    private fun playProblemFinishSound(isRight: Boolean) { //解答成功或者失败都会播放的音乐
        // Plays only when the game sound switch is absent or true; random 0, 1 or 2 picks sound
        // 27, 28 or 29 for right and 30, 31 or 32 for wrong.
        if(!hasSpData("isDownGameMusicSwitch") || (getSpData("isDownGameMusicSwitch", false) as Boolean)) {
            val random = Random().nextInt(3)                                                                                                                    //0、1、2
            if (isRight && random == 0) SoundPlayUtils.play(27)
            if (isRight && random  == 1) SoundPlayUtils.play(28)
            if (isRight && random  == 2) SoundPlayUtils.play(29)
            if (!isRight && random  == 0) SoundPlayUtils.play(30)
            if (!isRight && random  == 1) SoundPlayUtils.play(31)
            if (!isRight && random  == 2) SoundPlayUtils.play(32)
        }
    }

// MARK: 点击事件
    private fun initOnClick(){
        // Each of these handlers builds a fresh inner handler object per click.
        findViewById<ImageView>(R.id.iv_wechat_friend_homework).onClick(handler = wechatFriendHomeworkClick(this))
        findViewById<ImageView>(R.id.iv_wechat_timeline_homework).onClick(handler = wechatTimelineHomeworkClick(this))
        findViewById<ImageView>(R.id.iv_feed_back_homework).onClick(handler = feedBackHomeworkClick(this))

        findViewById<ImageView>(R.id.iv_homework_try_btn).onClick {
            //进入到试下模式
            logi("HomeWorkProblemActivity 进入试下模式")
            findViewById<ImageView>(R.id.iv_homework_try_btn).setShow(false)
            findViewById<ImageView>(R.id.iv_homework_finish_try_btn).setShow(true)
            findViewById<RelativeLayout>(R.id.rv_homework_hint_btn).setShow(false)
            findViewById<ImageView>(R.id.tv_homework_move_back).setShow(true)
            findViewById<ImageView>(R.id.tv_homework_move_forward).setShow(true)
            // The current problem is reloaded before playStatus 2 starts try mode; leaving try
            // mode reloads it again and sets playStatus 1.
            refreshViewByProblemData(homeworkData[currentProblemIndex])
            problemView?.playStatus = 2
        }
        findViewById<ImageView>(R.id.iv_homework_finish_try_btn).onClick {
            //离开试下模式
            logi("HomeWorkProblemActivity 结束试下模式")
            findViewById<ImageView>(R.id.iv_homework_try_btn).setShow(true)
            findViewById<ImageView>(R.id.iv_homework_finish_try_btn).setShow(false)
            findViewById<RelativeLayout>(R.id.rv_homework_hint_btn).setShow(true)
            findViewById<ImageView>(R.id.tv_homework_move_back).setShow(false)
            findViewById<ImageView>(R.id.tv_homework_move_forward).setShow(false)
            refreshViewByProblemData(homeworkData[currentProblemIndex])
            problemView?.playStatus = 1
        }
        findViewById<ImageView>(R.id.tv_homework_move_back).onClick {
            //回退1步
            problemView?.backTryStep()
        }
        findViewById<ImageView>(R.id.tv_homework_move_forward).onClick {
            //前进1步
            problemView?.forwardTryStep()
        }

//       MARK: 提示的点击事件
        findViewById<RelativeLayout>(R.id.rv_homework_hint).onClick {
            // The dialog shows whatever count tv_homework_hint_left currently holds, which
            // updateHintTimesLeft keeps in step with the stored value.
            SoundPlayUtils.play(4)
            val hintTimesLeftText= findViewById<TextView>(R.id.tv_homework_hint_left).text
            inflate<View>(hintDialogLayout).apply {
                val dialog = showDialog(context.dip(600), context.dip(460), hintDialogConfig)
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).text = "非会员每日有5次提示机会\n今日还剩${hintTimesLeftText}次"
                findViewById<Button>(R.id.btn_dialog_sure).onClick(handler = hintDialogSureClick(dialog))
            }
        }
        // Spending a hint is handed to HintButtonHandler with this activity.
        findViewById<RelativeLayout>(R.id.rv_homework_hint_btn).onClick(handler = hintButtonClick(this))

//        MARK: 收藏的点击事件
        findViewById<ImageView>(R.id.iv_homework_shoucang_btn).onClick(handler = collectButtonClick(this))

        // 使用金色箭头按钮控制棋子位置
        findViewById<Button>(R.id.btn_homework_golden_top_arrows).onClick {
            // Direction codes passed to moveCurrentStayPos: 1 up, 2 down, 3 left, 4 right.
            problemView?.moveCurrentStayPos(1)
        }
        findViewById<Button>(R.id.btn_homework_golden_bottom_arrows).onClick {
            problemView?.moveCurrentStayPos(2)
        }
        findViewById<Button>(R.id.btn_homework_golden_left_arrows).onClick {
            problemView?.moveCurrentStayPos(3)
        }
        findViewById<Button>(R.id.btn_homework_golden_right_arrows).onClick {
            problemView?.moveCurrentStayPos(4)
        }
        findViewById<Button>(R.id.btn_homework_sure_play).onClick {
            // Confirms the intersection picked by touch or with the arrows.
            problemView?.surePlay()
        }
    }

//  Mark: 提示次数更新
    fun updateHintTimesLeft(decreaseCnt : Int){             //传入参数代表减少的次数
        // The non-VIP path runs only when vipEndTime is stored and already past; a missing or
        // still-future vipEndTime takes the else branch, which hides the hint area.
        if(hasSpData("vipEndTime")
                && (getSpData("vipEndTime", 0L) as Long) - java.util.Date().time < 0) {
            //当前时间段没有vip
            findViewById<RelativeLayout>(R.id.rv_homework_hint_btn).setShow(true)
            if (hasSpData("hintTimesUsed")) {
                val m0 = getSpData("hintTimesUsed", "") as String      //应该是1234567890_3 这样的格式
                logi("updateHintTimesUsed $m0")
                // The stored value must hold an underscore followed by a number; the prefix is
                // written back unchanged and the count never drops below 0. E.g. a count of 3 with
                // decreaseCnt 1 shows 2 and stores 2.
                var m1 = m0.split("_")[1].toInt() - decreaseCnt                    //减少次数
                if (m1 <= 0) m1 = 0      //以免出现异常如出现 -1
                findViewById<TextView>(R.id.tv_homework_hint_left).text = m1.toString()
                putSpData("hintTimesUsed","${m0.split("_")[0]}_${m1}")
            } else {
                //没有提示次数记录
                findViewById<RelativeLayout>(R.id.rv_homework_hint_btn).setShow(false)
            }
        } else {
            //当前时间段有vip
            findViewById<RelativeLayout>(R.id.rv_homework_hint).setShow(false)
        }
    }

//  Mark: 返回作业结束界面
    private fun completeProblem(rightStr: String, wrongStr: String, totalExp: Int) {
        // On success the end screen's data is cached under a key built from both class names, then
        // this screen finishes and HomeWorkEndActivity starts.
        logi("HomeWorkProblemActivity   completeProblem参数 " +
                "userId = ${userInfo?.userId} : taskId = ${problem?.taskId} : rightStr = $rightStr : wrongStr = $wrongStr")

        load(ConnectApi::class.java)
                .completetask(userInfo?.userId,problem?.taskId,rightStr,wrongStr,userInfo?.token)
                .call{
                    logi("HomeWorkProblemActivity breakthrough  completetask $data")
                    val problems = rightStr.split(",").toList()
                    // Splitting an empty string still yields one element, so the empty case is
                    // counted as 0 explicitly; "11,13" counts 2.
                    val currAnswerTrueNum = if (rightStr.isEmpty()) 0 else problems.size
                    val homeworkEndData = HomeworkEndData(currAnswerTrueNum,totalExp)
                    logi("HomeWorkProblemActivity    当前对的个数: ${homeworkEndData.rightStar} 累计经验 :${homeworkEndData.totalExp}")
                    finish()
                    // Cached before startActivity so the end screen finds the data under this key.
                    Cache.putCache(this@HomeWorkProblemActivity.javaClass.name + "to" + HomeWorkEndActivity::class.java.name + "-data", homeworkEndData)
                    startActivity(Intent(this@HomeWorkProblemActivity, HomeWorkEndActivity::class.java))
                }
    }

//  Mark: 启动播放音乐
    var mp = MediaPlayer()
    /**
     * Requests and later releases audio focus for the background music; its listener drives mp.
     */
    private var audioFocusManager: AudioFocusManager = AudioFocusManager()

    /**
     * Each call releases the current player and creates a new one from the raw track, so when the
     * focus listener's start() calls startPlay again, a fresh player starts instead of the paused
     * one resuming.
     */
    fun startPlay() {
        mp.release()
        mp = MediaPlayer.create(this, R.raw.app_music_bg2)

        if( audioFocusManager?.requestTheAudioFocus(this, object: AudioFocusManager.AudioListener {
            override fun start() {
                this@HomeWorkProblemActivity.startPlay()
                logi("HomeWorkProblemActivity  onAudioFocusChange =========start======重新获取焦点====")
            }
            override fun pause() {
                mp.pause()
                logi("HomeWorkProblemActivity  onAudioFocusChange =========pause======暂停焦点====")
            }
            override fun stop() {
                mp.stop()
                logi("HomeWorkProblemActivity  onAudioFocusChange =========stop======停止焦点====")
            }
        } ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ){
            logi("HomeWorkProblemActivity  onAudioFocusChange =========start======第一次获取焦点====")
            try {
                if (mp?.isPlaying ?: false) {
                    mp?.stop()
                    mp?.release()
                    mp = MediaPlayer.create(this, R.raw.app_music_bg2)
                }
                mp?.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            mp.start()
            // After the first pass ends the track restarts and is set to loop, so later passes
            // repeat on their own.
            mp.setOnCompletionListener {
                //音乐播放完毕则重新播放
                try {
                    mp.start()
                    mp.isLooping = true
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
            // Returning true marks errors as handled, so MediaPlayer doesn't then call the
            // completion listener.
            mp.setOnErrorListener(startPlayErrorListener)
        }
    }
    /**
     * Gives up audio focus, then stops and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioFocusManager?.releaseTheAudioFocus()
        mp?.stop()
        mp?.release()
    }



    /**
     * Removes the current problem from favorites when isThisFavorite is set, otherwise adds it;
     * the flag changes only when the matching callback runs.
     */
    inner class FavoriteClick {
        suspend fun CoroutineScope.invoke(view: View?) {
            SoundPlayUtils.play(4)
            // iv_shoucang_btn_click
            if (isThisFavorite) {
                // 移除收藏夹
                this.logi("iv_shoucang_btn cancelFavorite ${userInfo?.userId} ${homeworkData[currentProblemIndex]?.problemId?.toLong()}")
                this.load<ConnectApi>()
                        .cancelFavorite(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong(), userInfo?.token)
                        .call(FavoriteRemovedCallback())
            } else {
                // 添加收藏
                this.logi("iv_shoucang_btn addFavorite ${userInfo?.userId} ${homeworkData[currentProblemIndex]?.problemId?.toLong()}")
                this.load<ConnectApi>()
                        .addFavorite(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong(), userInfo?.token)
                        .call(FavoriteAddedCallback())
            }
        }

        /**
         * Runs on a successful remove: clears the flag and confirms with a toast.
         */
        inner class FavoriteRemovedCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                isThisFavorite = false
                toast("已成功移出收藏夹")
            }
        }

        /**
         * Runs on a successful add: sets the flag and confirms with a toast.
         */
        inner class FavoriteAddedCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                isThisFavorite = true
                toast("已成功加入收藏夹")
            }
        }
    }


    /**
     * Asks the server for the current problem's share image path; the callback appends it to a
     * fixed host, loads the bitmap and shares it to a chat session.
     */
    inner class ShareSessionClick {
        suspend fun CoroutineScope.invoke(view: View?) {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            this.load<ConnectApi>().problemWechatUrl(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong()).call(ShareSessionCallback())
        }

        inner class ShareSessionCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                // getBitmap and the share call both run on a newly started thread, not on the
                // thread that delivered the callback.
                Thread(Runnable {
                    val url : String = "http://api.app.example/" + mDat.data.toString()
                    val bitmap = VerdictDanUtil.getBitmap(url)
                    this@HomeWorkProblemActivity.shareWXSceneSession("", "", "", 0, bitmap)
                }).start()
            }
        }

    }

    /**
     * Same flow as ShareSessionClick, but shares the image to the timeline.
     */
    inner class ShareTimelineClick {
        suspend fun CoroutineScope.invoke(view: View?) {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            this.load<ConnectApi>().problemWechatUrl(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong()).call(ShareTimelineCallback())
        }

        inner class ShareTimelineCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                Thread(Runnable {
                    val url : String = "http://api.app.example/" + mDat.data.toString()
                    val bitmap = VerdictDanUtil.getBitmap(url)
                    this@HomeWorkProblemActivity.shareWXSceneTimeline("", "", "", 0, bitmap)

                }).start()
            }
        }
    }

    /**
     * Supplies the feedback dialog's layout id as a function value.
     */
    object FeedbackDialogLayout : () -> Int {
        override fun invoke(): Int = com.selnorio.peiqiandroid.R.layout.dialog_view_feedback
    }

    /**
     * Holds the dialog through an ObjectRef and dismisses whatever dialog the reference holds when
     * clicked.
     */
    class DismissDialogClick(private val dialog: Ref.ObjectRef<AppCompatDialog>) {
        suspend fun CoroutineScope.invoke(view: View?) {
            dialog.element.dismiss()
        }
    }

    // The pieces of this screen's dialogs and buttons, each in a class of its own.
    private val refreshViewByProblemDataLayout = RefreshProblemLayout
    /**
     * These layout and config objects go to inflate and showDialog where the dialogs above are
     * built.
     */
    private val refreshViewByProblemDataConfig = RefreshProblemDialogClick
    /**
     * The title-triggered info dialog's confirm button only dismisses it.
     */
    private fun refreshViewByProblemDataSureClick(dialog: AppCompatDialog): suspend CoroutineScope.(View?) -> Unit = { dialog.dismiss() }
    private val showTrainResultLayout = ShowTrainResultDialogLayout
    private val showTrainResultConfig = ShowTrainResultDialogNoOpListener
    private val hintDialogLayout = TwoSureViewLayout
    private val hintDialogConfig = HintDialogClick
    private val startPlayErrorListener = MediaPlayer.OnErrorListener { _, _, _ -> true }

    /**
     * Wraps the shown dialog in a new ObjectRef so DismissDialogClick can dismiss it.
     */
    private fun hintDialogSureClick(dialog: AppCompatDialog): suspend CoroutineScope.(View?) -> Unit =
        { v -> with(DismissDialogClick(Ref.ObjectRef<AppCompatDialog>().apply { element = dialog })) { invoke(v) } }

    /**
     * Result-dialog share buttons resolve to the same handlers as the top bar share icons.
     */
    private fun shareWxFriendProblemClick(activity: HomeWorkProblemActivity, isRight: Int) = wechatFriendHomeworkClick(activity)

    private fun shareWxTimelineProblemClick(activity: HomeWorkProblemActivity, isRight: Int) = wechatTimelineHomeworkClick(activity)

    /**
     * The right and wrong result buttons both lead to nextProblemClick.
     */
    private fun wrongAnswerSureClick(dialog: AppCompatDialog, activity: HomeWorkProblemActivity, isRight: Int) = nextProblemClick(dialog, activity)

    private fun rightAnswerSureClick(dialog: AppCompatDialog, activity: HomeWorkProblemActivity, isRight: Int) = nextProblemClick(dialog, activity)

    /**
     * Plays the click sound and closes the result dialog before advancing, so any dialog or
     * submission triggered by the next step starts with the result dialog already gone.
     */
    private fun nextProblemClick(dialog: AppCompatDialog, activity: HomeWorkProblemActivity): suspend CoroutineScope.(View?) -> Unit = {
        SoundPlayUtils.play(4)
        dialog.dismiss()
        activity.getNextProblemAndRefresh()
    }

    /**
     * Each click builds a new inner handler tied to activity and runs its invoke in the click's
     * coroutine scope.
     */
    private fun wechatFriendHomeworkClick(activity: HomeWorkProblemActivity): suspend CoroutineScope.(View?) -> Unit =
        { v -> with(activity.ShareSessionClick()) { invoke(v) } }

    private fun wechatTimelineHomeworkClick(activity: HomeWorkProblemActivity): suspend CoroutineScope.(View?) -> Unit =
        { v -> with(activity.ShareTimelineClick()) { invoke(v) } }

    /**
     * A feedback click calls initOnClick3 on the activity.
     */
    private fun feedBackHomeworkClick(activity: HomeWorkProblemActivity): suspend CoroutineScope.(View?) -> Unit = { activity.initOnClick3() }

    private fun hintButtonClick(activity: HomeWorkProblemActivity): suspend CoroutineScope.(View?) -> Unit =
        { v -> with(HintButtonHandler(activity)) { invoke(v) } }

    /**
     * A new FavoriteClick per click reads isThisFavorite as it stands at that moment.
     */
    private fun collectButtonClick(activity: HomeWorkProblemActivity): suspend CoroutineScope.(View?) -> Unit =
        { v -> with(activity.FavoriteClick()) { invoke(v) } }
}
