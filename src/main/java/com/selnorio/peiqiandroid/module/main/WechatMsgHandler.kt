/*
 * Response callback for the messaging-group dialog. It logs the returned data and adds the WeChat
 * ID to a prompt inviting teachers, parents and fans to join a Go exchange group through customer
 * service. It then binds the OK button to openWXApp with that same ID. This mirrors the
 * cooperation handler but uses this dialog's view IDs.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.WchatInfoData

import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

/*
 * 微信消息
 * */
internal class WechatMsgHandler(
                                val view: View,
                                val mianView: MianView,
                                val userInfo: UserBaseModel) : (CRepModel<WchatInfoData>) -> Unit {
    override fun invoke(p1: CRepModel<WchatInfoData>) {

        p1.logi("微信数据 =====data = ${p1.data}")
        view.find<TextView>(R.id.msg_content_text).text = "学棋缺少伙伴？找人交流心得？不管您是老师、家长，还是爱好者，添加客服寻找围棋交流的组织吧！\n微信号：" + p1.data.whchat
        // The ID is read from this response when the listener is set, so it matches the text that
        // is shown.
        view.find<Button>(R.id.iv_dialog_msg_ok).onClick {
            openWXApp(mianView.context, p1.data.whchat)
        }
    }
}
