/*
 * Shows the encode and decode history records as one list with two tabs, filtered by age,
 * encryption and message type. Two coroutines collect the database flows into encodeHistory and
 * decodeHistory. Each rebuilds the list only when its own tab is showing. A tab switch calls
 * refreshList, which sets the matching adapter, runs the matching filter over the stored snapshot
 * and replaces the adapter's items. The filter fields are read only inside refreshList, so any
 * change to them shows up only after refreshList runs again.
 */
package com.zenreria.zdzq.ui.tools

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import clicks.ExportHistoryClickListener
import com.google.android.material.tabs.TabLayout
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.DecodeHistoryEntity
import com.zenreria.zdzq.data.entity.EncodeHistoryEntity
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.backup.ChineseConverter
import app.chat.ActionListener
import app.chat.ToolClickDispatcher
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class HistoryActivity : BaseActivity() {
    
    /**
     * Latest full snapshots from the database flows, kept unfiltered so the filters can be applied
     * again without another query.
     */
    var encodeHistory: List<EncodeHistoryEntity> = emptyList()
    var decodeHistory: List<DecodeHistoryEntity> = emptyList()

    /**
     * Tab position: 0 is encode, and any other value is treated as decode by refreshList and the
     * decode collector's check for 1.
     */
    @JvmField var selectedTab = TAB_ENCODE
    /**
     * A value above 0 keeps only records from the last that many days; 0 disables the age check.
     */
    var daysFilter = 0;  //天数
    /**
     * Null means either state passes; true or false keeps only records whose encrypted flag equals
     * it.
     */
    var encryptedFilter: Boolean? = null //是否加密

    /**
     * Null, or a string other than the three handled ones, filters nothing by type.
     */
    var msgTypeFilter: String? = null //消息类型：card, text, encrypted
    lateinit var encodeAdapter: EncodeHistoryAdapter
    lateinit var decodeAdapter: DecodeHistoryAdapter
    lateinit var recyclerView: RecyclerView

    companion object {
        const val TAB_ENCODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val root = findViewById<View>(android.R.id.content)
        // Runs after setContentView so it can reach the inflated views; the tab titles are added
        // later, so they are translated on their own.
        ChineseConverter.applyTraditionalChinese(this, root)
        findViewById<TextView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btnFilter).setOnClickListener(ToolClickDispatcher(this, 5))
        findViewById<TextView>(R.id.btnExportHistory).setOnClickListener(ExportHistoryClickListener(10, this))

        val tabs = findViewById<TabLayout>(R.id.tabs)

        tabs.addTab(tabs.newTab().setText(ChineseConverter.translate(this,"编码历史")))
        tabs.addTab(tabs.newTab().setText(ChineseConverter.translate(this,"解码历史")))

        recyclerView = findViewById<RecyclerView>(R.id.rvHistory)
        recyclerView.layoutManager = LinearLayoutManager(this)
        encodeAdapter = EncodeHistoryAdapter({ entity ->
            //重新生成
            AlertDialog.Builder(this)
                .setMessage(entity.content)
                .setPositiveButton("重新生成", ActionListener(this, 6, entity))
                .setNegativeButton("好", null)
                .show()
        },{entity ->
            // DeleteEncodeHistoryTask is a suspend block that takes the coroutine scope as its receiver
            lifecycleScope.launch(block = DeleteEncodeHistoryTask(entity, null) as suspend CoroutineScope.() -> Unit)
        },)

        decodeAdapter = DecodeHistoryAdapter({ entity ->
            AlertDialog.Builder(this) 
                .setMessage(entity.content)
                .setPositiveButton("好", null)
                .show()
        })
        // Set by hand because the first added tab is selected before the listener below is
        // attached, so no onTabSelected call shows the encode list.
        recyclerView.adapter = encodeAdapter
        
        // Only a real change of selection triggers a rebuild; reselecting the current tab does
        // nothing.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position
                refreshList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        
        lifecycleScope.launch {
            // Each emission replaces the snapshot; if the decode tab is showing, the new data
            // waits until the user switches back.
            App.AppComponent.getInstance().getDatabase().encodeHistoryDao()
                .observeAll().collectLatest { list ->
                encodeHistory = list
                if ((selectedTab == TAB_ENCODE)) {
                    refreshList()
                }
            }
        }
        lifecycleScope.launch {
            App.AppComponent.getInstance().getDatabase().decodeHistoryDao()
                .observeAll().collectLatest { list ->
                decodeHistory = list
                if ((selectedTab == 1)) {
                    refreshList()
                }
            }
        }
    }

    /**
     * Rebuilds only the visible tab's adapter from its snapshot, using the current filter values.
     */
    fun refreshList() {
        
        if ((selectedTab == TAB_ENCODE)) {
            // The adapter is set again on every call, so the RecyclerView always shows the adapter
            // that matches selectedTab.
            recyclerView.setAdapter(encodeAdapter)
            val filtered = filterEncodeHistory()
            // Clears and refills the adapter's own list in place, then notifies for a full rebind,
            // because the adapter keeps no copy of its own.
            encodeAdapter.getItems().clear()
            encodeAdapter.getItems().addAll(filtered)
            encodeAdapter.notifyDataSetChanged()
        } else {
            recyclerView.setAdapter(decodeAdapter)
            val filtered = filterDecodeHistory()
            decodeAdapter.getItems().clear()
            decodeAdapter.getItems().addAll(filtered)
            decodeAdapter.notifyDataSetChanged()
        }
    }

    fun filterEncodeHistory(): MutableList<EncodeHistoryEntity> {
        // 根据创建时间计算截止时间
        val filterDate = if ((daysFilter > 0)) {
            // The cutoff is the current moment moved back daysFilter calendar days, keeping the
            // time of day. For example, with 7 at 15:00, a record made eight days ago at 16:00 is
            // dropped, while one made seven days ago at 15:30 is kept.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -daysFilter)
            calendar.getTimeInMillis()
        } else 0L
        val result = ArrayList<EncodeHistoryEntity>()
        for (entity in encodeHistory) {
            // All active criteria are ANDed, so a record must pass every filter that is set.
            var matches = true
            
            if ((encryptedFilter != null)) {
                matches = matches && (entity.encrypted == encryptedFilter)
            }
            
            if ((daysFilter != 0)) {
                matches = matches && (entity.createdAt >= filterDate)
            }
            
            if ((msgTypeFilter != null)) {
                // 这里通过匹配逻辑来筛选
                when(msgTypeFilter) {
                    "card" -> {
                        // 搜索名片：contact 或 note
                        matches = matches && ((entity.msgType == "contact") || (entity.msgType == "note"))
                    }
                    "text" -> {
                        // 搜索公开文本：text
                        matches = matches && ((entity.msgType == "text") || (entity.msgType == "batch") || (entity.msgType == "clipboard"))
                    }
                    "encrypted" -> {
                        // 搜索加密消息：加密相关数据类型
                        matches = matches && (entity.encrypted || (entity.msgType == "encrypt") || (entity.msgType == "encrypted"))
                    }
                }
            }
            
            if (matches) {
                result.add(entity)
            }
        }
        return result
    }

    /**
     * Same criteria and cutoff as filterEncodeHistory, but the type groups differ: "text" also
     * takes "public", and "encrypted" checks only the "encrypted" type string.
     */
    fun filterDecodeHistory(): MutableList<DecodeHistoryEntity> {
        // 根据创建时间计算截止时间
        val filterDate = if ((daysFilter > 0)) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, -daysFilter)
            calendar.getTimeInMillis()
        } else 0L
        val result = ArrayList<DecodeHistoryEntity>()
        for (entity in decodeHistory) {
            var matches = true
            
            if ((encryptedFilter != null)) {
                matches = matches && (entity.encrypted == encryptedFilter)
            }
            
            if ((daysFilter != 0)) {
                matches = matches && (entity.createdAt >= filterDate)
            }
            
            if ((msgTypeFilter != null)) {
                // 这里通过匹配逻辑来筛选
                when(msgTypeFilter) {
                    "card" -> {
                        // 搜索名片：contact 或 note
                        matches = matches && ((entity.msgType == "contact") || (entity.msgType == "note"))
                    }
                    "text" -> {
                        // 搜索公开文本：text
                        matches = matches && ((entity.msgType == "text") || (entity.msgType == "public"))
                    }
                    "encrypted" -> {
                        // 搜索加密消息：加密相关数据类型
                        matches = matches && (entity.encrypted || (entity.msgType == "encrypted"))
                    }
                }
            }
            
            if (matches) {
                result.add(entity)
            }
        }
        return result
    }

    /**
     * One holder type for both adapters, since both inflate item_history.
     */
    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbView: ImageView = view.findViewById(R.id.ivThumb)
        val titleView: TextView = view.findViewById(R.id.tvTitle)
        val subtitleView: TextView = view.findViewById(R.id.tvSubtitle)
        val timeView: TextView = view.findViewById(R.id.tvTime)
    }
    
    /**
     * A short click opens the regenerate dialog from onCreate, and a long click sends the entity
     * to the delete callback.
     */
    class EncodeHistoryAdapter(
        val onRegenerateClick: (EncodeHistoryEntity) -> Unit,
        val onItemLongClick: (EncodeHistoryEntity) -> Unit
    ) : RecyclerView.Adapter<HistoryViewHolder>() {
        
        private val items = ArrayList<EncodeHistoryEntity>()
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        
        /**
         * Returns the live backing list, not a copy. Whoever changes it must notify the adapter,
         * as refreshList does.
         */
        fun getItems(): MutableList<EncodeHistoryEntity> = items
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false)
            return HistoryViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val entity = items[position]
            
            holder.titleView.text = entity.msgType + (if (entity.encrypted) " · 加密" else "")
            // Takes at most the first 80 characters; shorter content is shown whole.
            holder.subtitleView.text = entity.content.take(80)
            holder.timeView.text = dateFormat.format(Date(entity.createdAt))
            
            // The thumbnail shows only for a non-blank path that exists on disk. It is decoded on
            // every bind, on the UI thread. Visibility is set in both branches because recycled
            // holders keep the previous row's state.
            if (!entity.thumbPath.isBlank() && File(entity.thumbPath).exists()) {
                holder.thumbView.visibility = View.VISIBLE
                holder.thumbView.setImageBitmap(BitmapFactory.decodeFile(entity.thumbPath))
            } else {
                holder.thumbView.visibility = View.GONE
            }
            
            // Listeners are set again on every bind so a recycled view acts on its current entity,
            // not the one it showed before.
            holder.itemView.setOnClickListener { onRegenerateClick(entity) }
            holder.itemView.setOnLongClickListener {
                onItemLongClick(entity)
                // Returning true consumes the long press, so the short-click dialog does not also
                // open.
                true
            }
        }
        
        override fun getItemCount(): Int = items.size
    }
    
    class DecodeHistoryAdapter(
        val onItemClick: (DecodeHistoryEntity) -> Unit
    ) : RecyclerView.Adapter<HistoryViewHolder>() {
        
        private val items = ArrayList<DecodeHistoryEntity>()
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        
        fun getItems(): MutableList<DecodeHistoryEntity> = items
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false)
            return HistoryViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val entity = items[position]
            
            // Unlike the encode rows, the title also includes the record's source.
            holder.titleView.text = entity.msgType + " · " + entity.source + (if (entity.encrypted) " · 加密" else "")
            holder.subtitleView.text = entity.content.take(80)
            holder.timeView.text = dateFormat.format(Date(entity.createdAt))
            
            // Decode rows never have a thumbnail; hiding it on every bind clears any left on a
            // holder.
            holder.thumbView.visibility = View.GONE
            
            holder.itemView.setOnClickListener { onItemClick(entity) }
        }
        
        override fun getItemCount(): Int = items.size
    }
}
