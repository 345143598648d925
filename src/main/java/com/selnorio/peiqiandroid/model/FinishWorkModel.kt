/*
 * Holds one work-time record with two integer totals, each defaulting to zero.
 */
package com.selnorio.peiqiandroid.model

data class FinishWorkModel(
    var id:Int = 0,
    var workTime: String = "",
    var total: Int = 0,
    var totalMan: Int = 0
)
