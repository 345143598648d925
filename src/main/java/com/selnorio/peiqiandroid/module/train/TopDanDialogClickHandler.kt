/*
 * On click, plays sound 4, inflates the second top-bar layout from the anchor view's context and
 * shows it as a non-cancellable dialog. It then fills the text and the result icons from
 * BApplication.userDanMessage. It also wires the OK button to dismiss the dialog. Both anchorView
 * and userDanMessage must be non-null when invoked, since both are dereferenced with !!.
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
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Click handler that shows the dialog with the user's current dan and promotion record.
 */
class TopDanDialogClickHandler(
    private val anchorView: View?
) {
    suspend operator fun invoke(scope: CoroutineScope, clickedView: View?) {
        SoundPlayUtils.play(4)
        val view = anchorView?.context!!.inflate { R.layout.dialog_top_bar_2 }
        // A Ref box holds the dialog so the OK button's click block below can reach it and dismiss
        // it.
        val barDialog2 = Ref.ObjectRef<AppCompatDialog?>()
        // Both 688 and 800 are dip values converted to pixels for the current screen density; an
        // empty block is passed for setup.
        barDialog2.element = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800)) {}
        // VerdictDanUtil turns the numeric dan into the label shown here, and the same dan selects
        // the rule text two lines below.
        view.findViewById<TextView>(R.id.tv_bar_dialog_2).setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)}") {}
        view.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji).text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
        view.findViewById<TextView>(R.id.tv_bar_dialog_2_desc).text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)
        // Twenty slots in display order, so character i of gameRecordCode drives slot i.
        val gameRecordArr = listOf(
            view.findViewById<ImageView>(R.id.iv_item_game_record_1),
            view.findViewById<ImageView>(R.id.iv_item_game_record_2),
            view.findViewById<ImageView>(R.id.iv_item_game_record_3),
            view.findViewById<ImageView>(R.id.iv_item_game_record_4),
            view.findViewById<ImageView>(R.id.iv_item_game_record_5),
            view.findViewById<ImageView>(R.id.iv_item_game_record_6),
            view.findViewById<ImageView>(R.id.iv_item_game_record_7),
            view.findViewById<ImageView>(R.id.iv_item_game_record_8),
            view.findViewById<ImageView>(R.id.iv_item_game_record_9),
            view.findViewById<ImageView>(R.id.iv_item_game_record_10),
            view.findViewById<ImageView>(R.id.iv_item_game_record_11),
            view.findViewById<ImageView>(R.id.iv_item_game_record_12),
            view.findViewById<ImageView>(R.id.iv_item_game_record_13),
            view.findViewById<ImageView>(R.id.iv_item_game_record_14),
            view.findViewById<ImageView>(R.id.iv_item_game_record_15),
            view.findViewById<ImageView>(R.id.iv_item_game_record_16),
            view.findViewById<ImageView>(R.id.iv_item_game_record_17),
            view.findViewById<ImageView>(R.id.iv_item_game_record_18),
            view.findViewById<ImageView>(R.id.iv_item_game_record_19),
            view.findViewById<ImageView>(R.id.iv_item_game_record_20)
        )
        // For example, the code "1101" marks slots 0 to 3 as win, win, lose and win.
        val gameRecordCode = BApplication.userDanMessage!!.gameRecordCode
        // '1' marks a won game, anything else a lost one
        gameRecordCode.forEachIndexed { index, record ->
            view.logi("gameRecordArr $index true")
            // The slot is shown explicitly, so it is visible whatever visibility the layout gives
            // it.
            gameRecordArr[index].setShow(true)
            if (record == '1') {
                gameRecordArr[index].setBackgroundResource(R.mipmap.game_win_icon)
            } else {
                gameRecordArr[index].setBackgroundResource(R.mipmap.game_lose_icon)
            }
        }
        // hide the slots without a recorded game
        ((gameRecordCode.length..19)).forEach {
            // The range runs from the first unused slot to index 19. With "1101" it hides slots 4
            // to 19; with a 20-character code the range is empty and nothing is hidden.
            view.logi("gameRecordArr $it false")
            gameRecordArr[it].setShow(false)
        }

        // Because the dialog was shown as non-cancellable, this button's click is the only path in
        // this code that closes it.
        view.findViewById<Button>(R.id.iv_bar_dialog_ok_2).onClick {
            SoundPlayUtils.play(4)
            barDialog2.element?.dismiss()
        }
    }
}
