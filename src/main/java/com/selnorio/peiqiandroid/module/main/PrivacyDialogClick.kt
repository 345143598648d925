/*
 * Opens the privacy dialog on click. It inflates the layout, shows it as a 688 by 800 dp dialog
 * and hides its close icon. It then wires the OK button to PrivacyDismissClick, which closes the
 * dialog through a shared Ref.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.ppx.kotlin.utils.inject.inflate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

internal class PrivacyDialogClick(private val context: Context, private val userInfo: UserBaseModel?) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        val privacyView = context.inflate(YinsiLayout)
        // The Ref box lets the OK handler read the dialog at tap time, after showDialog has filled
        // it in.
        val dialog = Ref.ObjectRef<AppCompatDialog>()
        // dip turns dp into pixels for the screen density, so at density 2 the dialog is 1376 by
        // 1600 px.
        dialog.element = privacyView.showDialog(privacyView.context.dip(688), privacyView.context.dip(800), YinsiCallback)
        // With the close icon hidden, the dialog offers OK as its close button.
        privacyView.findViewById<ImageView>(R.id.iv_dialog_yinsi_close).setShow(false)
        privacyView.findViewById<Button>(R.id.iv_dialog_yinsi_ok).onClick(handler = PrivacyDismissClick(dialog))
    }

}
