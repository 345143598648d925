package com.selnorio.peiqiandroid.module.fight

import android.app.Dialog
import android.os.Handler
import com.renlalix.base_lib.coroutines.timer10s
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showBottomDialog
import com.renlalix.base_lib.view.showDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import com.selnorio.peiqiandroid.weiqi.Position
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_fight.*
import kotlinx.android.synthetic.main.dialog_common.view.*
import kotlinx.android.synthetic.main.dialog_point_result.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightActivity : BaseActivity(), BoardSelectCallBack {

    private var pointResultDialog: Dialog? = null //点目结果dialog
    //region ======================================================    点目结果view

    var isConfirmButtonClicked = true

    /**
     * 对弈不成立view
     */
    private fun showFightInvalidView() {
        val fightInvalidDialogView = inflate { R.layout.dialog_common }
        val dialog = fightInvalidDialogView.showNoCancelDialog(fightInvalidDialogView.dip(600), fightInvalidDialogView.dip(460)) { }
        fightInvalidDialogView.tv_dialog_content.text = "由于刚才双方都掉线了，所以对局无效。"
        fightInvalidDialogView.btn_dialog_cancel.setShow(false)
        fightInvalidDialogView.btn_dialog_sure.onClick {
            dialog.dismiss()
            // The game is void, so the screen closes once the dialog is dismissed.
            finish()
        }
    }

    /**
     * 点目结果
     */
    private fun showPointResultView(pointData: NettyModel) {

        val resultView = inflate { R.layout.dialog_point_result }
        pointResultDialog = resultView.showBottomDialog(resultView.dip(750), resultView.dip(120)) { }
        // Each new point result starts with agree still available.
        isConfirmButtonClicked = true
        //禁止点击取消
        pointResultDialog?.setCanceledOnTouchOutside(false)
        // Back and outside touches do nothing, so only the buttons or the 10000 ms timeout close
        // the dialog.
        pointResultDialog?.setCancelable(false)
        //初始化本次点目结果数值
        resultView.tv_point_result.text = "黑${pointData.gameInfo.blackCountPoint}目,白${pointData.gameInfo.whiteCountPoint}目," + (if (pointData.gameInfo.result.toFloat() > 0) "黑胜" + pointData.gameInfo.result else "白胜" + Math.abs(pointData.gameInfo.result.toFloat())) + "目"
        resultView.btn_disagree_point.onClick {
            //如果点了取消之后 重置标记位
            isConfirmButtonClicked = true
            pointResultDialog?.dismiss()
        }

        resultView.lly_agree_point.onClick {
            // Agree is handled at most once per dialog, and the flag is set back to true only when
            // the dialog is shown again.
            if (!isConfirmButtonClicked) return@onClick
            isConfirmButtonClicked = false
            pointResultDialog?.dismiss()
        }
        // 点目结果显示定时10s
        timer10s(resultView.tv_point_time)
        // 10s后关闭点目结果
        Handler().postDelayed({
            // Agreeing sets the flag to false and already dismisses the dialog, so the timeout
            // closes it only when agree was not tapped.
            if (!isConfirmButtonClicked) return@postDelayed
            //点目结果对话框消失
            pointResultDialog?.dismiss()
        }, 10000)
    }

    /**
     * 对方掉线view
     */
    private fun showOffLineView() {
        val offLineView = inflate { R.layout.dialog_common }
        val dialog = offLineView.showNoCancelDialog(offLineView.dip(600), offLineView.dip(460)) { }
        offLineView.tv_dialog_content.text = "对手掉线了,我们将等待对方3分钟。\n请稍后。"
        offLineView.btn_dialog_cancel.setShow(false)
        offLineView.btn_dialog_sure.onClick { dialog.dismiss() }
    }
    //endregion

    /**
     * 收到点目申请
     */
    private fun showApplyPorint(s: NettyModel) {
        val applyPointView = inflate { R.layout.dialog_common }
        val dialog = applyPointView.showDialog(applyPointView.dip(600), applyPointView.dip(460)) { }
        applyPointView.tv_dialog_content.text = "对方申请点目"
        applyPointView.btn_dialog_cancel.onClick {
            //取消点目
            dialog.dismiss()
        }
        applyPointView.btn_dialog_sure.onClick {
            //同意点目
            dialog.dismiss()
        }
        // Only the two buttons can close this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }


    /**
     * 显示确定下子按钮
     */
    override fun onBoardSelect(currentStayPos: Position) {
        // Swap the bottom bar for the confirm-move button.
        lly_fight_bottom.setShow(false)
        lly_sure_down.setShow(true)
    }
}
