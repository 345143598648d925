/*
 * Pairs a game with its replay; both are required and have no defaults.
 */
package com.selnorio.peiqiandroid.model

data class RecordInfoData (
    var game: CheckGameData,
    var replay: ReplayData
)
