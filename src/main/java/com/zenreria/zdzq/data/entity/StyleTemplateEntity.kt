package com.zenreria.zdzq.data.entity

// 二维码样式模板
data class StyleTemplateEntity(
    val id: Long = 0,
    val name: String,
    val fgColor: Int,
    val bgColor: Int,
    val eyeColor: Int,
    val useGradient: Boolean = false,
    val gradientEnd: Int = 0,
    val ecLevel: String = "M",
    val margin: Int = 2,
    val size: Int = 800,
    val builtin: Boolean = false
)
