/*
 * Same fields and defaults as VideoListData, but a distinct class.
 */
package com.selnorio.peiqiandroid.model

data class VideoListVO(
    var seriesTitle: String = "",
    var videoList: List<Video> = listOf()
)
