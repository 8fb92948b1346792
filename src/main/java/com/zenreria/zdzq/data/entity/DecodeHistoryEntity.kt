package com.zenreria.zdzq.data.entity

// 解码历史
data class DecodeHistoryEntity(
    val id: Long = 0,
    val content: String = "",
    val msgType: String = "",
    val encrypted: Boolean = false,
    val source: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
