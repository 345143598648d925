/*
 * Creates a new TotalHardRankingView for the stored context, passing 1, on every call.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context

class TotalHardRankingView1Factory(private val context: Context) : () -> TotalHardRankingView {
    override fun invoke(): TotalHardRankingView = TotalHardRankingView(context, 1)
}
