/*
 * Returns a click handler that plays sound 4, inflates the dan dialog layout, shows it as a
 * no-cancel dialog and fills it from BApplication.userDanMessage. The dan is turned into its label
 * and its rule text through VerdictDanUtil, and the raw game record string is shown as text.
 * Twenty image slots are gathered in order, and gameRecordCode drives them one character per slot.
 * userDanMessage is read with !! here, so this dialog throws when no user record is loaded.
 */
package com.selnorio.peiqiandroid.module.fight

import android.graphics.Color
import android.support.v7.app.AppCompatDialog
import android.text.Layout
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

// Click handler that shows the dan dialog with the recent game record.
fun View?.showBarDialog2(activity: WatchListActivity): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    val view = this@showBarDialog2?.context!!.inflate { R.layout.dialog_watch_list_bar_2 }
    var barDialog2: AppCompatDialog? = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800)) {
    }
    view.findViewById<TextView>(R.id.tv_bar_dialog_2).setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)}") {
        // Only the segment keyed by a single space gets the size-25 black bold style; what it
        // matches depends on setTextCoustomStyle1.
        this[" "].run {
            size = 25
            color = Color.BLACK
            isBold = true
            alignment = Layout.Alignment.ALIGN_NORMAL
        }
    }
    view.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji).text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
    view.findViewById<TextView>(R.id.tv_bar_dialog_2_desc).text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)
    val gameRecordArr = arrayListOf<ImageView>()
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_1))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_2))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_3))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_4))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_5))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_6))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_7))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_8))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_9))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_10))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_11))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_12))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_13))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_14))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_15))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_16))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_17))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_18))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_19))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_20))
    val repd = BApplication.userDanMessage!!.gameRecordCode
    for (i in 0..repd.lastIndex) {
        // Each character of gameRecordCode fills the slot at the same index: '1' sets the win icon
        // and any other character the lose icon. For "101", slots 0 and 2 show wins and slot 1 a
        // loss. The code must be at most 20 characters, or indexing gameRecordArr goes past its 20
        // slots.
        view.logi("gameRecordArr $i true")
        gameRecordArr[i].setShow(true)
        if (repd[i] == '1') {
            gameRecordArr[i].setBackgroundResource(R.mipmap.game_win_icon)
        } else {
            gameRecordArr[i].setBackgroundResource(R.mipmap.game_lose_icon)
        }
    }
    for (i in repd.length..19) {
        // Hides the slots after the last character, so "101" hides slots 3 through 19; with 20
        // characters this range is empty and nothing is hidden.
        view.logi("gameRecordArr $i false")
        gameRecordArr[i].setShow(false)
    }
    view.findViewById<Button>(R.id.iv_bar_dialog_ok_2).onClick{
        // The button click replays sound 4, then dismisses the captured dialog, skipping dismiss
        // if showNoCancelDialog returned null.
        SoundPlayUtils.play(4)
        barDialog2?.dismiss()
    }
}
