/*
 * Holds one list entry: both players are required, while every other property defaults to zero or
 * an empty string.
 */
package com.selnorio.peiqiandroid.model

data class WatchListData(
    var gameId: Long = 0,
    var result: String = "",
    var white: WatchListPlayer,
    var black: WatchListPlayer,
    var stepNum: Int = 0,
    var gameKey: String = "",
    var startTime: Long = 0,
    var type: Int = 0,
    var gameType: Int = 0
)
