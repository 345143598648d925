/*
 * Reads problemScore from mianView.userInfoData and shows it in a fixed-size dialog. The
 * placeholder value 暂无评分 is split over two lines. Both the go button and the close image only
 * dismiss the dialog.
 */
package com.selnorio.peiqiandroid.module.main

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 播放点击音效并显示做题评测分数弹窗
 */
internal suspend fun showZuotiPingceDialog(mianView: MianView) {
    SoundPlayUtils.play(4)
    // This is null when userInfoData is null. In that case the else branch sets null text, which a
    // TextView shows as empty.
    val userInfo = mianView.userInfoData?.problemScore

    val dialog = mianView.context.inflate { R.layout.dialog_company_zuoti_pingce }
    val pingceDialog = dialog.showDialog(dialog.dip(688), dialog.dip(800)) { }

    // 无评分时分两行显示
    if(userInfo =="暂无评分"){
        dialog.findViewById<TextView>(R.id.iv_dialog_zuoti_score).text ="暂无\n评分"
    }else{
        // Any other score string, including an empty one, is shown exactly as received.
        dialog.findViewById<TextView>(R.id.iv_dialog_zuoti_score).text =userInfo
    }

    // Despite its name, this button only closes the dialog here.
    dialog.findViewById<Button>(R.id.iv_dialog_zuoti_go).onClick {
        pingceDialog.dismiss()
    }

    dialog.findViewById<ImageView>(R.id.iv_dialog_zuoti_close).onClick {
        pingceDialog.dismiss()
    }
}
