/*
 * Shows a non-cancelable rank dialog filled from BApplication.userDanMessage: the current rank
 * name, the promotion record text, the rule text for that rank, and up to twenty win or lose
 * icons. It plays sound 4, inflates the layout, and shows it at 688 by 800 dip before filling the
 * views. userDanMessage must be non-null, or the !! reads throw. The OK button plays the sound
 * again and dismisses the dialog.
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

internal suspend fun View.showTopDanDialog() {
    //显示顶部段位
    SoundPlayUtils.play(4)
    val view: View = context.inflate { R.layout.dialog_top_bar_2 }
    // Declared as a nullable var so the OK click handler below can capture it; the safe call there
    // skips dismissal while it is still null.
    var dialog: AppCompatDialog? = null
    dialog = view.showNoCancelDialog(
        view.dip(688), view.dip(800)
    ) { }

    //动态设置当前段位
    val levelStandard: TextView = view.findViewById(R.id.tv_bar_dialog_2) as TextView
    levelStandard.setTextCoustomStyle1("当前段位：" + VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)) { }
    //动态设置战绩
    val tvTextView: TextView = view.findViewById(R.id.tv_bar_dialog_2_zhanji) as TextView
    tvTextView.text = "升降级战绩：" + BApplication.userDanMessage!!.gameRecord
    //动态设置规则
    val tvRules: TextView = view.findViewById(R.id.tv_bar_dialog_2_desc) as TextView
    tvRules.text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)
    //动态更新对战记录
    val gameRecordIv = ArrayList<ImageView>()
    // The twenty icons are added in slot order, so index 0 is slot 1 and character i of
    // gameRecordCode drives gameRecordIv[i].
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_1) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_2) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_3) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_4) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_5) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_6) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_7) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_8) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_9) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_10) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_11) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_12) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_13) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_14) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_15) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_16) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_17) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_18) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_19) as ImageView)
    gameRecordIv.add(view.findViewById(R.id.iv_item_game_record_20) as ImageView)

    // Each character is one game: '1' shows a win icon and any other character a loss; more than
    // 20 characters makes gameRecordIv[i] throw IndexOutOfBoundsException.
    val gameRecordArr = BApplication.userDanMessage!!.gameRecordCode

    // For example, code "101" shows slots 1 to 3 as win, lose, win; an empty code gives the range
    // 0..-1, so no icon is shown here.
    for (i in 0..(gameRecordArr.length - 1)) {
        view.logi("gameRecordArr $i true")
        gameRecordIv[i].setShow(true)
        if (gameRecordArr[i] == '1') {//勝利
            gameRecordIv[i].setBackgroundResource(R.mipmap.game_win_icon)
        } else {
            gameRecordIv[i].setBackgroundResource(R.mipmap.game_lose_icon)
        }
    }
    // Hides the unused slots: with "101" this hides indices 3 to 19, and with 20 characters the
    // range is empty.
    for (i in gameRecordArr.length..19) {
        view.logi("gameRecordArr $i false")
        gameRecordIv[i].setShow(false)
    }

    //关闭段位弹窗
    val button = view.findViewById(R.id.iv_bar_dialog_ok_2) as Button
    button.onClick {
        SoundPlayUtils.play(4)
        dialog?.dismiss()
    }
}
