/*
 * A mutable school record in which every field is required and both time fields are typed Any.
 */
package com.selnorio.peiqiandroid.model

data class School(
        var address: String,
        var createTime: Any,
        var deanId: String,
        var license: String,
        var name: String,
        var scale: String,
        var schoolId: String,
        var updateTime: Any)
