/*
 * Shows a study-card dialog for redeeming a VIP card and sends the entered code to the server. The
 * dialog's close icon and its redeem button are wired up inside the same function. The redeem
 * button checks the code length first. It then calls ConnectApi.usecard with the user's id, the
 * code and the token. The reply is stored as vipOutTime, and both this dialog and any open
 * accept-VIP dialog are closed.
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

fun MianView.remindVipPastStudyCard() {
        SoundPlayUtils.play(4)
        val view = inflate(context) { R.layout.dialog_layout_study_card_vip }
        // The dialog is kept in a local, so the close-icon handler and the later server callback
        // can both dismiss this same dialog instance.
        val dialog = view.showDialog(view.dip(742), view.dip(900)) { }
        val submitView = view.findViewById<ImageView>(R.id.iv_dialog_study_card_vip_close)
        submitView.onClick {
            dialog.dismiss()
        }
        val usecard = view.findViewById<Button>(R.id.btn_study_vip)
        usecard.onClick {
            SoundPlayUtils.play(4)
            // A study card code must be exactly 16 characters long
            if (view.findViewById<EditText>(R.id.et_study_card_password).text.toString().isEmpty() ||
                    view.findViewById<EditText>(R.id.et_study_card_password).text.toString().length != 16) {
                context.toast("请输入正确的卡号")
                return@onClick
            }
            logi("usecard -> ***")
            // The code is read again from the EditText when the button is pressed, so it is the
            // text the user typed at that moment.
            val look = load(ConnectApi::class.java).usecard(
                    userInfo?.userId, view.findViewById<EditText>(R.id.et_study_card_password).text.toString(), userInfo!!.token)
            call(look) {
                logi("usecard -> ***")
                // The returned data becomes the new VIP expiry value on MianView.
                vipOutTime = data
                dialog.dismiss()
                // This null check and dismiss do the same as remindVipPastDismissAcceptDialog.
                if (acceptVipDialog != null) {
                    acceptVipDialog!!.dismiss()
                }
            }
        }
    }
