/*
 * Closes the hint dialog held in the reference; the element must be an AppCompatDialog or the cast
 * throws.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref

suspend fun BreakthroughActivity.dismissHint(view: View? = null, dialog: Ref.ObjectRef<Any?>) {
	(dialog.element as AppCompatDialog).dismiss()
}
