/*
 * Shows the stored conversations in a RecyclerView, split across three tabs whose position decides
 * which DAO flow is observed. onViewCreated wires the views, translates fixed labels, adds the
 * tabs and starts observe(). Each tab selection calls observe() again, which cancels the previous
 * collection first, so only one flow feeds the adapter at a time. Every emitted list replaces the
 * adapter's contents and switches between the list and the empty-state text, and tapping a row
 * goes through openChat.
 */
package app.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.tabs.TabLayout
import com.zenreria.zdzq.App
import com.zenreria.zdzq.ad.AdFragment
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import app.backup.ChineseConverter
import share.ShareClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.clicks.MultiActionClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatListFragment : AdFragment() {
    private lateinit var conversationList: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var tabs: TabLayout
    /**
     * Tab position read by observe(): 0 (TAB_ALL) shows all conversations, 1 starred ones, any
     * other value archived ones.
     */
    private var selectedTab: Int = 0
    /**
     * The running collection, kept so observe() can cancel it; null until the first observe()
     * call.
     */
    private var observeJob: Job? = null
    /**
     * Created with the fragment, before any view exists; its click callback routes to the private
     * openChat.
     */
    private val adapter: ConvAdapter = ConvAdapter { conversation ->
        openChat(conversation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_chat_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFeedAd(view.findViewById(R.id.fl))
        conversationList = view.findViewById(R.id.rvConversations)
        emptyView = view.findViewById(R.id.tvEmptyChat)
        tabs = view.findViewById(R.id.chatTabs)
        conversationList.layoutManager = LinearLayoutManager(requireContext())
        conversationList.adapter = adapter

        // 翻译视图中的固定文字
        applyTranslations(view)

        // 添加会话分类标签
        tabs.addTab(tabs.newTab().setText(ChineseConverter.translate(requireContext(), "普通")))
        tabs.addTab(tabs.newTab().setText(ChineseConverter.translate(requireContext(), "收藏")))
        tabs.addTab(tabs.newTab().setText(ChineseConverter.translate(requireContext(), "归档")))
        // The listener is registered after the tabs are added, so the automatic selection of the
        // first tab fires no callback; the observe() call at the end of this method starts the
        // first collection instead.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions follow the order of the addTab calls, so 0, 1 and 2 line up with the
                // branches in observe().
                selectedTab = tab.position
                observe()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 设置按钮点击事件
        view.findViewById<TextView>(R.id.btnNewChat).setOnClickListener(ShareClickListener(3, this))
        view.findViewById<TextView>(R.id.btnSearchChat).setOnClickListener(MultiActionClickListener(2, this))
        view.findViewById<TextView>(R.id.btnBatchChat).setOnClickListener(ToolClickDispatcher(this, 1))

        observe()
    }

    /**
     * Walks the view tree depth first and rewrites only TextViews whose whole text equals one of
     * the four strings; text with anything extra is left alone. It runs before the tabs exist, so
     * tab labels are translated separately.
     */
    private fun applyTranslations(view: View) {
        if (view is TextView) {
            // A null text becomes "", which is not in the list, so that view is skipped.
            val text = view.text?.toString() ?: ""
            if (text in listOf("虚拟会话", "批量", "新建", "搜索")) {
                view.text = ChineseConverter.translate(requireContext(), text)
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTranslations(view.getChildAt(i))
            }
        }
    }

    private fun observe() {
        val dao = App.instance.database().conversationDao()
        // Without this cancel, a tab switch would leave the old flow still calling adapter.submit
        // alongside the new one.
        observeJob?.cancel()
        // Runs in the fragment's lifecycleScope, so the collection stops when that lifecycle is
        // destroyed.
        observeJob = lifecycleScope.launch {
            val flow = when (selectedTab) {
                TAB_ALL -> dao.observeConversations()
                1 -> dao.observeStarredConversations()
                else -> dao.observeArchivedConversations()
            }
            flow.collectLatest { list ->
                adapter.submit(list)
                // Exactly one of the two views is visible: an empty list shows emptyView and hides
                // the RecyclerView, and a non-empty list does the reverse.
                emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                conversationList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    companion object {
        const val TAB_ALL = 0

        @JvmStatic
        fun openChat(fragment: ChatListFragment, conversation: ConversationEntity) = fragment.openChat(conversation)
    }

    class ConvAdapter(
        @JvmField val onItemClick: (ConversationEntity) -> Unit
    ) : RecyclerView.Adapter<ConvAdapter.ConvViewHolder>() {
        private val items: MutableList<ConversationEntity> = mutableListOf()
        /**
         * Formats month, day, hour and minute in the default locale and time zone, with no year.
         */
        private val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

        fun submit(list: List<ConversationEntity>) {
            items.clear()
            items.addAll(list)
            // Every row is rebound because no diff is computed between the old and new lists.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConvViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false)
            return ConvViewHolder(view)
        }

        override fun onBindViewHolder(holder: ConvViewHolder, position: Int) {
            val item = items[position]
            // For example, title "A" with isGroup true shows "A · 群".
            holder.titleView.text = item.title + if (item.isGroup) " · 群" else ""
            // isBlank also treats a whitespace-only lastMessage as empty, so the placeholder is
            // shown.
            holder.subtitleView.text = if (item.lastMessage.isBlank()) "暂无消息" else item.lastMessage
            holder.timeView.text = dateFormat.format(Date(item.updatedAt))
            // The lambda captures the item bound here; when the holder is reused, binding again
            // replaces both listeners.
            holder.itemView.setOnClickListener { onItemClick(item) }
            holder.itemView.setOnLongClickListener(ItemLongClickListener(holder, 1, item))
        }

        override fun getItemCount(): Int = items.size

        class ConvViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleView: TextView = itemView.findViewById(R.id.tvTitle)
            val subtitleView: TextView = itemView.findViewById(R.id.tvSubtitle)
            val timeView: TextView = itemView.findViewById(R.id.tvTime)
        }
    }

    private fun openChat(conversation: ConversationEntity) {
        // Only the id and title reach ChatActivity, as extras keyed "id" and "title".
        startActivity(
            Intent(requireContext(), ChatActivity::class.java)
                .putExtra("id", conversation.id)
                .putExtra("title", conversation.title)
        )
    }

    /** Search results: SearchConversationCoroutine lists up to 30 matches and opens the chosen chat. */
    fun showSearchResults(keyword: String, msgs: List<MessageEntity>) {
        // The coroutine object is the launch block, so the search runs in lifecycleScope and stops
        // if that scope is cancelled.
        lifecycleScope.launch(block = SearchConversationCoroutine(keyword, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** New group chat: CreateMarkedConversationCoroutine inserts it and opens it. */
    fun createGroupConversation(name: String) {
        lifecycleScope.launch(block = CreateMarkedConversationCoroutine(name, this, null) as suspend CoroutineScope.() -> Unit)
    }
}
