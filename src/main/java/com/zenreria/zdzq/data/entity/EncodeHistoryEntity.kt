package com.zenreria.zdzq.data.entity

// 编码历史
data class EncodeHistoryEntity(
    val id: Long = 0,
    val content: String,
    val msgType: String,
    val encrypted: Boolean = false,
    val thumbPath: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
