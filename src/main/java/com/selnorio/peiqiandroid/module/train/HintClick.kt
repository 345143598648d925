/*
 * Finds the next move of the current problem's answer and marks it on the board as a hint. There
 * are two entry points: an extension for ClassifyTypeProblemActivity and the HintClick class for
 * VideoProblemActivity. Both first compare the stored "vipEndTime" with the current time and may
 * show a VIP dialog. Both then check whether the moves already played are a prefix of the right
 * answer. If they are, the next coordinate pair is hinted; if not, the board is reset and the
 * first move is hinted.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date
import android.content.Intent
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import kotlinx.android.synthetic.main.dialog_vip_hint.view.*
import kotlinx.android.synthetic.main.activity_classify_type_problem.*
import com.renlalix.base_lib.view.setShow

suspend fun ClassifyTypeProblemActivity.onHintClick(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    // If no "vipEndTime" was ever stored, the whole gate is skipped and the hint is given.
    if (hasSpData("vipEndTime") == true) {
        // The VIP counts as expired when the stored millis are before now, e.g. 1000 − 2000 =
        // −1000 < 0.
        if ((getSpData("vipEndTime", 0L) as Long) - Date().time < 0) {
            // stored as "<prefix>_<count>"
            val usedTimes = if (hasSpData("hintTimesUsed")) {
                // The value must contain an underscore followed by an integer; the part after the
                // first underscore is the count, e.g. "x_3" gives 3.
                val hintTimesStr = getSpData("hintTimesUsed", "")
                val strs = hintTimesStr.split("_")
                strs[1].toInt()
            } else {
                -1
            }
            // A count of 0 shows the "daily hints used up" text and stops. A count of 5 shows the
            // "5 hints per day" notice and then still gives the hint.
            if (usedTimes == 5 || usedTimes == 0) {
                val vipDialogView =
                        inflate(this) { R.layout.dialog_vip }
                val vipDialog = showDialog(view = vipDialogView,
                        width = vipDialogView.context.dip(600),
                        height = vipDialogView.context.dip(550),
                        block = {})
                if (usedTimes == 0) {
                    vipDialogView.findViewById<TextView>(R.id.tv_vip_dialog_content).text = "您的VIP已到期\n每日提示次数已用完"
                } else {
                    vipDialogView.findViewById<TextView>(R.id.tv_vip_dialog_content).text = "您的VIP已到期\n每日可使用5次提示"
                }
                val close = vipDialogView.findViewById<ImageView>(R.id.iv_vip_dialog_close)
                // Both the close icon and the confirm button only dismiss the dialog.
                close.onClick { vipDialog.dismiss() }
                val sure = vipDialogView.findViewById<Button>(R.id.btn_vip_dialog_sure)
                sure.onClick { vipDialog.dismiss() }
                // Returning here skips updateHintTimesLeft, so a blocked tap is neither counted
                // nor shown.
                if (usedTimes == 0) {
                    return
                }
            }
        }
    }
    // Counts one hint and reveals the hint text only after the expiry gate has passed.
    updateHintTimesLeft(1)
    tv_classify_hint.setShow(true)
    var rightAnswer = problemData?.rightAnswer
    // The !! here and on rightAnswer below throw if the view or the answer is missing.
    val answer = problemView!!.answerStringFromMoveArray
    scope.logi("hint button rightAnswer: $rightAnswer answer: $answer")
    // The prefix test runs on the comma-separated strings. The indexes below use the stripped
    // strings, which stay aligned because answer is a prefix.
    if (rightAnswer!!.startsWith(answer) && rightAnswer.length > answer.length) {
        rightAnswer = rightAnswer.replace(",", "")
        val answerWithoutT = answer.replace(",", "")
        // Two characters are skipped and the next two are taken, e.g. 4 played characters take
        // indexes 6 and 7.
        val rightHintStr = rightAnswer.substring(answerWithoutT.length + 2, answerWithoutT.length + 4)
        val hintPos = GameUtil.getPositionFromLetter(rightHintStr)
        problemView?.setHintPos(hintPos)
    } else {
        scope.logi("hint button  rightAnswer: $rightAnswer")
        // The played moves left the answer line or already cover it, so the board is reset before
        // the first move is hinted.
        refreshViewByproblemData()
        // Characters 2 and 3 are the coordinate letters of the answer's first move.
        val hintPos = GameUtil.getPositionFromLetter(rightAnswer.substring(2, 4))
        problemView?.setHintPos(hintPos)
    }
}

/**
 * The video-problem variant plays no sound and counts no hint. Any expired VIP blocks the hint,
 * and its dialog can open VipRuleActivity.
 */
class HintClick(private val activity: VideoProblemActivity) {
    internal suspend fun onClick(cs: CoroutineScope, v: View) {
        // The && stops the stored value from being read when the key is absent.
        if (activity.hasSpData("vipEndTime") && activity.getSpData("vipEndTime", 0L) - Date().time < 0) {
            val view = activity.inflate { R.layout.dialog_vip_hint }
            val dialog = view.showDialog(view.context.dip(600), view.context.dip(550)) {
            }

            view.iv_vip_dialog_close.onClick { dialog.dismiss() }

            view.btn_vip_dialog_sure.onClick {
                dialog.dismiss()
                // Dismisses the dialog before opening the VIP rules screen.
                activity.startActivity(Intent(activity, VipRuleActivity::class.java))
            }
        } else {
            val rightAnswer = activity.problemData?.rightAnswer
            val answer = activity.problemView!!.getAnswerStringFromMoveArray()
            cs.logi("hint button rightAnswer: $rightAnswer answer: $answer")
            if (rightAnswer!!.startsWith(answer) && rightAnswer.length > answer.length) {
                val rightAnswerReplace = rightAnswer.replace(",", "")
                val answerReplace = answer.replace(",", "")
                // coordinate letters of the next move after the moves already played
                val rightAnswerStep = rightAnswerReplace.substring(answerReplace.length + 2, answerReplace.length + 4)
                val position = GameUtil.getPositionFromLetter(rightAnswerStep)
                activity.problemView?.setHintPos(position)
            } else {
                cs.logi("hint button  rightAnswer: $rightAnswer")
                // Resets the board so that the hint for the first move matches what is shown.
                activity.refreshViewByProblemData()

                val rightAnswerStep = rightAnswer.substring(2, 4)

                val position = GameUtil.getPositionFromLetter(rightAnswerStep)
                activity.problemView?.setHintPos(position)
            }
        }
    }

}
