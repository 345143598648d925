/*
 * Groups LuboVideo entries under an integer type with a banner URL.
 */
package com.selnorio.peiqiandroid.model

data class LuboType(
    var type: Int = 0,
    var typeBannerUrl: String = "",
    var videoList: List<LuboVideo> = listOf()
)
