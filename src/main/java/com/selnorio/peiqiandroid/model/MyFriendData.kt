package com.selnorio.peiqiandroid.model

//好友数据
data class MyFriendData(var createTime: Long, var dan: Int, var danName: String, var friendId: Long, var friendName: String, var isFriend: Int, var schoolId: Long, var schoolName: String)
