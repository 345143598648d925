/*
 * Holds one problem record in mutable fields, keeping initial status and answers as strings beside
 * numeric counters and timestamps.
 */
package com.selnorio.peiqiandroid.model

/**
 * All parameters have defaults: firstPlayer is 1 and every other field is zero or empty.
 */
data class Problem (
        var problemId: Int = 0,
        var createTime: Long = 0L,
        var updateTime: Long = 0L,
        var firstPlayer: Int = 1,
        var exp: Int = 0,
        var dan: Int = 0,
        var hint: String = "",
        var videoId: Long = 0L,
        var source: String = "",
        var title: String = "",
        var type: Int = 0,
        var knowledgePoint: String = "",
        var initStatus: String = "",
        var rightAnswer: String = "",
        var wrongAnswer: String = "",
        var rightCount:Int = 0,
        var wrongCount:Int = 0,
        var boardSize: Int = 0,
        var mark: String = ""
)
