/*
 * Holds one replay record as a mutable data class.
 */
package com.selnorio.peiqiandroid.model

/**
 * All thirteen fields lack defaults, so construction needs every value; both price fields are
 * typed Any.
 */
data class ReplayData(

        var acceptTime: Long,
        var applicantId: Int,
        var applicationTime: Long,
        var authorId: Int,
        var authorPrice: Any,
        var duration: Int,
        var gameId: Int,
        var operation: String,
        var payPrice: Any,
        var radio: String,
        var replayId: Int,
        var status: Int,
        var uploadTime: Long)
