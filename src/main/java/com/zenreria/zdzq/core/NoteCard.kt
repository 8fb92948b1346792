package com.zenreria.zdzq.core

/**
 * 笔记数据结构
 */
data class NoteCard(
    val title: String = "",
    val content: String = "",
    val tags: String = "",
    val imageBase64: String = ""   // 图片（Base64）
)
