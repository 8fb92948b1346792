package com.zenreria.zdzq.core

import android.graphics.Bitmap

// 二维码样式
data class QrStyle(
    val size: Int = 800,
    val margin: Int = 2,
    val ecLevel: QrEcLevel = QrEcLevel.M,
    val fgColor: Int = 0xFFC62828.toInt(),
    val bgColor: Int = 0xFFFFFFFF.toInt(),
    val eyeColor: Int = 0xFFB71C1C.toInt(),
    val useGradient: Boolean = false,
    val gradientEnd: Int = 0xFFFF8A80.toInt(),
    val centerLogo: Bitmap? = null
)
