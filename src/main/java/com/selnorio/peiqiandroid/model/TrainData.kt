/*
 * Holds training counters and a medal; every property is mutable, and only medal has no default.
 */
package com.selnorio.peiqiandroid.model

data class TrainData(
        var amount: Int = 0,
        var rightCount: Int = 0,
        var pass: Int = 0,
        var accuracy: Double = 0.0,
        var medal: Medal
)
