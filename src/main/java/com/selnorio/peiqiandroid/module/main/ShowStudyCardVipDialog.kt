/*
 * Lets the user redeem a study card number from a dialog. After a sound, the inflated layout is
 * shown as a dialog whose close icon dismisses it. The submit button sends a 16-character number
 * with the user's id and token through ConnectApi.usecard; its callback stores data in vipOutTime
 * and closes this dialog and acceptVipDialog.
 */
package com.selnorio.peiqiandroid.module.main

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

internal suspend fun MianView.showStudyCardVipDialog() {
    SoundPlayUtils.play(4)
    context.inflate(StudyCardVipViewLayout).run {
        // Width 742 and height 900 are in dp, turned into pixels for the screen density by dip.
        val dialog = showDialog(context.dip(742), context.dip(900), StudyCardVipDialogClickNoOp)
        findViewById<ImageView>(R.id.iv_dialog_study_card_vip_close).onClick {
            dialog.dismiss()
        }
        findViewById<Button>(R.id.btn_study_vip).onClick {
            SoundPlayUtils.play(4)
            // A study card number must be exactly 16 characters long
            if (findViewById<EditText>(R.id.et_study_card_password).text.toString().isNotEmpty() &&
                findViewById<EditText>(R.id.et_study_card_password).text.toString().length == 16
            ) {
                logi("usecard -> ${findViewById<EditText>(R.id.et_study_card_password).text.toString()}")
                // userInfo must be non-null here, since token is read with !!.
                load(ConnectApi::class.java).usecard(
                    userInfo?.userId,
                    findViewById<EditText>(R.id.et_study_card_password).text.toString(),
                    userInfo!!.token
                ).call {
                    logi("usecard -> ${findViewById<EditText>(R.id.et_study_card_password).text.toString()}")
                    vipOutTime = data
                    dialog.dismiss()
                    acceptVipDialog?.dismiss()
                }
            } else {
                // Empty input and any length other than 16 land here, so nothing is sent.
                this@showStudyCardVipDialog.context.toast("请输入正确的卡号")
            }
        }
    }
}
