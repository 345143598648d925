/*
 * Pairs a Long time with a string, both mutable, defaulting to zero and empty.
 */
package com.selnorio.peiqiandroid.model

data class OperationElement(
        var time: Long = 0L,
        var str: String = ""
)
