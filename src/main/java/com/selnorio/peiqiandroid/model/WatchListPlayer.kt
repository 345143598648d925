/*
 * Every property defaults to zero or an empty string, so it builds without arguments, and all
 * properties stay mutable.
 */
package com.selnorio.peiqiandroid.model

data class WatchListPlayer(
    var dan: Int = 0,
    var defeat: Int = 0,
    var level: Int = 0,
    var skinBoardId: Int = 0,
    var victory: Int = 0,
    var showMedalId: Int = 0,
    var name: String = "",
    var skinProfileId: Int = 0,
    var honorPoint: Int = 0,
    var schoolName: String = "",
    var userId: Long = 0
)
