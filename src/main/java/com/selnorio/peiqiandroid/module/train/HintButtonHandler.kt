/*
 * Handles a press of the hint button on the homework problem screen. It plays a sound and checks
 * stored VIP data, which may show a VIP-expired dialog and stop. Otherwise it records one hint use
 * and compares the player's move string with the problem's right answer. It then shows either the
 * next correct move or the first one as the hint position.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.ppx.kotlin.utils.inject.inflate

import java.util.Date

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class HintButtonHandler(private val activity: HomeWorkProblemActivity) {
    suspend operator fun CoroutineScope.invoke(view: View?) {
        // 检测是否要开通VIP
        SoundPlayUtils.play(4)
        if (activity.hasSpData("vipEndTime")) {
            // A negative difference means the stored end time in epoch milliseconds is already
            // past, so VIP has expired.
            if (activity.getSpData("vipEndTime", 0L) - Date().time < 0) {
                // This stays -1 when no hint record exists, so no dialog appears and the hint goes
                // ahead.
                var timesLeft = -1
                if (activity.hasSpData("hintTimesUsed")) {
                    // Reads the part after the first underscore, e.g. "x_3" gives 3; a value with
                    // no underscore throws IndexOutOfBoundsException.
                    timesLeft = (activity.getSpData("hintTimesUsed", "") as String).split("_")[1].toInt()
                }
                if (timesLeft == 5 || timesLeft == 0) {
                    val view = activity.inflate {
                        R.layout.dialog_vip_hint
                    }
                    val dialog = view.showDialog(view.context.dip(600), view.context.dip(550), HintDialogCallback)
                    if (timesLeft == 0) {
                        val contentText = view.findViewById<TextView>(R.id.tv_vip_dialog_content)
                        contentText.text = "您的VIP已到期\n每日提示次数已用完"
                    } else {
                        val contentText = view.findViewById<TextView>(R.id.tv_vip_dialog_content)
                        contentText.text = "您的VIP已到期\n每日可使用5次提示"
                    }
                    view.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick { dialog.dismiss() }
                    view.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick {
                        dialog.dismiss()
                        activity.startActivity(Intent(activity, VipRuleActivity::class.java))
                    }
                    // Only the used-up case stops here; at 5 the notice shows and the hint still
                    // proceeds.
                    if (timesLeft == 0) {
                        return
                    }
                }
            }
        }
        activity.updateHintTimesLeft(1)
        val problem = activity.homeworkData[activity.currentProblemIndex]
        val rightAnswer = problem?.rightAnswer
        val answer = activity.problemView!!.answerStringFromMoveArray

        logi("hint button rightAnswer: $rightAnswer answer: $answer")

        // A problem with no right answer ends the handler with an exception, after a hint use was
        // already recorded.
        if (rightAnswer == null) throw KotlinNullPointerException()

        // The moves so far are a strict prefix of the right answer, so the player is on the
        // correct line and a further move exists.
        if (rightAnswer.startsWith(answer) && rightAnswer.length > answer.length) {
            val formatRightAnswer = rightAnswer.replace(",", "")
            val formatAnswer = answer.replace(",", "")

            // With commas removed, the next move's two letters start two characters past the
            // answer so far, e.g. answer length 4 gives substring(6, 8).
            val next2Letters = formatRightAnswer.substring(formatAnswer.length + 2, formatAnswer.length + 4)
            val pos = GameUtil.getPositionFromLetter(next2Letters)
            activity.problemView?.setHintPos(pos)
        } else {
            logi("hint button  rightAnswer: $rightAnswer")
            // For a wrong or finished sequence, resets the board to the problem, then hints the
            // first move from characters 2 to 3 of the raw answer.
            activity.refreshViewByProblemData(problem)
            val first2Letters = rightAnswer.substring(2, 4)
            val pos = GameUtil.getPositionFromLetter(first2Letters)
            activity.problemView?.setHintPos(pos)
        }
    }
}
