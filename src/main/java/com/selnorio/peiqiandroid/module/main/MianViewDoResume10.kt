/*
 * Shows the dialog_free_vip layout as a 688 by 800 dip dialog, then requests getofficialwechat for
 * the current user with 3 and passes the response to a FreeVipWchatInfoHandler built over the same
 * root view. The close icon dismisses the dialog.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.ImageView
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

//获取免费体验会员
class MianViewDoResume10(private val mianView: MianView) {
    fun run() {
        SoundPlayUtils.play(4)
        val rootView: View = mianView.context.inflate { R.layout.dialog_free_vip }
        val dialog =
            rootView.showDialog(
                rootView.context.dip(688),
                rootView.context.dip(800)
            ) {}.apply {
                setOnShowListener {

                }
                setOnDismissListener {
                }
            }
        // The request starts after the dialog is created; userId goes as null when userInfo is
        // null.
        call(
            rootView.load(ConnectApi::class.java)
                .getofficialwechat(mianView.userInfo?.userId, 3),
            freeVipCallback(rootView, this)
        )
        rootView.findViewById<ImageView>(R.id.iv_dialog_free_vip_close).onClick {
            dialog.dismiss()
        }
    }

    /**
     * Owner is this instance, so the handler gets this MianView's context.
     */
    private fun freeVipCallback(dialogView: View, owner: MianViewDoResume10) = FreeVipWchatInfoHandler(dialogView, owner.mianView.context)
}
