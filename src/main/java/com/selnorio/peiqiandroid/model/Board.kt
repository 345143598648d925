package com.selnorio.peiqiandroid.model

/** A situation judgement: who owns each point, the count of each side and the result. */
data class Board(
    var board: Array<IntArray> = arrayOf(),
    var blackCountPoint: Float = 0f,
    var whiteCountPoint: Float = 0f,
    var result: String = ""
)
