/*
 * Holds one account record as a plain mutable value, with no logic of its own.
 */
package com.selnorio.peiqiandroid.model

/**
 * Only name and userId have concrete types, so callers must cast every other property before using
 * it; the generated equals and hashCode compare all constructor properties.
 */
data class Teacher(
    var classOfSchoolId: Any,
    var classScore: Any,
    var dan: Any,
    var exp: Any,
    var gender: Any,
    var honorPoint: Any,
    var idCard: Any,
    var inviteCode: Any,
    var inviterId: Any,
    var ip: Any,
    var lastActiveTime: Any,
    var level: Any,
    var money: Any,
    var name: String,
    var nickname: Any,
    var password: Any,
    var phone: Any,
    var registTime: Any,
    var replayScore: Any,
    var role: Any,
    var schoolId: Any,
    var showMedalId: Any,
    var skinBoardId: Any,
    var skinProfileId: Any,
    var teacherId: Any,
    var token: Any,
    var updateTime: Any,
    var userId: Long,
    var vipEndTime: Any
)
