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

/**
 * Only an expired VIP is limited. A missing expiry record or a future end time skips straight to
 * the hint.
 */
suspend fun ClassifyTypeProblemActivity.onHintClick(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    if (hasSpData("vipEndTime") == true) {
        if ((getSpData("vipEndTime", 0L) as Long) - Date().time < 0) {
            // stored as "<prefix>_<count>"
            val usedTimes = if (hasSpData("hintTimesUsed")) {
                val hintTimesStr = getSpData("hintTimesUsed", "")
                val strs = hintTimesStr.split("_")
                // Throws if the stored value has no underscore or a non-numeric count.
                strs[1].toInt()
            } else {
                -1
            }
            // Both values show the dialog, but only 0 returns early. At 5 the notice is
            // informational and the hint still proceeds.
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
                close.onClick { vipDialog.dismiss() }
                val sure = vipDialogView.findViewById<Button>(R.id.btn_vip_dialog_sure)
                sure.onClick { vipDialog.dismiss() }
                if (usedTimes == 0) {
                    return
                }
            }
        }
    }
    // Counts one hint only after the expiry gate has passed.
    updateHintTimesLeft(1)
    var rightAnswer = problemData?.rightAnswer
    val answer = problemView!!.answerStringFromMoveArray
    scope.logi("hint button rightAnswer: $rightAnswer answer: $answer")
    // Continue from the player's moves only when they are a strict prefix of the answer. Otherwise
    // the board is reset and the first move is hinted.
    if (rightAnswer!!.startsWith(answer) && rightAnswer.length > answer.length) {
        rightAnswer = rightAnswer.replace(",", "")
        val answerWithoutT = answer.replace(",", "")
        // With commas removed, skip two characters past the played prefix and take the next two as
        // position letters. For example, a 4-character prefix yields characters 6 and 7.
        val rightHintStr = rightAnswer.substring(answerWithoutT.length + 2, answerWithoutT.length + 4)
        val hintPos = GameUtil.getPositionFromLetter(rightHintStr)
        problemView?.setHintPos(hintPos)
    } else {
        scope.logi("hint button  rightAnswer: $rightAnswer")
        refreshViewByproblemData()
        val hintPos = GameUtil.getPositionFromLetter(rightAnswer.substring(2, 4))
        problemView?.setHintPos(hintPos)
    }
}
