/*
 * Builds and shows the rank dialog: it plays sound 4, inflates DanBarDialog2Layout and shows it
 * through showNoCancelDialog. It then fills the rank text, record text, rule text and up to 20
 * win/lose icons from BApplication.userDanMessage. The dialog is kept in a Ref so that the OK
 * button's DanBarDialog2ClickHandler can reach it. userDanMessage must be set before invoke runs,
 * because each read uses !!.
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class DanBarDialog2Show(private val contextView: View?) {

    //段位等级与规则弹窗
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {

        SoundPlayUtils.play(4)
        // contextView must be non-null here, since !! throws on null.
        val context = contextView!!.context
        val dialogView = inflate(context, DanBarDialog2Layout)
        // The dialog is held in a Ref so the same holder can be handed to the click handler wired
        // at the end of this method.
        val barDialog2 = Ref.ObjectRef<AppCompatDialog>()
        // Width and height are 688 and 800 dip, turned into pixels by Anko's dip().
        barDialog2.element = dialogView.showNoCancelDialog(
            dialogView.context.dip(688),
            dialogView.context.dip(800),
            DanBarDialog2Setup
        )

        //1.段位等级
        val tvr: TextView = dialogView.findViewById(R.id.tv_bar_dialog_2)
        // The rank number is mapped to its display string by VerdictDanUtil, and the text is
        // styled by DanBarDialog2TextStyle.
        tvr.setTextCoustomStyle1("当前段位：" + VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan), DanBarDialog2TextStyle)
        //2.战绩
        val tvZhanji:TextView = dialogView.findViewById(R.id.tv_bar_dialog_2_zhanji)
        tvZhanji.text = "升降级战绩：" + BApplication.userDanMessage!!.gameRecord
        //3.规则
        val tvRule:TextView = dialogView.findViewById(R.id.tv_bar_dialog_2_desc)
        tvRule.text =VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)
        // The icons are added in order, so list index t is slot t+1, and the list always ends up
        // with 20 entries.
        val gameRecordArr = ArrayList<ImageView>()
        val ivItemGameRecord1 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_1)
        gameRecordArr.add(ivItemGameRecord1)
        val ivItemGameRecord2 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_2)
        gameRecordArr.add(ivItemGameRecord2)
        val ivItemGameRecord3 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_3)
        gameRecordArr.add(ivItemGameRecord3)
        val ivItemGameRecord4 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_4)
        gameRecordArr.add(ivItemGameRecord4)
        val ivItemGameRecord5 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_5)
        gameRecordArr.add(ivItemGameRecord5)
        val ivItemGameRecord6 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_6)
        gameRecordArr.add(ivItemGameRecord6)
        val ivItemGameRecord7 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_7)
        gameRecordArr.add(ivItemGameRecord7)
        val ivItemGameRecord8 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_8)
        gameRecordArr.add(ivItemGameRecord8)
        val ivItemGameRecord9 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_9)
        gameRecordArr.add(ivItemGameRecord9)
        val ivItemGameRecord10 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_10)
        gameRecordArr.add(ivItemGameRecord10)
        val ivItemGameRecord11 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_11)
        gameRecordArr.add(ivItemGameRecord11)
        val ivItemGameRecord12 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_12)
        gameRecordArr.add(ivItemGameRecord12)
        val ivItemGameRecord13 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_13)
        gameRecordArr.add(ivItemGameRecord13)
        val ivItemGameRecord14 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_14)
        gameRecordArr.add(ivItemGameRecord14)
        val ivItemGameRecord15 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_15)
        gameRecordArr.add(ivItemGameRecord15)
        val ivItemGameRecord16 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_16)
        gameRecordArr.add(ivItemGameRecord16)
        val ivItemGameRecord17 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_17)
        gameRecordArr.add(ivItemGameRecord17)
        val ivItemGameRecord18 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_18)
        gameRecordArr.add(ivItemGameRecord18)
        val ivItemGameRecord19 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_19)
        gameRecordArr.add(ivItemGameRecord19)
        val ivItemGameRecord20 = dialogView.findViewById<ImageView>(R.id.iv_item_game_record_20)
        gameRecordArr.add(ivItemGameRecord20)
        //战绩显示
        val gameRecordCode = BApplication.userDanMessage!!.gameRecordCode
        // n is the last index of the record code. An empty code gives -1, so the fill loop is
        // skipped and every slot is hidden below.
        val n = gameRecordCode.length - 1

        if (n >= 0) {
            for (t in 0..n) {
                dialogView.logi("gameRecordArr $t true")
                gameRecordArr[t].setShow(true)
                // '1' shows the win icon, and any other character shows the lose icon. For
                // example, code "101" gives slot 1 win, slot 2 lose, slot 3 win, and slots 4 to 20
                // hidden.
                if (gameRecordCode[t] == '1') {
                    gameRecordArr[t].setBackgroundResource(R.mipmap.game_win_icon)
                } else {
                    gameRecordArr[t].setBackgroundResource(R.mipmap.game_lose_icon)
                }
            }
        }

        // Hides the slots from the code's length up to index 19. If the code is 20 characters or
        // longer, this range is empty. If it is longer than 20, the fill loop above would index
        // past the list's last entry.
        for (t in gameRecordCode.length..19) {
            dialogView.logi("gameRecordArr $t false")
            gameRecordArr[t].setShow(false)
        }
        val ivBarDialogOk: Button = dialogView.findViewById(R.id.iv_bar_dialog_ok_2)
        // Anko's coroutine onClick runs the handler in a coroutine and passes its scope and the
        // clicked view along.
        ivBarDialogOk.onClick { DanBarDialog2ClickHandler(barDialog2)(this, it) }

    }
}
