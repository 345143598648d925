/*
 * Maps a zero-based tab position to a period label; any position outside 0 to 2 gives an empty
 * string.
 */
package com.selnorio.peiqiandroid.module.main

internal object RankingTabTitle : (Int) -> String {
    override operator fun invoke(position: Int): String =
        when (position) {
            0 -> "今日"
            1 -> "近7天"
            2 -> "近30天"
            else -> ""
        }
}
