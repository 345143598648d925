/*
 * No-op View callback, passed to showDialog when the confirmation dialog opens.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

fun twoSureCallback(it: View) {
}
val TwoSureCallback = ::twoSureCallback
