/*
 * Responds to a tap on the dan badge by playing sound 4, inflating the Dialog2LayoutProvider
 * layout and showing it as a dialog. It then fills the dialog from BApplication.userDanMessage
 * with the dan title, the promotion record text, the rule text and a row of up to 20 win or lose
 * icons. Because it is a suspend function on CoroutineScope, an instance can be passed straight to
 * an Anko coroutine click handler. The shown dialog is kept in a Ref box that BarDialog2OkClick
 * receives, and that handler is attached only after the box is filled.
 */
package com.selnorio.peiqiandroid.module.train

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
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import kotlin.jvm.internal.Ref

/**
 * 段位点击：弹出段位详情及战绩对话框
 * */
class UserTopDanClick(private val anchorView: View?) : suspend CoroutineScope.(View?) -> Unit {
    /**
     * anchorView supplies the Context for inflating; the clicked view passed in here is not read.
     */
    override suspend fun CoroutineScope.invoke(it: View?) {
        SoundPlayUtils.play(4)

        val dialogView = inflate(anchorView?.context, Dialog2LayoutProvider)
        // Mutable holder so the dialog instance can be shared with the BarDialog2OkClick handler
        // attached at the end.
        val barDialog2 = Ref.ObjectRef<AppCompatDialog?>()
        barDialog2.element = dialogView.run {
            showNoCancelDialog(
                context.dip(688),
                context.dip(800),
                BarDialog2Config
            )
        }

        dialogView.findViewById<TextView>(R.id.tv_bar_dialog_2)
            .setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)}", DanTextStyleAction)
        dialogView.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji).text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
        dialogView.findViewById<TextView>(R.id.tv_bar_dialog_2_desc).text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)

        // Twenty icon slots in order; slot i shows the i-th character of gameRecordCode.
        val gameRecordArr = mutableListOf<ImageView>().apply {
            add(dialogView.findViewById(R.id.iv_item_game_record_1))
            add(dialogView.findViewById(R.id.iv_item_game_record_2))
            add(dialogView.findViewById(R.id.iv_item_game_record_3))
            add(dialogView.findViewById(R.id.iv_item_game_record_4))
            add(dialogView.findViewById(R.id.iv_item_game_record_5))
            add(dialogView.findViewById(R.id.iv_item_game_record_6))
            add(dialogView.findViewById(R.id.iv_item_game_record_7))
            add(dialogView.findViewById(R.id.iv_item_game_record_8))
            add(dialogView.findViewById(R.id.iv_item_game_record_9))
            add(dialogView.findViewById(R.id.iv_item_game_record_10))
            add(dialogView.findViewById(R.id.iv_item_game_record_11))
            add(dialogView.findViewById(R.id.iv_item_game_record_12))
            add(dialogView.findViewById(R.id.iv_item_game_record_13))
            add(dialogView.findViewById(R.id.iv_item_game_record_14))
            add(dialogView.findViewById(R.id.iv_item_game_record_15))
            add(dialogView.findViewById(R.id.iv_item_game_record_16))
            add(dialogView.findViewById(R.id.iv_item_game_record_17))
            add(dialogView.findViewById(R.id.iv_item_game_record_18))
            add(dialogView.findViewById(R.id.iv_item_game_record_19))
            add(dialogView.findViewById(R.id.iv_item_game_record_20))
        }

        val gameRecordCode = BApplication.userDanMessage!!.gameRecordCode
        // Each character maps to one slot: '1' gives the win icon and anything else the lose icon,
        // so for "1101" slots 0, 1 and 3 win and slot 2 loses.
        for (index in gameRecordCode.indices) {
            dialogView.logi("gameRecordArr $index true")
            gameRecordArr[index].setShow(true)
            if (gameRecordCode[index] == '1') {
                gameRecordArr[index].setBackgroundResource(R.mipmap.game_win_icon)
            } else {
                gameRecordArr[index].setBackgroundResource(R.mipmap.game_lose_icon)
            }
        }
        // Slots past the record length are hidden; for "1101" that is slots 4 to 19, and an empty
        // code hides all 20.
        for (index in gameRecordCode.length until 20) {
            dialogView.logi("gameRecordArr $index false")
            gameRecordArr[index].setShow(false)
        }

        dialogView.findViewById<Button>(R.id.iv_bar_dialog_ok_2)
            .onClick(handler = BarDialog2OkClick(barDialog2))
    }

}
