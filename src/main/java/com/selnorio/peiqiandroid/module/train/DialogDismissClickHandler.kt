/*
 * Dismisses the captured dialog when invoked and ignores the view; a dialog that is not an
 * AppCompatDialog throws on the cast.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlinx.coroutines.experimental.CoroutineScope

class DialogDismissClickHandler(private val dialog: Any?) {
    suspend operator fun CoroutineScope.invoke(v: View?) {
        (dialog as AppCompatDialog).dismiss()
    }
}
