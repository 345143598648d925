/*
 * Response callback for the cooperation WeChat lookup. It logs the data and puts the returned
 * WeChat ID after the fixed cooperation text. It binds the OK button so that tapping it calls
 * openWXApp with that same ID. The view passed in must contain both the text and button IDs that
 * are used.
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
 * 微信信息
 * */
internal class WechatInfoHandler(
         val view: View,
         val mianView: MianView,
         val userInfo: UserBaseModel) : (CRepModel<WchatInfoData>) -> Unit {
    override fun invoke(p1: CRepModel<WchatInfoData>) {
        p1.logi("微信数据 =====data = ${p1.data}")
        view.find<TextView>(R.id.coor_content_text).text = "佩棋拥有强大的老师管理后台，全面支持机构合作。\n请联系微信号：\n" + p1.data.whchat
        // Each response sets the listener again, so a later response replaces the ID that an
        // earlier one bound.
        view.find<Button>(R.id.iv_dialog_coor_ok).onClick {
            openWXApp(mianView.context, p1.data.whchat)
        }
    }
}
