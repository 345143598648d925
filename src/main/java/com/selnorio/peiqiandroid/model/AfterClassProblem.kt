package com.selnorio.peiqiandroid.model

/**
 * 完课后的问题（知识点）
 */
data class AfterClassProblem(
    var videoId: Long = 0,
    /** 正确率*/
    var accuracy: Double = 0.0,
    /** 难度*/
    var dan: Int = 0,
    /** 0错 1对*/
    var isRight: Int = 0,
    /** 知识点*/
    var knowledgePoint: String = "",
    /** 问题id*/
    var problemId: Long = 0,
    /** 正确次数*/
    var rightCount: Int = 0,
    /** 标题*/
    var title: String = "",
    /** 题型*/
    var type: Int = 0,
    /** 题型*/
    var typeName: String = "",
    /** 答错次数*/
    var wrongCount: Int
)
