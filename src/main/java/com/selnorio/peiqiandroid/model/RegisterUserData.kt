/*
 * Holds a user's name, dan and role, each defaulting to empty or zero.
 */
package com.selnorio.peiqiandroid.model

data class RegisterUserData(
    var userName: String = "",
    var userDan: Int = 0,
    var userRole: String = ""
)
