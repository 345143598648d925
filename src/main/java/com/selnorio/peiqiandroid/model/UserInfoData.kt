/*
 * Holds one user's profile, account, game statistics and appearance settings in a single mutable
 * data class, with nested objects for school, teacher, medal, skins and activity.
 */
package com.selnorio.peiqiandroid.model

/**
 * Only the seven nested-object properties lack defaults and must be passed; other fields start at
 * zero or empty, except problemScore and matchScore, which share a non-empty placeholder text.
 */
data class UserInfoData(
    var classOfSchool: ClassOfSchool,
    var classScore: Double = 0.0,
    var dan: Int = 0,
    var defeat: Int = 0,
    var exp: Int = 0,
    var gameRecord: String = "",
    var gameRecordCode: String = "",
    var gender: Int = 0,
    var honorPoint: Int = 0,
    var idCard: String = "",
    var level: Int = 0,
    var money: Int = 0,
    var name: String = "",
    var nickname: String = "",
    var phone: String = "",
    var registTime: Long = 0,
    var replayScore: Double = 0.0,
    var role: String = "",
    var school: School,
    var showMedal: Medal,
    var skinBoard: SkinBoard,
    var skinProfile: SkinProfile,
    var teacher: Teacher,
    var todayRank: Int = 0,
    var userActiveness: UserActiveness,
    var userId: Long = 0,
    var victory: Int = 0,
    var vipEndTime: Long = 0,
    var problemScore: String = "暂无数据",
    var matchScore: String = "暂无数据",
)
