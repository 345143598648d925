/*
 * Holds one course's display and price values.
 */
package com.selnorio.peiqiandroid.model

/**
 * Every parameter defaults to 0 or an empty string, so ZhiboData() needs no arguments and its var
 * fields can be filled afterwards.
 */
data class ZhiboData(
    var courseId: Int = 0,
    var courseCover: String = "",
    var courseDetailCover: String = "",
    var courseTitle: String = "",
    var courseScope: String = "",
    var courseTarget: String = "",
    var courseImgs: String = "",
    var courseMoney: Int = 0,
    var haveBuy: Int = 0
)
