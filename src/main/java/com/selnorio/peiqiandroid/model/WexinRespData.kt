/*
 * Plain holder for eight string response values; appid must be non-null, while the other seven may
 * be null.
 */
package com.selnorio.peiqiandroid.model

data class WexinRespData(
    var appid: String,
    var noncestr: String?,
    var `package`: String?,
    var partnerid: String?,
    var prepayid: String?,
    var sign: String?,
    var timestamp: String?,
    var extdata: String?
)
