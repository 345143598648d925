/*
 * Holds one exercise entry; every field has a default, so it can be built with no arguments.
 */
package com.selnorio.peiqiandroid.model

data class ExercisesModel(
    var id:Int = 0,
    var subject: String = "",
    var probability:String = "",
)
