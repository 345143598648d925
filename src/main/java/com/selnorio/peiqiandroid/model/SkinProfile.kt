/*
 * Mutable profile-skin record with gender, price and timestamps, each field defaulting to zero or
 * empty text.
 */
package com.selnorio.peiqiandroid.model

data class SkinProfile(
    var createTime: Long = 0,
    var gender: Int = 0,
    var icon: String = "",
    var introduction: String = "",
    var level: Int = 0,
    var name: String = "",
    var price: Int = 0,
    var profileId: Long = 0,
    var updateTime: Long = 0
)
