/*
 * Holds an empty View callback that does nothing when it is invoked.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

val barDialog3Callback: (View) -> Unit = {}
