/*
 * Supplies an empty TextView styling lambda, used for the second bar dialog's rank text.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

val barDialog2TextStyle: (TextView) -> Unit = {}
