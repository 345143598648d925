package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.view.View

import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.ppx.kotlin.utils.inject.inflate

import java.util.Date

import kotlinx.android.synthetic.main.dialog_vip_hint.view.*
import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class HintClick(private val activity: VideoProblemActivity) {
    internal suspend fun onClick(cs: CoroutineScope, v: View) {
        // A stored VIP end time that has already passed shows the renewal dialog instead of a
        // hint. With no stored time, the hint is given.
        if (activity.hasSpData("vipEndTime") && activity.getSpData("vipEndTime", 0L) - Date().time < 0) {
            val view = activity.inflate { R.layout.dialog_vip_hint }
            val dialog = view.showDialog(view.context.dip(600), view.context.dip(550)) {
            }

            view.iv_vip_dialog_close.onClick { dialog.dismiss() }

            view.btn_vip_dialog_sure.onClick {
                dialog.dismiss()
                activity.startActivity(Intent(activity, VipRuleActivity::class.java))
            }
        } else {
            val rightAnswer = activity.problemData?.rightAnswer
            val answer = activity.problemView!!.getAnswerStringFromMoveArray()
            cs.logi("hint button rightAnswer: $rightAnswer answer: $answer")
            // If the played moves match the start of the answer and moves remain, hint the next
            // one. Otherwise reset the board and hint the first move. With no moves played, both
            // branches hint the same move.
            if (rightAnswer!!.startsWith(answer) && rightAnswer.length > answer.length) {
                val rightAnswerReplace = rightAnswer.replace(",", "")
                val answerReplace = answer.replace(",", "")
                // coordinate letters of the next move after the moves already played
                val rightAnswerStep = rightAnswerReplace.substring(answerReplace.length + 2, answerReplace.length + 4)
                val position = GameUtil.getPositionFromLetter(rightAnswerStep)
                activity.problemView?.setHintPos(position)
            } else {
                cs.logi("hint button  rightAnswer: $rightAnswer")
                activity.refreshViewByProblemData()

                val rightAnswerStep = rightAnswer.substring(2, 4)

                val position = GameUtil.getPositionFromLetter(rightAnswerStep)
                activity.problemView?.setHintPos(position)
            }
        }
    }

}
