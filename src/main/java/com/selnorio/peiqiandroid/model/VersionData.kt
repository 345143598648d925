/*
 * Holds one version record; because every property has a default, Kotlin also generates a
 * no-argument constructor.
 */
package com.selnorio.peiqiandroid.model

data class VersionData(
    var type: Int = 0,
    var isForce: Int = 0,
    var appVersion: String = "",
    var detail: String = "",
    var path: String = "",
    var createTime: Long = 0L,
    var updateTime: Long = 0L
)
