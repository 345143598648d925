/*
 * Mutable problem record whose currentIndex defaults to 0 when omitted.
 */
package com.selnorio.peiqiandroid.model

data class ShoucangProblemData(
    var problemId: Long,
    var type: Int,
    var dan: Int,
    var knowledgePoint: String,
    var title: String,
    var currentIndex: Int = 0
)
