/*
 * Holds one ranking-list entry: rank position, user and profile ids, honor points, level, dan and
 * today's activity counts.
 */
package com.selnorio.peiqiandroid.model

/**
 * Only name has no default and must always be passed; every other field starts at zero.
 */
data class RankingData(
    var dan: Int = 0,
    var userId: Long = 0,
    var honorPoint: Int = 0,
    var level: Int = 0,
    var name: String,
    var profileId: Long = 0,
    var rankNum: Int = 0,
    var todayLearnDuration: Int = 0,
    var todayMatchNum: Int = 0,
    var todayTrainNum: Int = 0
)
