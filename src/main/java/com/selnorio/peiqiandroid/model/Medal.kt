/*
 * Holds one medal's mutable fields, each defaulting to zero or empty, allowing construction
 * without arguments.
 */
package com.selnorio.peiqiandroid.model

data class Medal(
    var createTime: Long = 0,
    var honorPoint: Int = 0,
    var icon: String = "",
    var introduction: String = "",
    var level: Int = 0,
    var medalId: Long = 0,
    var name: String = "",
    var type: Int = 0,
    var updateTime: Long = 0,
    var isHave: Int = 0,
    var condition:String=""
)
