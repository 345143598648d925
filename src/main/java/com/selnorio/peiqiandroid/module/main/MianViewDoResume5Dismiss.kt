/*
 * Dismisses the dialog held in a Ref.ObjectRef by casting its element to AppCompatDialog. A null
 * or other element makes the cast throw.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref

class MianViewDoResume5Dismiss(private val dialog: Ref.ObjectRef<Any?>) {
    fun run() {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
