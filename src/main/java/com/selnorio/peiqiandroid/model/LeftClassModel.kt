package com.selnorio.peiqiandroid.model

/**
 * 左侧列表model
 */
data class LeftClassModel(var id: Int = 0, var grading: String = "", val isSelect: Boolean = false)
