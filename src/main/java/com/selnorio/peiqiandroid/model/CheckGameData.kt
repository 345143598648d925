/*
 * Holds one game's record: the same six fields for each of the black and white players, next to
 * game-level values such as duration, start time, handicap, rule, result and the step count and
 * steps string.
 */
package com.selnorio.peiqiandroid.model

/**
 * No property has a default, so all twenty-two values must be given to construct it; equals,
 * hashCode and copy cover each of them.
 */
data class CheckGameData (
    var blackPlayerDan: Int,
    var blackPlayerDanName: String,
    var blackPlayerId: Long,
    var blackPlayerName: String,
    var blackPlayerProfileId: Int,
    var blackPlayerMedalId: Int,
    var duration: Int,
    var gameId: Int,
    var gameStartTime: Long,
    var handicap: Int,
    var result: String,
    var rule: Int,
    var stepCount: Int,
    var steps: String,
    var type: Int,
    var whitePlayerDan: Int,
    var whitePlayerDanName: String,
    var whitePlayerId: Long,
    var whitePlayerName: String,
    var whitePlayerProfileId: Int,
    var whitePlayerMedalId: Int,
    var winRate: String
)
