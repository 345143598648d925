package com.selnorio.peiqiandroid.model

/**
 * 左侧知识
 */
data class LeftKnowledgeData(
    var id: Int,
    var isSelected:Boolean,
    var knowledgeName: String
)
