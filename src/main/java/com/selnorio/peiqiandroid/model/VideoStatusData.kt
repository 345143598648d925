/*
 * Mutable record of one stage of a video; every field has a default, so it can be built with no
 * arguments.
 */
package com.selnorio.peiqiandroid.model

data class VideoStatusData(
        var videoStageId: Long = 0,
        var videoId: Long = 0,
        //打点的时间
        var timePoint: Int = 0,
        //完成状态
        var status: String = "",
        var introduction: String = "",
        var createTime: Long = 0,
        var updateTime: Long = 0) {
}
