/*
 * Holds one user's activity record, linked to school, class and teacher ids, with today's
 * duration, match and training figures kept as strings and times as longs.
 */
package com.selnorio.peiqiandroid.model

/**
 * None of the ten properties has a default, so every one must be passed when constructing.
 */
data class UserActiveness(var classOfSchoolId: String,
                          var createTime: Long, var schoolId: String, var teacherId: String,
                          var todayLearnDuration: String,
                          var todayMatchNum: String,
                          var todayTrainNum: String,
                          var updateTime: Long,
                          var userActivenessId: String,
                          var userId: String)
