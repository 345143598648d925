/*
 * Immutable record of one user's answer to a problem; every field defaults to zero or empty.
 */
package com.selnorio.peiqiandroid.model

data class RCompleteProblemModel(
    val problemId: Long = 0L,
    val userId: Long = 0L,
    val type: Int = 0,
    val pass: Int = 0,
    val isRight: Int = 0,
    val userAnswer: String = "",
    val token: String = ""
)
