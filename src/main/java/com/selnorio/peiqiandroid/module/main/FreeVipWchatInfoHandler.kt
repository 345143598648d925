/*
 * Fills an already inflated dialog view from a WeChat info response: it logs the data, writes the
 * account into the content text, loads the QR code image and wires the confirm button to
 * openWXApp. The dialog view must already contain these ids; otherwise findViewById returns null.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.WchatInfoData

import org.jetbrains.anko.sdk25.coroutines.onClick

internal class FreeVipWchatInfoHandler(
        private val dialogView: View,
        private val context: Context
) : (CRepModel<WchatInfoData>) -> Unit {

    override fun invoke(model: CRepModel<WchatInfoData>) {
        model.logi("微信数据 =====data = ${model.data}")
        dialogView.findViewById<TextView>(R.id.free_vip_content_text).text = "添加微信：${model.data.whchat}" +
                "\n添加微信好友，免费领取VIP，仅需一分钟哦。"
        dialogView.findViewById<ImageView>(R.id.free_vip_content_qrcode).loadImage(model.data.QRCode)
        val vipConfim = dialogView.findViewById<Button>(R.id.iv_dialog_free_vip_ok)
        // The listener captures this model, so each call rebinds the button to the newest account.
        vipConfim.onClick {
            openWXApp(context, model.data.whchat)
        }
    }
}
