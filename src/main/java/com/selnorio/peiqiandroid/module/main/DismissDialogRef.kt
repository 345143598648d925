package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog

import kotlin.jvm.internal.Ref

// Dismisses the dialog held by the captured reference.
internal fun dismissDialogRef(dialog: Ref.ObjectRef<*>) {
    (dialog.element as AppCompatDialog).dismiss()
}
