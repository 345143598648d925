package com.selnorio.peiqiandroid.model

/**
 * 请求更新用户信息
 */
data class RUpdateUserInfo(
    val userId: String = "",
    val name: String = "",
    val skinProfileId: String = "",
    val skinBoardId: String = "",
    val showMedalId: String = "",
    val token: String = ""
)
