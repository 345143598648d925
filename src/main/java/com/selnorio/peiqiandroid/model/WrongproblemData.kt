/*
 * Holds one problem record with its answer statistics; every field except currentIndex must be
 * passed, and currentIndex starts at 0.
 */
package com.selnorio.peiqiandroid.model

data class WrongproblemData(
    var accuracy: Double,
    var dan: Int,
    var isRight: Int,
    var knowledgePoint: String,
    var problemId: Long,
    var rightCount: Int,
    var title: String,
    var type: Int,
    var typeName: String,
    var wrongCount: String,
    var currentIndex: Int = 0
)
