/*
 * Builds and shows a non-cancelable dialog with the user's current rank, promotion record, rule
 * text and up to 20 win/lose icons. All of these values come from BApplication.userDanMessage,
 * which must be non-null before the call or the !! reads throw. The OK button closes the dialog
 * through dismissBarDialog3, which plays sound 4 again.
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
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

fun showBarDialog2(anchor: View?) {
    SoundPlayUtils.play(4)
    // A null anchor leaves context null, and it is passed to inflate unchanged.
    val context = anchor?.context
    val view = inflate(context, { R.layout.dialog_top_bar_2 })

    // The sizes 688 and 800 are in dp and are converted to pixels for the view's display density.
    val barDialog2 = view.showNoCancelDialog(
        view.context.dip(688),
        view.context.dip(800),
        {}
    )
    //段位
    val builderDan = StringBuilder()
    val tvBarDialog2 = view.findViewById<TextView>(R.id.tv_bar_dialog_2)
    // The numeric dan is turned into display text by VerdictDanUtil, and the empty
    // barDialog2TextStyle lambda is passed as the style.
    setTextCoustomStyle1(
        tvBarDialog2,
        builderDan.append("当前段位：").append(VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)).toString(),
        barDialog2TextStyle
    )
    //战绩
    val builderZhanji = StringBuilder()
    val tvBarDialog2Zhanji = view.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji)
    tvBarDialog2Zhanji.text = builderZhanji.append("升降级战绩：").append(BApplication.userDanMessage!!.gameRecord).toString()
    //规则
    val tvBarDialog2Desc = view.findViewById<TextView>(R.id.tv_bar_dialog_2_desc)
    tvBarDialog2Desc.text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)
    //近期战绩点
    val gameRecordArr = mutableListOf<ImageView>()
    // List order matters: index i of gameRecordCode drives the icon at position i here.
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_1)) //1
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_2))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_3))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_4))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_5)) //5
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_6))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_7))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_8))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_9))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_10)) //10
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_11))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_12))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_13))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_14))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_15)) //15
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_16))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_17))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_18))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_19))
    gameRecordArr.add(view.findViewById(R.id.iv_item_game_record_20)) //20
    // Each character is one game; '1' shows the win icon and any other character shows the lose
    // icon. For example, "101" gives win, lose, win on icons 1–3 and hides icons 4–20. The code
    // expects at most 20 characters.
    val recordRecode = BApplication.userDanMessage!!.gameRecordCode.toCharArray()
    for(iii in 0 until recordRecode.size) {
        logi(view, "gameRecordArr $iii true")
        gameRecordArr[iii].setShow(true)
        if(recordRecode[iii] == '1') {
            gameRecordArr[iii].setBackgroundResource(R.mipmap.game_win_icon)
        } else {
            gameRecordArr[iii].setBackgroundResource(R.mipmap.game_lose_icon)
        }
    }
    // This hides the unused slots. An empty code hides all 20, and a 20-character code makes this
    // range empty.
    for(iii in recordRecode.size .. 19) {
        logi(view, "gameRecordArr $iii false")
        gameRecordArr[iii].setShow(false)
    }
    //ok
    val buttonBarDialog2Ok = view.findViewById<Button>(R.id.iv_bar_dialog_ok_2)
    // The click is handled through Anko's coroutine onClick.
    buttonBarDialog2Ok.onClick {
        barDialog2.dismissBarDialog3()
    }
}
