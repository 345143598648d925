/*
 * No-op View callback for callers that require an action but need none.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

/**
 * 空view函数
 * */
object EmptyViewAction: (View)->Unit {
    override fun invoke(p1: View) = Unit
}
