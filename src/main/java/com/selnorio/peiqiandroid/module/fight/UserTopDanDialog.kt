/*
 * Builds and shows a dialog that summarises the user's current dan. It inflates the layout from
 * TopBar2LayoutProvider and fills three text views from BApplication.userDanMessage, using
 * VerdictDanUtil to turn the dan into display and rule text. It then renders gameRecordCode as a
 * row of up to twenty win or lose icons. The OK button replays the opening sound and dismisses the
 * dialog.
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
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Requires a non-null view with a context and a non-null BApplication.userDanMessage; if either is
 * missing, the !! operators throw a NullPointerException before anything is shown.
 */
suspend fun CoroutineScope.showUserTopDanDialog(view: View?) {
    SoundPlayUtils.play(4)
    val view2 = view?.context!!.inflate(TopBar2LayoutProvider)
    // Sizes of 688 dp by 800 dp are converted to pixels for the device density, and the returned
    // dialog is kept so the OK handler below can dismiss it.
    val barDialog2: AppCompatDialog? = view2.showNoCancelDialog(
        view2.context.dip(688),
        view2.context.dip(800),
        {}
    )

    //显示当前段位
    val tvBarDialog2: TextView = view2.findViewById(R.id.tv_bar_dialog_2)
    tvBarDialog2.setTextCoustomStyle1(
        "当前段位：" + VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan),
        {}
    )
    //显示升降级战绩
    val tvBarDialog2Zhanji: TextView = view2.findViewById(R.id.tv_bar_dialog_2_zhanji)
    tvBarDialog2Zhanji.text = "升降级战绩：" + BApplication.userDanMessage!!.gameRecord
    //显示当前段位规则
    val tvBarDialog2Desc: TextView = view2.findViewById(R.id.tv_bar_dialog_2_desc)
    tvBarDialog2Desc.text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)

    // Slots are added in layout order, so index 0 of gameRecordCode maps to record 1 and index 19
    // maps to record 20.
    val gameRecordArr: ArrayList<ImageView> = arrayListOf()
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_1))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_2))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_3))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_4))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_5))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_6))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_7))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_8))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_9))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_10))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_11))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_12))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_13))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_14))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_15))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_16))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_17))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_18))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_19))
    gameRecordArr.add(view2.findViewById<ImageView>(R.id.iv_item_game_record_20))

    // One character per game: '1' is a win and any other character is a loss. The length must not
    // exceed the twenty slots, because each character indexes gameRecordArr directly.
    val gameRecord = BApplication.userDanMessage!!.gameRecordCode

    // Example: the code "101" shows a win in slot 1, a loss in slot 2 and a win in slot 3, and the
    // next loop hides slots 4 to 20.
    for ((index, value) in gameRecord.withIndex()) {
        view2.logi("gameRecordArr " + index + " true")
        gameRecordArr[index].setShow(true)
        if (value == '1') {
            gameRecordArr[index].setBackgroundResource(R.mipmap.game_win_icon)
        } else {
            gameRecordArr[index].setBackgroundResource(R.mipmap.game_lose_icon)
        }
    }

    // Hides every slot past the record, so an empty code hides all twenty slots. For a
    // 20-character code the range 20..19 is empty and nothing is hidden.
    for (i in gameRecord.length..19) {
        view2.logi("gameRecordArr " + i + " false")
        gameRecordArr[i].setShow(false)
    }

    val button: Button = view2.findViewById(R.id.iv_bar_dialog_ok_2)
    // Plays the same sound id 4 as on opening, then dismisses the dialog; the ?. skips dismiss if
    // showNoCancelDialog returned null.
    button.onClick {
        SoundPlayUtils.play(4)
        barDialog2?.dismiss()
    }
}
