/*
 * Builds and shows the settings dialog when its handler runs as a click callback. It plays a
 * sound, inflates the settings layout, passes false to setShow on one of its rows and shows the
 * layout as a 688 by 850 dp dialog. It then sets up the layout's controls from the owner's
 * userInfo and attaches click handlers made by the owner's setDialog… factory functions. The
 * dialog is created first, because the close, confirm and logout factories each take that dialog
 * instance.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 设置弹框
 */
internal class SetDialogBlock(private val owner: MianView) {
    /**
     * The type suspend CoroutineScope.(View?) -> Unit matches Anko's coroutine onClick, so the
     * owner can pass this value straight to a view.
     */
    val handler: suspend CoroutineScope.(view: View?) -> Unit = {
        SoundPlayUtils.play(4)
        with(owner) {
            // With context as the receiver, the inflate extension resolves on the owner's context.
            with(context) {
                val tvLayout = inflate { R.layout.dialog_set }
                val tvDialogHand = tvLayout.findViewById<RelativeLayout>(R.id.rly_show_hand_num_set)
                tvDialogHand.setShow(false)
                // dip converts dp to pixels for the screen density, so 688 dp becomes 1376 px at
                // density 2.0.
                val tvDialog = tvLayout.showDialog(tvLayout.dip(688), tvLayout.dip(850)) { }
                // Both calls get the same context and userInfo the link factories below receive.
                tvLayout.checkStateButton(context, userInfo)
                tvLayout.setSwitch(context, userInfo)
                // Close gets tvDialog so its handler acts on this dialog, not another one.
                tvLayout.findViewById<ImageView>(R.id.iv_dialog_set_close).onClick(setDialogCloseClick(tvDialog))
                tvLayout.findViewById<Button>(R.id.btn_set_sure).onClick(setDialogSureClick(tvDialog))//确定
                tvLayout.findViewById<TextView>(R.id.tv_xieyi_set).onClick(setDialogAgreementClick(context, userInfo))//用户协议
                tvLayout.findViewById<TextView>(R.id.tv_yinsi_set).onClick(setDialogPrivacyClick(context, userInfo))//用户隐私
                tvLayout.findViewById<TextView>(R.id.tv_zhuxiao_set).onClick(setDialogCancelAccountClick(context, userInfo))//注销账户
                tvLayout.findViewById<TextView>(R.id.tv_logout_set).onClick(setDialogLogoutClick(tvDialog, context, userInfo))//退出登录

            }
        }

    }
}
