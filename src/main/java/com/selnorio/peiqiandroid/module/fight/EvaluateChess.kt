/*
 * Handles a tap on one game row by reading the row's state label and choosing an action from its
 * text. When the label reads "申请评测", the function sends an analysis request. When it reads
 * "评测中...", "胜率悬殊", "步数太少" or "包含PASS", it opens a dialog with a fixed message for that state. Any
 * other text counts as the evaluation result and is shown in a dialog. The label itself is the
 * only state the function keeps, so the text each branch writes or leaves in place decides what
 * the next tap does.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.MyChessData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

fun evaluateChess(scope: CoroutineScope, view: View, activity:MyChessActivity, chessData: MyChessData) {
    // The sound plays on every tap, before any branch is chosen.
    SoundPlayUtils.play(4)
    when {
        //判断申请评测
        view.findViewById<TextView>(R.id.tv_item_my_class_state).text == "申请评测" -> {
            // The label changes before the request goes out, so a second tap while waiting matches
            // the "评测中..." branch and opens the waiting dialog instead of sending a duplicate
            // request.
            view.findViewById<TextView>(R.id.tv_item_my_class_state).text = "评测中..."
            val api = scope.load(ConnectApi::class.java)
            // The user id comes through a safe call, so it is passed as null when the activity has
            // no user info.
            val call = api.analysematch(activity.userInfo?.userId,chessData.gameId)
            // The reply goes to VipCheckHandler, which receives this row view and the activity.
            call.call(VipCheckHandler(view, activity))
        }
        //判断评测中
        view.findViewById<TextView>(R.id.tv_item_my_class_state).text == "评测中..." -> {
            val analyzingDialogView = activity.inflate(DialogLayoutProvider)
            // The 600 by 460 dp size is converted to pixels with the dialog view's own context, so
            // the dialog keeps the same size on screens of any density.
            val analyzingDialog = analyzingDialogView.showDialog(analyzingDialogView.context.dip(600), analyzingDialogView.context.dip(460), EmptyDialogSetup)
            analyzingDialogView.findViewById<TextView>(R.id.tv_dialog_content).text = "小智正在努力分析，请稍后。"
            // With the cancel button hidden, the confirm button is the only way to close the
            // dialog through its buttons.
            analyzingDialogView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            analyzingDialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                analyzingDialog.dismiss()
            }
        }
        //判断胜率悬殊
        view.findViewById<TextView>(R.id.tv_item_my_class_state).text == "胜率悬殊" -> {
            val scoreDialogView = activity.inflate(DialogLayoutProvider)
            scoreDialogView.findViewById<TextView>(R.id.tv_dialog_content).text = "这盘棋的大部分都处于胜率悬殊状态（例如一方胜率接近100%），所以小智无法准确评测您的水平。"
            val scoreDialog = scoreDialogView.showDialog(scoreDialogView.context.dip(600), scoreDialogView.context.dip(460), EmptyDialogSetup)
            scoreDialogView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            scoreDialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                scoreDialog.dismiss()
            }
        }
        //判断步数太少
        view.findViewById<TextView>(R.id.tv_item_my_class_state).text == "步数太少" -> {
            val stepsDialogView = activity.inflate(DialogLayoutProvider)
            stepsDialogView.findViewById<TextView>(R.id.tv_dialog_content).text = "这局棋步数太少，无法进行评测。"
            val stepsDialog = stepsDialogView.showDialog(stepsDialogView.context.dip(600), stepsDialogView.context.dip(460), EmptyDialogSetup)
            stepsDialogView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            stepsDialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                stepsDialog.dismiss()
            }
        }
        //判断包含PASS
        view.findViewById<TextView>(R.id.tv_item_my_class_state).text == "包含PASS" -> {
            val passDialogView = activity.inflate(DialogLayoutProvider)
            passDialogView.findViewById<TextView>(R.id.tv_dialog_content).text = "这局棋前期包含“停一手”（例如让子棋），小智暂时无法评测这种棋局。"
            val passDialog = passDialogView.showDialog(passDialogView.context.dip(600), passDialogView.context.dip(460), EmptyDialogSetup)
            passDialogView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            passDialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                passDialog.dismiss()
            }
        }
        //查看结果
        else -> {
            // The label text is read before the next line shadows the parameter `view` with the
            // dialog view, because after that line it can no longer be reached.
            val value = view.findViewById<TextView>(R.id.tv_item_my_class_state).text
            val view = activity.inflate(DialogLayoutProvider)
            // If the label reads "A", the content is the header line, one blank line, then "A".
            view.findViewById<TextView>(R.id.tv_dialog_content).text = "这盘棋的评测结果为\n\n$value"
            val dialog = view.showDialog(view.context.dip(600), view.context.dip(460), EmptyDialogSetup)
            view.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            view.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                dialog.dismiss()
            }
        }
    }
}
