/*
 * Handles a hint tap. Once the stored VIP end time has passed, it reads a count from the second
 * underscore-separated field of hintTimesUsed and shows a dialog when that count is 5 or 0,
 * stopping at 0. It then calls updateHintTimesLeft(1) and marks the next right-answer move on
 * problemView, or the first move when the played moves diverge.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref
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

import java.util.Date

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

fun ShoucangProblemActivity.initOnClick12(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    //剩余时间
    var spareTime: Long = 0L
    // With no stored VIP end time, spareTime stays 0, which is not negative, so no daily limit
    // applies.
    if(hasSpData(this@initOnClick12,"vipEndTime")){
        spareTime = getSpData(this@initOnClick12,"vipEndTime", 0L)-Date().time
    }
    //VIP已过期时限制每日提示次数
    if(spareTime < 0){
        // -1 means no count is stored; it matches neither 5 nor 0, so the hint is given without a
        // dialog.
        var hintLevel2TimesLeft: Int = -1
        if(hasSpData(this@initOnClick12,"hintTimesUsed")){
            hintLevel2TimesLeft = getSpData(this@initOnClick12,"hintTimesUsed", "").split("_")[1].toInt()
        }
        if(hintLevel2TimesLeft == 5 || hintLevel2TimesLeft == 0){
            val dialogView = inflate<View>(VipHintLayout)
            val dialog = dialogView.showDialog(dip(600), dip(550), VipDialogNoOpListener)
            if(hintLevel2TimesLeft == 0){
                (dialogView.findViewById<TextView>(R.id.tv_vip_dialog_content)).text = "您的VIP已到期\n每日提示次数已用完"
            }else{
                (dialogView.findViewById<TextView>(R.id.tv_vip_dialog_content)).text = "您的VIP已到期\n每日可使用5次提示"
            }
            dialogView.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick { v -> with(DialogDismissClickHandler(dialog)) { invoke(v) } }
            dialogView.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick { VipRuleOpenClick(Ref.ObjectRef<AppCompatDialog>().apply { element = dialog }, this@initOnClick12, Ref.IntRef().apply { element = hintLevel2TimesLeft })(this, it) }
            if(hintLevel2TimesLeft == 0) return
        }
    }
    updateHintTimesLeft(1)
    val rightAnswer = problemData?.rightAnswer
    val answer = problemView!!.answerStringFromMoveArray
    scope.logi("hint button rightAnswer: $rightAnswer answer: $answer")
    // If the played moves are not a prefix of the right answer, or nothing is left to play, the
    // board is reset and the first move is hinted.
    if(!rightAnswer!!.startsWith(answer) || rightAnswer.length <= answer.length){
        scope.logi("hint button  rightAnswer: $rightAnswer")
        refreshViewByProblemData()
        problemView?.setHintPos(GameUtil.getPositionFromLetter(rightAnswer.substring(2,4)))
    }else{
        // Commas are removed before indexing; for example, a 4-character played string hints the
        // characters at index 6 and 7.
        val rightAnswerNoComma = rightAnswer.replace(",","")
        val answerNoComma = answer.replace(",","")
        problemView?.setHintPos(GameUtil.getPositionFromLetter(rightAnswerNoComma.substring(answerNoComma.length + 2, answerNoComma.length + 4)))
    }
}
