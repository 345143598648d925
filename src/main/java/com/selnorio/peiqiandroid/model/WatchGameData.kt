/*
 * Pairs black and white players with game info; no property has a default.
 */
package com.selnorio.peiqiandroid.model

data class WatchGameData(
    var black: WatchListPlayer,
    var white: WatchListPlayer,
    var gameInfo: WatchGameInfo
)
