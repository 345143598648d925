/*
 * Carries two Int values, currentPass and totalExp, both defaulting to zero.
 */
package com.selnorio.peiqiandroid.model

data class BreakthroughEndData(
    var currentPass : Int = 0,
    var totalExp : Int = 0
)
