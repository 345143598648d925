/*
 * Holds a user's dan, level, experience, defeat count, honor points, name and game record strings.
 */
package com.selnorio.peiqiandroid.model

/**
 * Every property has a default, so an instance can be created with no arguments.
 */
data class UserDanMessageData(
        var dan: Int = 0,

        var level: Int = 0,

        var exp: Int = 0,
        //赢得次数
        var victory: Int = 0,

        var defeat: Int = 0,

        var honorPoint: Int = 0,

        var gameRecord: String = "",

        var userId: Long = 0,

        var name: String = "",

        var gameRecordCode: String = ""
)
