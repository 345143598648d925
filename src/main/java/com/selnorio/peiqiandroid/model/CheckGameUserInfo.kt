/*
 * Holds one player's fields plus a side number; every property defaults to zero or an empty
 * string, so it can be built with no arguments.
 */
package com.selnorio.peiqiandroid.model

data class CheckGameUserInfo (

    var dan: Int = 0,
    var danName: String = "",
    var id: Long = 0,
    var playerName: String = "",
    var playerProfileId: Int = 0,
    var playerMedalId: Int = 0,
    var side: Int = 0
)
