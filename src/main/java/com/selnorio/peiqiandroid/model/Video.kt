/*
 * Describes one video as mutable properties with no defaults, so every constructor call must pass
 * all nineteen values.
 */
package com.selnorio.peiqiandroid.model

import java.io.Serializable

/**
 * Serializable lets Java serialization write a whole Video, since every property type here is
 * serializable.
 */
data class Video(
    var videoId: Long,
    var title: String,
    var series: String,
    var author: String,
    var duration: Int,
    var size: Int,
    var introduction: String,
    var playTimes: Int,
    var updateTime: Long,
    var createTime: Long,
    var dan: Int,
    var problem: String,
    var seriesOrder: Int,
    var type: Int,
    var path: String,
    var exp: Int,
    var cover: String,
    var isVip: Int,
    var isLock: Int
): Serializable
