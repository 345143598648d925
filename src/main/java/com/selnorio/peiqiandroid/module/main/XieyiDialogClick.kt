/*
 * Opens the xieyi dialog on click. It inflates XieyiLayout, shows it as a 688 by 800 dp dialog
 * with XieyiCallback and hides the close icon. It then wires the OK button to XieyiDismissClick,
 * which closes the dialog through a shared Ref.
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

internal class XieyiDialogClick(private val context: Context, private val userInfo: UserBaseModel?) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        val xieyiView = context.inflate(XieyiLayout)
        // The box is filled once showDialog returns, and the OK handler reads it only when tapped.
        val dialog = Ref.ObjectRef<AppCompatDialog>()
        // At density 3, dip turns 688 by 800 dp into 2064 by 2400 px.
        dialog.element = xieyiView.showDialog(xieyiView.context.dip(688), xieyiView.context.dip(800), XieyiCallback)
        xieyiView.findViewById<ImageView>(R.id.iv_dialog_xieyi_close).setShow(false)
        xieyiView.findViewById<Button>(R.id.iv_dialog_xieyi_ok).onClick(handler = XieyiDismissClick(dialog))
    }

}
