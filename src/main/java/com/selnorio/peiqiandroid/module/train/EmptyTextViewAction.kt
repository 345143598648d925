/*
 * No-op TextView callback for callers that require an action but need none.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

/**
 * 空的view函数
 * */
object EmptyTextViewAction : (TextView) -> Unit {
    override fun invoke(p1: TextView) = Unit
}
