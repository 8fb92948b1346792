/*
 * Holds one stored chat message tied to a conversation, with flags for encryption, importance,
 * vault storage and an annotation.
 */
package com.zenreria.zdzq.data.entity

/**
 * createdAt defaults to the clock's milliseconds at construction, and copy() keeps the existing
 * value instead of taking a new time.
 */
data class MessageEntity(
    val id: Long = 0,
    val conversationId: Long,
    val direction: Int,
    val msgType: String,
    val content: String,
    val rawBinaryBase64: String = "",
    val encrypted: Boolean = false,
    val passwordHint: String = "",
    val important: Boolean = false,
    val annotation: String = "",
    val thumbPath: String = "",
    val inVault: Boolean = false,
    val createdAt: Long = System.currentTimeMillis()
)
