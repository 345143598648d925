/*
 * Holds an author's profile fields as mutable properties, each with a default, so it can be built
 * with no arguments.
 */
package com.selnorio.peiqiandroid.model

data class Author(
        var age: Int = 0,
        var authorId: Int = 0,
        var createTime: Long = 0,
        var dan: Int = 0,
        var gender: Int = 0,
        var introduction: String = "",
        var name: String = "",
        var profile: String = "",
        var updateTime: Long = 0
)
