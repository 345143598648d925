/*
 * Every property has a default, so it builds without arguments; rule starts at 1.
 */
package com.selnorio.peiqiandroid.model

data class WatchGameInfo(
    var steps: String = "",
    var rule: Int = 1,
    var result: String = ""
)
