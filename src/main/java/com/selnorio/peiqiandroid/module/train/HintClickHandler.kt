/*
 * Shows the next move of a problem's right answer on the board, with a daily limit once the VIP
 * period has ended. The limit uses two stored values: vipEndTime, compared with the current time,
 * and hintTimesUsed. If the count is 0 or 5, a dialog from VipDialogLayout appears first. The hint
 * itself checks the moves already played against the right answer. It then passes two letters of
 * the answer to GameUtil.getPositionFromLetter and sets the result on the problem view.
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
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.weiqi.GameUtil
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date

class HintClickHandler(val activity: WrongProblemActivity) {
    suspend fun CoroutineScope.invoke(view: View?) {
        SoundPlayUtils.play(4)
        // With no stored vipEndTime, or an end time still in the future, the limit is skipped and
        // a hint is always given.
        if(activity.hasSpData("vipEndTime")){
            // VIP has expired: hints are limited per day
            if(activity.getSpData("vipEndTime",0L)-Date().time<0){
                var hintTimesUsed=-1
                if(activity.hasSpData("hintTimesUsed")){
                    // The stored value is split on "_" and its second part parsed; a value with no
                    // "_" or a non-numeric second part throws here.
                    hintTimesUsed=activity.getSpData("hintTimesUsed","").split("_")[1].toInt()
                }
                // Only the counts 0 and 5 show the dialog; any other value, including -1 when
                // nothing is stored, goes straight to the hint.
                if(hintTimesUsed==5||hintTimesUsed==0){
                    activity.inflate(VipDialogLayout)
                        .let { view->
                            view.showDialog(view.dip(600), view.dip(550)) {}.let { dialog ->
                                if (hintTimesUsed == 0) {
                                    view.findViewById<TextView>(com.selnorio.peiqiandroid.R.id.tv_vip_dialog_content).text =
                                            "您的VIP已到期\n" +
                                            "每日提示次数已用完"
                                } else {
                                    view.findViewById<TextView>(com.selnorio.peiqiandroid.R.id.tv_vip_dialog_content).text =
                                            "您的VIP已到期\n" +
                                            "每日可使用5次提示"
                                }
                                view.findViewById<ImageView>(com.selnorio.peiqiandroid.R.id.iv_vip_dialog_close)
                                    .onClick { dialog.dismiss() }
                                view.findViewById<Button>(com.selnorio.peiqiandroid.R.id.btn_vip_dialog_sure)
                                    .onClick{
                                        dialog.dismiss()
                                        // In the 0 case the sure button only closes the dialog; in
                                        // the 5 case it runs the same hint steps as the end of the
                                        // method.
                                        if(hintTimesUsed!=0) {
                                            activity.updateHintTimesLeft(1)
                                            val rightAnswer = activity.problemData?.rightAnswer
                                            val answer=activity.problemView!!.answerStringFromMoveArray
                                        logi("hint button rightAnswer: $rightAnswer answer: $answer")
                                        if(rightAnswer!!.startsWith(answer)&&rightAnswer.length>answer.length){
                                            val subAnswer=rightAnswer.replace(",","").substring(answer.replace(",","").length+2,answer.replace(",","").length+4)
                                            val pos=GameUtil.getPositionFromLetter(subAnswer)
                                            activity.problemView?.setHintPos(pos)
                                        }else{
                                            logi("hint button  rightAnswer: $rightAnswer")
                                            activity.refreshViewByProblemData()
                                            val subAnswer=rightAnswer.substring(2,4)
                                            val pos=GameUtil.getPositionFromLetter(subAnswer)
                                            activity.problemView?.setHintPos(pos)
                                        }}

                                    }

                            }
                    }

                    // A count of 0 ends here with only the dialog shown. A count of 5 falls
                    // through and gives a hint below while the dialog is still open.
                    if (hintTimesUsed == 0) return
                }

            }
        }

        // updateHintTimesLeft(1) runs before any hint is worked out, so it has already run if a
        // later step throws.
        activity.updateHintTimesLeft(1)
        val rightAnswer = activity.problemData?.rightAnswer
        val answer=activity.problemView!!.answerStringFromMoveArray
        logi("hint button rightAnswer: $rightAnswer answer: $answer")
        // startsWith compares strings that still contain commas, but the indices use lengths
        // without commas. If answer is "ab,cd" (4 letters without commas), the hint is characters
        // 6 and 7 of the comma-free right answer. That string must be at least 8 long, or
        // substring throws.
        if(rightAnswer!!.startsWith(answer)&&rightAnswer.length>answer.length){
            // the next move of the right answer after the moves already played
            val subAnswer=rightAnswer.replace(",","").substring(answer.replace(",","").length+2,answer.replace(",","").length+4)
            val pos=GameUtil.getPositionFromLetter(subAnswer)
            activity.problemView?.setHintPos(pos)
        }else{
            logi("hint button  rightAnswer: $rightAnswer")
            // When the played moves are not a prefix of the right answer, or already cover it, the
            // board is reset from the problem data. The hint is then the right answer's characters
            // 2 and 3, so it needs at least 4 characters.
            activity.refreshViewByProblemData()
            val subAnswer=rightAnswer.substring(2,4)
            val pos=GameUtil.getPositionFromLetter(subAnswer)
            activity.problemView?.setHintPos(pos)
        }
    }
}
