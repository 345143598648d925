/*
 * A mutable type code with left and right state strings, all of them defaulted.
 */
package com.selnorio.peiqiandroid.model

data class SelectProblemStateData (
        var type : Int = 0,
        var currentLeftState : String = "",
        var currentRightState : String = "")
