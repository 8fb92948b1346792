/*
 * Draws strings as styled QR bitmaps and reads QR codes back from bitmaps, both through ZXing.
 * encode builds a bit matrix at the style's size and picks a color for each pixel: the background
 * for light cells, the eye color inside three corner squares, and a gradient or the plain
 * foreground color for other dark cells. It then optionally lays a centered logo over a
 * background-colored patch. decodeBitmap turns the pixels into luminance and runs the reader,
 * limited to QR codes.
 */
package com.zenreria.zdzq.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter

import kotlin.math.max

/**
 * 二维码引擎 —— 编码（带自定义样式）+ 解码（图像识别）。
 * 编码走 ZXing QRCodeWriter，纠错等级取自样式；
 * 有中心 Logo 时先用背景色块衬底再绘制图标。
 */
object QrEngine {

    fun encode(content: String, style: QrStyle = QrStyle()): Bitmap {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to style.ecLevel.zxing,
            EncodeHintType.MARGIN to style.margin
        )
        // Width and height are both style.size, and ZXing scales the matrix to them, so one matrix
        // entry is one output pixel.
        val matrix = QRCodeWriter().encode(
            content, BarcodeFormat.QR_CODE, style.size, style.size, hints
        )
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                val color = when {
                    !matrix.get(x, y) -> style.bgColor
                    // The corner boxes are sized from the bitmap width, and only dark pixels
                    // inside them take the eye color.
                    isFinderPattern(x, y, w, h) -> style.eyeColor
                    // t = (x+y)/(w+h) runs from 0 at the top-left toward 1 at the bottom-right; at
                    // the center of a 500x500 code, t is 0.5.
                    style.useGradient -> interpolate(
                        style.fgColor, style.gradientEnd, (x + y).toFloat() / (w + h)
                    )
                    else -> style.fgColor
                }
                pixels[y * w + x] = color
            }
        }
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bmp.setPixels(pixels, 0, w, 0, 0, w, h)

        // 绘制中心 Logo：先铺背景色衬底，再绘制 Logo。
        // Logo 边长为宽度的 18%，衬底四周再留出 Logo 边长的 8%。
        style.centerLogo?.let { logo ->
            val canvas = Canvas(bmp)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // For w=500: boxSize is 90, boxX is 205 and padding is 7, so the backing square spans
            // 198 to 302.
            val boxSize = (w * 0.18f).toInt()
            val boxX = (w - boxSize) / 2
            val boxY = (h - boxSize) / 2
            val padding = (boxSize * 0.08f).toInt()
            // 背景色块衬底
            paint.color = style.bgColor
            canvas.drawRect(
                (boxX - padding).toFloat(), (boxY - padding).toFloat(),
                (boxX + boxSize + padding).toFloat(), (boxY + boxSize + padding).toFloat(),
                paint
            )
            // The logo is stretched to a square whatever its aspect ratio.
            val scaledLogo = Bitmap.createScaledBitmap(logo, boxSize, boxSize, true)
            canvas.drawBitmap(scaledLogo, boxX.toFloat(), boxY.toFloat(), null)
        }
        return bmp
    }

    /** 解码图像中的二维码；失败返回 null。 */
    fun decodeBitmap(bitmap: Bitmap): Result? {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // getPixels fills ARGB ints in the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val source = RGBLuminanceSource(width, height, pixels)
        val binary = BinaryBitmap(HybridBinarizer(source))
        val hints = mapOf(
            DecodeHintType.CHARACTER_SET to "UTF-8",
            DecodeHintType.TRY_HARDER to true,
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)
        )
        // Not-found, checksum and format exceptions all end up as null.
        return try {
            MultiFormatReader().decode(binary, hints)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 判断是否位于二维码三个"定位眼"(finder pattern) 所在的角区域：
     * 左上、右上、左下；区域边长取宽度的 12%，至少 7。
     */
    private fun isFinderPattern(x: Int, y: Int, w: Int, h: Int): Boolean {
        // w=500 gives 60, and w=40 gives the minimum of 7.
        val finderSize = max(7, (w * 0.12f).toInt())
        // 左上
        if (x < finderSize && y < finderSize) return true
        // 右上
        if (x > w - finderSize && y < finderSize) return true
        // 左下
        if (x < finderSize && y > h - finderSize) return true
        return false
    }

    private fun interpolate(c1: Int, c2: Int, t: Float): Int {
        val r = (Color.red(c1) + (Color.red(c2) - Color.red(c1)) * t).toInt()
        val g = (Color.green(c1) + (Color.green(c2) - Color.green(c1)) * t).toInt()
        val b = (Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * t).toInt()
        // Clamping guards against float drift. Color.rgb makes the result fully opaque, so any
        // alpha in c1 or c2 is dropped.
        return Color.rgb(r.coerceIn(0, 255), g.coerceIn(0, 255), b.coerceIn(0, 255))
    }
}
