/*
 * Pairs an Int type with a string; neither field has a default.
 */
package com.selnorio.peiqiandroid.model

data class ChangeNavEventData(
    var type : Int,
    var str : String
)
