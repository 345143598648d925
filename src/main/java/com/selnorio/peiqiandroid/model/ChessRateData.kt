/*
 * Holds one score and its win rate, both kept as strings.
 */
package com.selnorio.peiqiandroid.model

data class ChessRateData(
    var score: String,
    var winRate: String
)
