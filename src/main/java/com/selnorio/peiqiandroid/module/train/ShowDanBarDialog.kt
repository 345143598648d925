/*
 * Returns a click handler that plays sound 4 and inflates a rank dialog. It shows the dialog
 * through showNoCancelDialog at 688 by 800 dp and fills it from BApplication.userDanMessage. The
 * dialog holds the current rank name, the promotion and relegation record, the rank's rule text
 * and a row of twenty win or lose icons built from the record code. Its OK button dismisses it
 * through dismissBarDialog2Click.
 */
package com.selnorio.peiqiandroid.module.train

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

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Both anchor and BApplication.userDanMessage are dereferenced with !!, so either being null
 * throws when the handler runs, before any text is filled in.
 */
internal fun showDanBarDialog(anchor: View?): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    val view = anchor!!.context.inflate(danBarDialog2Layout)
    val barDialog2 = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800), danBarDialog2Setup)

    view.findViewById<TextView>(R.id.tv_bar_dialog_2).setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)}", danTitleStyle)
    view.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji).text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
    view.findViewById<TextView>(R.id.tv_bar_dialog_2_desc).text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)

    val gameRecordArr = ArrayList<ImageView>()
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
    // '1' in the record code marks a won game; slots past the code's length are hidden
    val gameRecord = BApplication.userDanMessage!!.gameRecordCode
    if (gameRecord.isNotEmpty()) {
        // Each record code character sets the icon slot at the same index, so the code must be at
        // most 20 characters long. For example, the code "1101" gives slots 0 to 3 win, win, lose,
        // win, and the loop below hides slots 4 to 19.
        for (i in 0..(gameRecord.length - 1)) {
            view.logi("gameRecordArr $i true")
            gameRecordArr[i].setShow(true)
            // Any character other than '1' is drawn as a loss.
            if (gameRecord[i] == '1') {
                gameRecordArr[i].setBackgroundResource(R.mipmap.game_win_icon)
            } else {
                gameRecordArr[i].setBackgroundResource(R.mipmap.game_lose_icon)
            }
        }
    }
    if (gameRecord.length < 20) {
        // Hides every slot past the code's length, so an empty code hides all twenty. A code of
        // exactly 20 skips this step.
        for (i in gameRecord.length..19) {
            view.logi("gameRecordArr $i false")
            gameRecordArr[i].setShow(false)
        }
    }

    val dialog_bar_ok_2 = view.findViewById<Button>(R.id.iv_bar_dialog_ok_2)
    dialog_bar_ok_2.onClick(handler = dismissBarDialog2Click(barDialog2))
}
