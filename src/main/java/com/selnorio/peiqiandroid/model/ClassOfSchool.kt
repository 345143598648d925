/*
 * Holds one class record tying a school to a teacher, with string timestamps.
 */
package com.selnorio.peiqiandroid.model

data class ClassOfSchool(
    var classId: String,
    var createTime: String,
    var name: String,
    var schoolId: String,
    var teacherId: String,
    var updateTime: String
)
