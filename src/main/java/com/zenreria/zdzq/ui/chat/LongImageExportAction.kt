/*
 * Renders the chat's messages into one tall PNG and saves it to the gallery. export() copies the
 * adapter's message list and reads the title, then on Dispatchers.Default wraps each message into
 * LineBlock lines. It keeps only the newest blocks whose estimated height fits 16000 px, sizes the
 * bitmap from those blocks, and draws a title bar followed by one bubble per block. The finished
 * bitmap is passed to ImageFiles.saveToGallery back on the caller's context.
 */
package com.zenreria.zdzq.ui.chat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.widget.TextView
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import app.backup.ImageFiles
import app.backup.LineBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LongImageExportAction(private val activity: ChatActivity) {

    suspend fun export() {
        // toList copies the list, so adapter changes during the background drawing do not affect
        // what is exported.
        val msgs = activity.adapter.messages.toList()
        if (msgs.isEmpty()) { ToastUtil.show("暂无消息可导出"); return }

        val title    = activity.findViewById<TextView>(R.id.tvChatTitle).text.toString()
        val bitmap   = withContext(Dispatchers.Default) {
            val W       = 720
            val padH    = 32  // 左右内边距
            val gap     = 18
            val titleH  = 120

            val titlePaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 36f; typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD) }
            val subPaint    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFCDD2"); textSize = 22f }
            val textPaintMe = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 28f }
            val textPaintOp = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#212121"); textSize = 28f }
            val timePaint   = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#9E9E9E"); textSize = 18f }
            val bubbleMe    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#C62828") }
            val bubbleOp    = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE"); style = Paint.Style.STROKE; strokeWidth = 2f }
            // 720 - 64 - 80 = 576 px of text per line.
            val maxBubbleW  = W - padH * 2 - 80  // 气泡最大宽度留出防溢出
            val sdf         = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

            // 预处理文字换行
            val blocks = msgs.map { msg ->
                val isMe  = msg.direction == 0
                val paint = if (isMe) textPaintMe else textPaintOp
                // Blank content is replaced so that every bubble has at least one visible line.
                val txt = msg.content.ifBlank { "(空)" }
                val wrapped = mutableListOf<String>()
                txt.split('\n').forEach { para ->
                    if (para.isEmpty()) { wrapped += ""; return@forEach }
                    var cur = StringBuilder()
                    para.forEach { ch ->
                        if (paint.measureText(cur.toString() + ch) > maxBubbleW && cur.isNotEmpty()) { wrapped += cur.toString(); cur = StringBuilder() }
                        cur.append(ch)
                    }
                    if (cur.isNotEmpty()) wrapped += cur.toString()
                }
                LineBlock(isMe, wrapped.ifEmpty { listOf("") }, sdf.format(Date(msg.createdAt)), msg.msgType)
            }

            // Only the newest messages that fit in 16000 px are drawn, so a long conversation still
            // gives a bitmap (720 x height, ARGB) that can be allocated.
            val heights = blocks.asReversed().runningFold(204) { h, block -> h + block.lines.size * 36 + 80 }
            // The heights only grow, so the count of entries within 16000 equals the number of
            // newest blocks that fit, and takeLast keeps them in chronological order. For example,
            // three 2-line blocks give 356, 508 and 660, so all three are kept. If even the newest
            // block alone is too tall, nothing but the title is drawn.
            val shown = blocks.takeLast(heights.drop(1).count { it <= 16000 })

            // 计算总高度
            val totalH = 172 + shown.sumOf { block -> 28 + (block.lines.size * 36 + 28 + 24) } + 32

            // The same sizes as the budget apply: 204 fixed plus 36·lines+80 per block, so a
            // single one-line message gives 172+116+32 = 320 px.
            val bmp = Bitmap.createBitmap(W, totalH.coerceAtLeast(200), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.drawColor(Color.parseColor("#FFF5F5"))

            // 顶部标题栏
            canvas.drawRect(0f, 0f, W.toFloat(), titleH.toFloat(), bubbleMe)
            canvas.drawText(title, 32f, 55f, titlePaint)
            canvas.drawText("火红信使 · 本地会话导出", 32f, 95f, subPaint)

            // 消息气泡
            var y = titleH.toFloat() + 30f
            // Drawing starts at y = 150, which is 30 px below the 120 px title bar.
            for (block in shown) {
                val textH = block.lines.size * 36
                val lineMaxW = block.lines.maxOfOrNull { line -> (if (block.me) textPaintMe else textPaintOp).measureText(line) } ?: 80f
                // Width is the widest line plus 36, capped at 612 and raised to at least 120, so a
                // 50 px line still gets a 120 px bubble.
                val bw = (lineMaxW + 36f).coerceAtMost(maxBubbleW + 36f).coerceAtLeast(120f)
                // Own messages (direction 0) sit 32 px from the right edge, and the others sit 32
                // px from the left edge.
                val bx = if (block.me) (W - padH - bw) else padH.toFloat()
                // The 56 px added to the text height holds the tag row above the text and the time
                // row below it.
                val rect = RectF(bx, y, bx + bw, y + textH + 56f)

                if (block.me) {
                    canvas.drawRoundRect(rect, 24f, 24f, bubbleMe)
                } else {
                    canvas.drawRoundRect(rect, 24f, 24f, bubbleOp)
                    // Other people's bubbles get a white fill, then a 2 px light-grey outline over
                    // it.
                    canvas.drawRoundRect(rect, 24f, 24f, strokePaint)
                }

                // 类型角标
                val tag = when(block.type){"encrypted"->"加密";"contact"->"名片";"note"->"笔记";else->if(block.me)"我"else"对方"}
                val tagPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = if(block.me)Color.parseColor("#FFCDD2")else Color.parseColor("#C62828"); textSize = 18f }
                canvas.drawText(tag, bx + 16, y + 26, tagPaint)

                // The first text baseline sits 52 px below the bubble top, under the tag at 26,
                // and each further line is 36 px lower.
                var ty = y + 52f
                val tp = if (block.me) textPaintMe else textPaintOp
                block.lines.forEach { line ->
                    canvas.drawText(line, bx + 16, ty, tp)
                    ty += 36f
                }
                // The time baseline sits 12 px above the bubble's bottom edge.
                canvas.drawText(block.time, bx + 16, y + textH + 56f - 12f, timePaint)

                // Moves down by the bubble height plus the 18 px gap.
                y += textH + 56f + gap
            }
            bmp
        }
        // 直接保存到相册
        ImageFiles.saveToGallery(activity, bitmap, "hhxs_chat_${System.currentTimeMillis()}.png")
        ToastUtil.show("长截图已保存到相册")
    }
}
