/*
 * Mutable completion record for a teacher task, Serializable for Java serialization, with
 * isComplete held as an Int.
 */
package com.selnorio.peiqiandroid.model

import java.io.Serializable

data class TeacherHomeworkData(
    var teacherTaskCompleteId : Long = 0,
    var teacherTaskId : Long = 0,
    var star : Int = 0,
    var record : String="",
    var createTime : Long = 0,
    var isComplete : Int = 0
) : Serializable
