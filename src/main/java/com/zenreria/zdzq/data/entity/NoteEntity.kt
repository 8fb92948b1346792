package com.zenreria.zdzq.data.entity

// 笔记
data class NoteEntity(
    val id: Long = 0,
    val title: String,
    val content: String,
    val tags: String = "",
    val imagePath: String = "",
    val inVault: Boolean = false,
    val updatedAt: Long = System.currentTimeMillis()
)
