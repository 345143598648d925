/*
 * Groups a title with a video list, both empty by default.
 */
package com.selnorio.peiqiandroid.model

data class VideoListData(
    var seriesTitle: String = "",
    var videoList: List<Video> = listOf()
)
