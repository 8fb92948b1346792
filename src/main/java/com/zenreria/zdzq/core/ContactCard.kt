package com.zenreria.zdzq.core

/** 联系人名片 */
data class ContactCard(
    val name: String = "",
    val nickname: String = "",
    val phone: String = "",
    val email: String = "",
    val remark: String = "",
    val avatarBase64: String = ""   // 头像 Base64
)
