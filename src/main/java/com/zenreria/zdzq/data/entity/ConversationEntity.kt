package com.zenreria.zdzq.data.entity

// 会话
data class ConversationEntity(
    val id: Long = 0,
    val contactId: Long? = null,
    val title: String = "",
    val isGroup: Boolean = false,
    val memberIds: String = "",
    val starred: Boolean = false,
    val archived: Boolean = false,
    val lastMessage: String = "",
    val updatedAt: Long = System.currentTimeMillis()
)
