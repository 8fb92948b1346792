package com.zenreria.zdzq.data.entity

// 联系人
data class ContactEntity(
    val id: Long = 0,
    val nickname: String = "",
    val remark: String = "",
    val tags: String = "",
    val avatarPath: String = "",
    val phone: String = "",
    val email: String = "",
    val bubbleColor: Int = 0xFFC62828.toInt(),
    val source: String = "manual",
    val archived: Boolean = false,
    val groupName: String = "",
    val sortOrder: Int = 0,
    val createdAt: Long = System.currentTimeMillis()
)
