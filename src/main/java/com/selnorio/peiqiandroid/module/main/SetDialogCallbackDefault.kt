/*
 * No-op callback taking a View, exposed as a function reference value.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

fun setDialogCallbackDefault(it: View) {
}
val SetDialogCallbackDefault = ::setDialogCallbackDefault
