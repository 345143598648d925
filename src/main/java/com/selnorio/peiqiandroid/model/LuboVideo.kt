/*
 * Holds one video's mutable fields; defaults are zero or empty, except danStr.
 */
package com.selnorio.peiqiandroid.model

data class LuboVideo(
    var videoId: Long = 0,
    var series: String = "",
    var cover: String = "",
    var dan: Int = 0,
    var danStr: String = "15K",
    var playTimes: Int = 0,
    var authorName:String=""
)
