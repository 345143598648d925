/*
 * Open generic wrapper; data has no default, so every construction must supply it.
 */
package com.selnorio.peiqiandroid.model

open class CRepModel<T>(
    val success: Boolean = false,
    val msg: String = "",
    val resultCode: Int = 0,
    val data: T)
