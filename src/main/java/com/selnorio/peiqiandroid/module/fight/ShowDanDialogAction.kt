/*
 * Builds and shows the rank dialog when invoked as a suspending click handler. It inflates the
 * layout from parentView's context, opens it through showNoCancelDialog, and stores the returned
 * dialog in a Ref that the OK button's handler receives. All texts come from
 * BApplication.userDanMessage, and its gameRecordCode controls twenty record icon slots. Both
 * parentView and userDanMessage must be non-null when invoked, because the !! operators throw
 * otherwise.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.ppx.kotlin.utils.inject.inflate

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 显示弹窗
 */
class ShowDanDialogAction(private val parentView: View?) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        val dialogView = parentView?.context!!.inflate(DialogTopBar2Layout)
        // Held in a Ref so the OK click handler can dismiss the dialog
        val barDialog = Ref.ObjectRef<AppCompatDialog>()
        // Both sizes are given in dp and converted to pixels with Anko's dip, so the dialog scales
        // with screen density.
        barDialog.element = dialogView.showNoCancelDialog(
            dialogView.context.dip(688),
            dialogView.context.dip(800),
            BarDialog2Config
        )
        val tvBarDialog2 = dialogView.findViewById<TextView>(R.id.tv_bar_dialog_2)
        val dan = BApplication.userDanMessage!!.dan
        // The rank label is derived from the numeric dan through VerdictDanUtil, and its styling
        // is passed in as DanTextStyleCallback.
        tvBarDialog2.setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(dan)}", DanTextStyleCallback)
        val tvBarDialog2Zhanji = dialogView.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji)
        tvBarDialog2Zhanji.text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
        val tvBarDialog2Desc = dialogView.findViewById<TextView>(R.id.tv_bar_dialog_2_desc)
        // The rule text is looked up for the same dan as the rank label above.
        tvBarDialog2Desc.text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)

        // Slot order matters: index i of this list pairs with character i of gameRecordCode.
        var gameRecordArr = ArrayList<ImageView>()
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_1))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_2))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_3))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_4))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_5))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_6))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_7))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_8))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_9))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_10))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_11))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_12))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_13))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_14))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_15))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_16))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_17))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_18))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_19))
        gameRecordArr.add(dialogView.findViewById(R.id.iv_item_game_record_20))

        // 显示上升级战绩模块
        val gameRecordCode = BApplication.userDanMessage!!.gameRecordCode
        val gameRecordCodeLength: Int = gameRecordCode.length
        // Each character of the code fills one slot in order: '1' gets the win icon, and any other
        // character gets the lose icon. For example, "101" gives win, lose and win in slots 0 to
        // 2.
        for (i in 0 until gameRecordCodeLength) {
            logi(dialogView, "gameRecordArr ${i} true")
            setShow(gameRecordArr[i],true)
            if (gameRecordCode[i] == '1') {
                gameRecordArr[i].setBackgroundResource(R.mipmap.game_win_icon)
            } else {
                gameRecordArr[i].setBackgroundResource(R.mipmap.game_lose_icon)
            }
        }
        // Slots past the code's length are hidden. For example, "101" hides slots 3 to 19, and an
        // empty code hides all twenty.
        for (i in gameRecordCodeLength until 20) {
            logi(dialogView, "gameRecordArr ${i} false")
            setShow(gameRecordArr[i],false)
        }
        // The handler is attached after the dialog is shown, and it receives the same Ref that the
        // dialog was stored in.
        dialogView.findViewById<Button>(R.id.iv_bar_dialog_ok_2).onClick(
            handler = DanDialogOkClick(
                barDialog
            )
        )
    }
}
