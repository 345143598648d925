/*
 * Handles a hint-button press: it plays sound 4, then, once the stored VIP end time has passed,
 * reads a count from hintTimesUsed and may show a VIP dialog, stopping there when the count is 0.
 * Otherwise it calls the activity's hint counter and compares the moves played with the current
 * problem's right answer. From that it marks the next answer move, or the first one after a board
 * refresh.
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

internal class HintButtonClick(private val activity: TeacherHomeWorkProblemActivity) :
    suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        SoundPlayUtils.play(4)
        // VIP expired: limit the daily hint count
        if (activity.hasSpData("vipEndTime") && activity.getSpData("vipEndTime", 0L) - Date().time < 0L) {
            // -1 stands for no stored count, so neither dialog case matches and the hint goes
            // ahead.
            var timesLeft = -1
            if (activity.hasSpData("hintTimesUsed")) {
                // The second underscore-separated field is parsed, e.g. "x_3" gives 3.
                timesLeft = activity.getSpData("hintTimesUsed", "").split("_")[1].toInt()
            }
            // At 5 the dialog only informs and the hint still runs; at 0 it also blocks the hint.
            if (timesLeft == 5 || timesLeft == 0) {
                val dialogView = activity.inflate { R.layout.dialog_vip_hint }
                val dialog =
                    dialogView.showDialog(dialogView.context.dip(600), dialogView.context.dip(550), EmptyDialogCallback)
                if (timesLeft == 0) {
                    dialogView.findViewById<TextView>(R.id.tv_vip_dialog_content).text =
                            "您的VIP已到期\n每日提示次数已用完"
                } else {
                    dialogView.findViewById<TextView>(R.id.tv_vip_dialog_content).text =
                            "您的VIP已到期\n每日可使用5次提示"
                }
                dialogView.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick {
                    dialog.dismiss()
                }
                // Confirming closes the dialog before opening the VIP rules screen.
                dialogView.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick {
                    dialog.dismiss()
                    activity.startActivity(Intent(activity, VipRuleActivity::class.java))
                }
                if (timesLeft == 0) {
                    return
                }
            }
        }
        // Reached only when no dialog returned early.
        activity.updateHintTimesLeft(1)
        val rightAnswer =
            activity.homeworkData[activity.currentProblemIndex]?.rightAnswer
        val answerString = activity.problemView!!.answerStringFromMoveArray
        scope.logi("hint button rightAnswer: ${rightAnswer} answer: $answerString")
        // With commas removed, each move takes four characters and the last two are its coordinate
        // letters. E.g. right "abcd,efgh" and played "abcd" give substring(6, 8) = "gh".
        if (rightAnswer!!.startsWith(answerString) && rightAnswer.length > answerString.length) {
            val str = rightAnswer.replace(",", "")
            val str1 = answerString.replace(",", "")
            val position = GameUtil.getPositionFromLetter(
                str.substring(
                    str1.length + 2,
                    str1.length + 4
                )
            )
            activity.problemView?.setHintPos(position)
        } else {
            scope.logi("hint button  rightAnswer: $rightAnswer")
            // If the played moves diverge from the answer or already cover it, the board is
            // redrawn and the hint falls back to the first move's letters.
            activity.refreshViewByProblemData()
            val position = GameUtil.getPositionFromLetter(rightAnswer.substring(2, 4))
            activity.problemView?.setHintPos(position)
        }
    }
}
