/*
 * No-op callback taking a View, exposed as a function reference value.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

fun userBadgeCallback(it: View) {
}
val UserBadgeCallback = ::userBadgeCallback
