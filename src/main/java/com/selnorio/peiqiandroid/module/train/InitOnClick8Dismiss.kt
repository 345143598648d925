/*
 * Casts the reference's element to AppCompatDialog and dismisses it, ignoring the view; an element
 * of any other type throws ClassCastException.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal suspend fun CoroutineScope.initOnClick8Dismiss(view: View, dialog: Ref.ObjectRef<Any>) {
    (dialog.element as AppCompatDialog).dismiss()
}
