/*
 * Immutable set of user profile fields with a token, each defaulting to zero or empty.
 */
package com.selnorio.peiqiandroid.model

data class RUpdateUser(
    val userId: Long = 0L,
    val name: String = "",
    val dan: Int = 0,
    val teacherId: Long = 0L,
    val password: String = "",
    val token: String = ""
)
