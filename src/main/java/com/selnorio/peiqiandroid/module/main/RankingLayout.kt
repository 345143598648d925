/*
 * Returns the ranking dialog's layout resource id on every invocation.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

object RankingLayout: Function0<Int> {
    override fun invoke(): Int = R.layout.dialog_view_peiqi_ranking
}
