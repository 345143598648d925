/*
 * Mutable, Java-serializable record of one problem's details and the answer statistics kept for
 * it.
 */
package com.selnorio.peiqiandroid.model

import java.io.Serializable

/**
 * Every property has a default except gradingType and gradeType, which each caller must pass.
 */
data class ProblemTypeData(
    var dan: Int = 0,
    var typeName: String = "",
    var isRight: Int = 0,
    var knowledgePoint: String = "",
    var problemId: Long = 0L,
    var title: String = "",
    var type: Int =0,
    var rightCount: Int = 0,
    var wrongCount: Int = 0,
    var accuracy: Int = 0,
    var currentIndex: Int = 0,
    var skipType: Int = 0,
    var gradingType: Int,
    var gradeType: Int
) : Serializable
