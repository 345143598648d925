/*
 * Click handler that closes the dialog held in the shared holder and then opens MyChessActivity
 * from the main view's context.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.module.fight.MyChessActivity

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

internal class ChessStartClick(val dialog: Ref.ObjectRef<AppCompatDialog>,
                               val mianView: MianView,
                               val score: String) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        // The holder is filled only after the dialog is shown, so reading element here at click
        // time gets the live dialog.
        dialog.element.dismiss()
        mianView.context.startActivity(Intent(mianView.context, MyChessActivity::class.java))
    }
}
