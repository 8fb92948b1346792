/*
 * Shows one conversation as a chat screen and sends or imports messages that travel as QR codes.
 * The conversation id and title come from the launching intent. A coroutine observes the
 * conversation's messages and redraws the RecyclerView whenever the stored list changes. Sending
 * turns the typed text into payload frames, converts them to Base64 carriers and renders each
 * carrier as a QR page. It then stores the message, refreshes the conversation preview, logs the
 * encode history and opens QrPreviewActivity. Importing writes a scanned result as a peer message.
 * Both paths only write to the database and leave the list refresh to the observer.
 */
package com.zenreria.zdzq.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.ImageFiles
import app.backup.QrStyleLoader
import base.BaseActivity
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.App
import com.zenreria.zdzq.core.MessagePayloadType
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import com.zenreria.zdzq.ui.scan.ScanActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.ToastUtil
import app.chat.ActionListener
import app.chat.ChatToolbarClickListener
import app.chat.ToolClickDispatcher
import kotlinx.coroutines.CoroutineScope
import ui.clicks.MultiActionClickListener

class ChatActivity : BaseActivity() {
    /**
     * Stays 0 when the intent has no "id". The scan launcher, both send coroutines and
     * ShowChatMenu read this value, so it must be set in onCreate before any of them run.
     */
    var conversationId: Long = 0
    /**
     * Assigned in onCreate before the coroutines that touch it are launched.
     */
    lateinit var adapter: MessageAdapter
            /**
             * Registered during construction, because registerForActivityResult must be called
             * before the activity reaches STARTED. It is exposed as a field so code outside
             * onCreate can launch it.
             */
            @JvmField val scanImportLauncher = registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
            ) { result ->
        val data = result.data
        // A cancelled result or one without an Intent is dropped silently.
        if (result.resultCode != RESULT_OK || data == null) return@registerForActivityResult
        // A missing type falls back to "text", but a missing content aborts the import with
        // nothing written.
        val msgType = data.getStringExtra("type") ?: "text"
        val content = data.getStringExtra("content") ?: return@registerForActivityResult
        val encrypted = data.getBooleanExtra("encrypted", false)
        // 扫码结果存为对方消息
        lifecycleScope.launch {
            // Direction 1 marks the message as the peer's, so the adapter aligns it to the start
            // side.
            App.AppComponent.get().database()
                .messageDao().insert(
                    MessageEntity(
                        conversationId = conversationId,
                        direction = 1,
                        msgType = msgType,
                        content = content,
                        encrypted = encrypted
                    )
                )
            // The preview keeps only the first 40 characters, so a 100-character import shows 40.
            val convo = App.AppComponent.get().database()
                .conversationDao().getConversationById(conversationId)
            // If the conversation row is gone, the message is still inserted but no preview is
            // updated.
            if (convo != null) {
                App.AppComponent.get().database()
                    .conversationDao().updateConversation(
                        convo.copy(
                            lastMessage = content.take(40),
                            updatedAt = System.currentTimeMillis()
                        )
                    )
            }
            ToastUtil.show("已导入为对方消息")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        conversationId = intent.getLongExtra("id", 0)
        findViewById<TextView>(R.id.tvChatTitle).text = intent.getStringExtra("title") ?: "会话"
        findViewById<TextView>(R.id.btnBack).setOnClickListener { finish() }

                val rv = findViewById<RecyclerView>(R.id.rvMessages)
                // A long press opens the per-message action dialog, and ActionListener kind 0
                // receives the pressed message.
                adapter = MessageAdapter { msg ->
                    AlertDialog.Builder(this)
                        .setItems(arrayOf("复制", "转发成二维码", "收藏标记", "批注", "移入保险箱", "删除"), ActionListener(this, 0, msg))
                        .show()
                }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter

        // For a group, the title gains a member count. Blank ids are filtered out, so memberIds
        // "1,2,,3" counts 3.
        lifecycleScope.launch {
            val convo = App.AppComponent.get().database()
                .conversationDao().getConversationById(conversationId)
            if (convo != null && convo.isGroup) {
                val memberCount = convo.memberIds.split(",").filter { it.isNotBlank() }.size
                findViewById<TextView>(R.id.tvChatTitle).text =
                    "${convo.title}（${memberCount}人）"
            }
            // 拉取联系人气泡颜色
            convo?.contactId?.takeIf { it > 0 }?.let { cid ->
                val contact = App.AppComponent.get().database().contactDao()
                    .getContactById(cid)
                // If no contact is found, the tint is 0, which the adapter treats as the default
                // bubble.
                adapter.bubbleTint = contact?.bubbleColor ?: 0
                // A full refresh is needed because bubbleTint affects every peer row already
                // bound.
                adapter.notifyDataSetChanged()
            }
        }

                // Each emission replaces the whole adapter list and scrolls to the newest message.
                // An empty list skips the scroll, since position -1 is invalid.
                lifecycleScope.launch {
            App.AppComponent.get().database()
                .messageDao().observeConversationMessages(conversationId)
                .collect { list ->
                    adapter.messages.clear()
                    adapter.messages.addAll(list)
                    adapter.notifyDataSetChanged()
                    if (list.isNotEmpty()) {
                        rv.scrollToPosition(list.size - 1)
                    }
                }
        }

        // Plain or encrypted (swEncryptSend) send, import by scan and the more menu use the
        // shared listeners, which hold the full actions.
        findViewById<View>(R.id.btnEncodeSend).setOnClickListener(MultiActionClickListener(1, this))

        findViewById<View>(R.id.btnImportPeer).setOnClickListener(ToolClickDispatcher(this, 0))
        findViewById<View>(R.id.btnChatMore).setOnClickListener(ChatToolbarClickListener(this, 1))
    }

    /**
     * A non-null password selects the encrypted payload type, the "encrypted" msgType and the
     * encrypted flag together.
     */
    fun doEncodeSend(
        text: String,
        password: String?,
        passwordHint: String?
    ) {
        val etInput = findViewById<EditText>(R.id.etInput)
        lifecycleScope.launch {
            // The chunk size comes from the shared "hhxs_prefs" file, with
            // PayloadCodec.DEFAULT_CHUNK_SIZE used when no value is stored.
            val prefs = getSharedPreferences("hhxs_prefs", MODE_PRIVATE)
                        val chunk = prefs.getInt("chunk", PayloadCodec.DEFAULT_CHUNK_SIZE)
            val type = if (password != null) MessagePayloadType.ENCRYPTED else MessagePayloadType.TEXT
            // Encoding and QR rendering run on Dispatchers.Default, and the database writes and UI
            // updates follow back in lifecycleScope.
            val frames = withContext(Dispatchers.Default) {
                PayloadCodec.encodeText(text, password, type, chunk, passwordHint)
            }
            val carriers = frames.map { PayloadCodec.toBase64Carrier(it) }
            val style = QrStyleLoader.loadStyle(this@ChatActivity, null)
            val pages = withContext(Dispatchers.Default) {
                carriers.map { QrEngine.encode(it, style) }
            }
            // Only the first page becomes the thumbnail, and the same path is stored on both the
            // message and the history row.
            val firstBitmap = pages.first()
            val thumbPath = ImageFiles.saveThumbnail(this@ChatActivity, firstBitmap)

                        // Direction 0 marks the message as our own. rawBinaryBase64 keeps only the
                        // first carrier, even when the text was split into several pages.
                        App.AppComponent.get().database()
                            .messageDao().insert(
                            MessageEntity(
                                    conversationId = conversationId,
                                    direction = 0,
                                    msgType = if (password != null) "encrypted" else "text",
                                    content = text,
                                    rawBinaryBase64 = carriers.first(),
                                    encrypted = password != null,
                                    passwordHint = passwordHint ?: "",
                                    thumbPath = thumbPath
                            )
                        )
                        val convo = App.AppComponent.get().database()
                            .conversationDao().getConversationById(conversationId)
                        if (convo != null) {
                            App.AppComponent.get().database()
                                .conversationDao().updateConversation(
                                    convo.copy(
                                            lastMessage = text.take(40),
                                            updatedAt = System.currentTimeMillis()
                                    )
                                )
                        }
                        App.AppComponent.get().database().encodeHistoryDao().insertHistory(
                EncodeHistoryEntity(
                                    content = text,
                                    msgType = if (password != null) "encrypted" else "text",
                                    encrypted = password != null,
                                    thumbPath = thumbPath
                            )
                        )
            // The input is cleared only after all three database writes have finished.
            etInput.setText("")
            // The bitmaps reach the preview through a static field rather than the Intent. It is
            // set before startActivity so the preview can read it.
            QrPreviewActivity.sPages = pages
            // For example, an encrypted text split into three pages gives "加密二维码 · 已分片 3 张", while
            // a plain single page gives "我方发出".
            val hint = buildString {
                if (password != null) append("加密二维码 · ")
                append(if (pages.size > 1) "已分片 ${pages.size} 张" else "我方发出")
            }
                        startActivity(
                            Intent(this@ChatActivity, QrPreviewActivity::class.java).putExtra("hint", hint)
                    )
        }
    }

                /**
                 * The activity fills messages directly and calls notifyDataSetChanged, so the
                 * adapter does no diffing of its own. bubbleTint is likewise set from outside.
                 */
                class MessageAdapter(
        @JvmField val onItemLongPress: (MessageEntity) -> Unit
    ) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
        val messages = mutableListOf<MessageEntity>()
        /**
         * Uses 24-hour hour and minute only, so messages from different days show the same kind of
         * stamp.
         */
        private val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        // 当前会话对应的联系人气泡颜色，0=默认
        var bubbleTint: Int = 0

        class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val bubbleContainer: LinearLayout = view.findViewById(R.id.bubbleContainer)
            val tvMsgType: TextView = view.findViewById(R.id.tvMsgType)
            val ivMsgThumb: ImageView = view.findViewById(R.id.ivMsgThumb)
            val tvMsgContent: TextView = view.findViewById(R.id.tvMsgContent)
            val tvMsgTime: TextView = view.findViewById(R.id.tvMsgTime)
        }

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
            return MessageViewHolder(v)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val msg = messages[position]
            val isMine = msg.direction == 0
            // This cast requires bubbleContainer's parent in item_message to be a FrameLayout.
            val lp = holder.bubbleContainer.layoutParams as android.widget.FrameLayout.LayoutParams
            lp.gravity = if (isMine) android.view.Gravity.END else android.view.Gravity.START
            holder.bubbleContainer.layoutParams = lp

            // The bubble shape is read on every bind, so a changed "bubble" preference shows on
            // the next refresh. Any value other than "square" gives the round drawables.
            val prefs = holder.itemView.context.getSharedPreferences("hhxs_prefs", android.content.Context.MODE_PRIVATE)
            val isSquare = prefs.getString("bubble", "round") == "square"
            val bubbleRes = if (isMine) {
                if (isSquare) R.drawable.bg_bubble_me_square else R.drawable.bg_bubble_me
            } else {
                if (isSquare) R.drawable.bg_bubble_peer_square else R.drawable.bg_bubble_peer
            }
            holder.bubbleContainer.setBackgroundResource(bubbleRes)

            // 仅对方消息 + 有颜色时染色
            holder.bubbleContainer.background?.mutate()?.let { drawable ->
                if (isMine || bubbleTint == 0) drawable.setTintList(null)
                else drawable.setTint(bubbleTint)
            }

            // 文字颜色：我方白字，对方深灰
            holder.tvMsgContent.setTextColor(if (isMine) 0xFFFFFFFF.toInt() else 0xFF212121.toInt())
            // 标签颜色：我方浅粉，对方深红
            holder.tvMsgType.setTextColor(if (isMine) 0xFFFFCDD2.toInt() else 0xFFC62828.toInt())
            // 时间颜色
            holder.tvMsgTime.setTextColor(if (isMine) 0xCCFFFFFF.toInt() else 0xFF757575.toInt())

            // 显示类型 / 重要 / 批注
            val sb = StringBuilder()
            // Unknown msgType values get the same label as "text".
            sb.append(
                when (msg.msgType) {
                    "text" -> "文本"
                    "encrypted" -> "加密消息"
                    "contact" -> "名片"
                    "note" -> "笔记"
                    "public" -> "公开码"
                    "image" -> "图片"
                    else -> "文本"
                }
            )
            // An important message with an annotation is labelled, for example, "文本 · 重要 · 有批注".
            if (msg.important) sb.append(" · 重要")
            if (!msg.annotation.isNullOrBlank()) sb.append(" · 有批注")
            holder.tvMsgType.text = sb.toString()

            // 缩略图
            val thumbPath = msg.thumbPath
            // The thumbnail shows only when the path is set and the file still exists. Otherwise
            // the view is hidden and its image cleared, so a recycled holder does not show a stale
            // picture.
            if (!thumbPath.isNullOrBlank() && java.io.File(thumbPath).exists()) {
                holder.ivMsgThumb.visibility = View.VISIBLE
                holder.ivMsgThumb.setImageBitmap(android.graphics.BitmapFactory.decodeFile(thumbPath))
            } else {
                holder.ivMsgThumb.visibility = View.GONE
                holder.ivMsgThumb.setImageDrawable(null)
            }

            // An image message with null or blank content shows the "[图片]" placeholder instead of
            // empty text.
            holder.tvMsgContent.text = if (msg.msgType == "image" && msg.content.isNullOrBlank()) {
                "[图片]"
            } else {
                msg.content
            }
            holder.tvMsgTime.text = fmt.format(Date(msg.createdAt))

            // The listener is set again on every bind so it captures this row's message rather
            // than one from an earlier binding. Returning true consumes the long click.
            holder.itemView.setOnLongClickListener {
                onItemLongPress(msg)
                true
            }
        }
    }

    /**
     * The more menu: a group conversation also gets "管理群成员" before the clear item. Each label
     * is handled by ActionListener kind 1.
     */
    class ShowChatMenu(
        private val activity: ChatActivity,
        private val items: ArrayList<String>,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * The group item is inserted into the caller's list in place, just before its last
         * element. For example, [a, b, clear] becomes [a, b, 管理群成员, clear].
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val convo = App.AppComponent.get().database()
                .conversationDao().getConversationById(activity.conversationId)
            // This index assumes the list has at least one item, the clear entry, at its end.
            if (convo != null && convo.isGroup) items.add(items.size - 1, "管理群成员")
            AlertDialog.Builder(activity)
                .setItems(items.toTypedArray(), ActionListener(items, activity))
                .show()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
