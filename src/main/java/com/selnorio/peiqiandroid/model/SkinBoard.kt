/*
 * Mutable board-skin record whose fields all default to zero or empty text, allowing no-argument
 * construction.
 */
package com.selnorio.peiqiandroid.model

data class SkinBoard(
    var boardId: Long = 0,
    var createTime: Long = 0,
    var icon: String = "",
    var introduction: String = "",
    var level: Int = 0,
    var name: String = "",
    var price: Int = 0,
    var updateTime: Long = 0
)
