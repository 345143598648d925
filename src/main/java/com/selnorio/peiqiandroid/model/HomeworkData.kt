package com.selnorio.peiqiandroid.model

import java.io.Serializable

/**
 * 作业列表
 */
data class HomeworkData(
    var taskId: Long = 0L, //任务Id
    var dan: Int = 0, //段位
    var problem: String = "", //问题
    var allocateTime: Long = 0L, //布置作业时间
    var rightCount: Int = 0, //正确次数
    var wrongCount: Int = 0, //错误次数
    var createTime: Long = 0L, //创建时间
    var haveDone: Int = 0 //0 未完成 1 已完成
) : Serializable
