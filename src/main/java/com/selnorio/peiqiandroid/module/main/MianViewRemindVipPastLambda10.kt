/*
 * Runs as a click handler on a CoroutineScope: it plays a sound, inflates a layout into a dialog,
 * then fills the text, QR image and confirm button inside the official-account request's callback.
 * The close button is wired outside that callback, so dismissing the dialog does not wait for the
 * response.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.WchatInfoData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

// Shows the free-VIP dialog with the official WeChat account and its QR code
class MianViewRemindVipPastLambda10(private val mianView: MianView)
{
    fun CoroutineScope.invoke(container: View?)
    {
        SoundPlayUtils.play(4)
        mianView.context.inflate(FreeVipViewLayout).apply {
            // 688 and 800 are dp values that dip converts to pixels for the current screen
            // density.
            val dialog = showDialog(
                    context.dip(688),
                    context.dip(800),
                    FreeVipDialogClickNoOp
            )
            // userInfo may be null, in which case a null userId is sent with the request.
            val call = load(ConnectApi::class.java).getofficialwechat(mianView.userInfo?.userId, 3)
            call.call { model: CRepModel<WchatInfoData> ->
                model.logi("微信数据 =====data = ${model.data}")
                findViewById<TextView>(R.id.free_vip_content_text).let {
                    it.text = "添加微信：${model.data.whchat}\n添加微信好友，免费领取VIP，仅需一分钟哦。"
                }
                findViewById<ImageView>(R.id.free_vip_content_qrcode).let {
                    it.loadImage(model.data.QRCode)
                }
                // This code attaches the confirm button's handler only after a response arrives;
                // the handler opens WeChat with the returned account.
                findViewById<Button>(R.id.iv_dialog_free_vip_ok).let {
                    it.onClick {
                        openWXApp(mianView.context, model.data.whchat)
                    }
                }
            }
            findViewById<ImageView>(R.id.iv_dialog_free_vip_close).onClick { dialog.dismiss() }
        }
    }
}
