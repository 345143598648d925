package com.selnorio.peiqiandroid.model

/**
 * 知识
 */
data class KnowledgeData(
    var knowledgeCategory: String,
    var knowledgeId: Long,
    var knowledgePoint: String,
    var parentId: Long
)
