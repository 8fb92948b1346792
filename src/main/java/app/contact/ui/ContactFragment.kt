/*
 * Shows the contact list as group header rows followed by their contacts, and lets the user act
 * on, search and reorder them. Contacts reach the screen along one path: observe collects the
 * contact DAO's flow, sortContacts orders it, and ContactAdapter.setContacts flattens it into
 * Header and Item rows. Dialog actions write only to the DAO and rely on the observed flow to
 * redraw the list. In edit mode a drag first moves entries inside adapter.rows, then clearView
 * saves each contact's group position as sortOrder. observeJob is shared state: searching cancels
 * it so that live updates cannot overwrite a search result.
 */
package app.contact.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.App
import com.zenreria.zdzq.ad.AdFragment
import com.zenreria.zdzq.data.entity.ContactEntity
import com.zenreria.zdzq.data.entity.ConversationEntity
import com.zenreria.zdzq.ui.chat.ChatActivity
import com.zenreria.zdzq.ui.contact.ContactEditActivity
import ui.clicks.MultiActionClickListener
import app.backup.AppPrefs
import app.backup.ChineseConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.io.File

class ContactFragment : AdFragment() {

    /**
     * Holds the one running collector; observe and the search path cancel it before anything else
     * writes rows into the adapter.
     */
    private var observeJob: Job? = null
    /**
     * Read only when observe starts, so changing it has no effect until observe is called again.
     */
    @JvmField var showArchived = false
    /**
     * Read lazily through the adapter's isEditMode lambda and by the drag callback, so toggling it
     * takes effect without rebuilding the adapter.
     */
    @JvmField var editMode = false

    /**
     * Both tap and long-press open the same action dialog, but the adapter ignores taps while
     * editMode is true, so only long-press works in edit mode.
     */
    @JvmField val adapter = ContactAdapter(
        { showActions(it) },
        { showActions(it) },
        isEditMode = { editMode }
    )

    /**
     * Each emission is re-sorted with sortContacts, which reads the saved group order again every
     * time.
     */
    fun observe() {
        // Without this cancel, two collectors could keep writing different lists into the same
        // adapter.
        observeJob?.cancel()
        observeJob = lifecycleScope.launch {
            // The archived view has no DAO query of its own: it collects every contact and keeps
            // only the archived ones.
            if (showArchived) {
                App.APP.database().contactDao().observeAllContacts().collectLatest { all ->
                    adapter.setContacts(sortContacts(all.filter { it.archived }))
                }
            } else {
                App.APP.database().contactDao().observeActiveContacts().collectLatest { active ->
                    adapter.setContacts(sortContacts(active))
                }
            }
        }
    }

    /**
     * The index passed to the item listener follows the array order, so the labels and the when
     * branches below must stay in the same order.
     */
    fun showActions(contact: ContactEntity) {
        AlertDialog.Builder(requireContext())
            .setTitle(contact.nickname)
            .setItems(arrayOf("编辑资料", "发起会话", if (contact.archived) "取消归档" else "归档", "改分组", "删除")) { _, which ->
                when (which) {
                    // Passes the contact id under "id"; the add button opens the same screen with
                    // no extra.
                    0 -> startActivity(
                        Intent(requireContext(), ContactEditActivity::class.java).putExtra("id", contact.id)
                    )

                    // Inserts a new conversation every time this is chosen, then opens the chat
                    // with the value insertConversation returned.
                    1 -> lifecycleScope.launch {
                        val conv = App.APP.database().conversationDao().insertConversation(
                            ConversationEntity(contactId = contact.id, title = contact.nickname)
                        )
                        startActivity(Intent(requireContext(), ChatActivity::class.java)
                            .putExtra("id", conv)
                            .putExtra("title", contact.nickname))
                    }

                    // Writes a copy with the flag flipped; the visible list changes only when the
                    // observed flow emits again.
                    2 -> lifecycleScope.launch {
                        App.APP.database().contactDao().updateContact(contact.copy(archived = !contact.archived))
                    }

                    // Prefills the field with the current group name so that confirming unchanged
                    // keeps the same group.
                    3 -> {
                        val editText = EditText(requireContext()).apply {
                            setText(contact.groupName)
                            hint = "请输入分组名"
                        }
                        AlertDialog.Builder(requireContext())
                            .setTitle("分组")
                            .setView(editText)
                            .setPositiveButton("确定") { _, _ ->
                                lifecycleScope.launch {
                                    // A blank entry is stored as 默认分组, which is also the name the
                                    // adapter shows for blank groups.
                                    val newGroup = editText.text.toString().ifBlank { "默认分组" }
                                    App.APP.database().contactDao().updateContact(contact.copy(groupName = newGroup))
                                }
                            }
                            .setNegativeButton("取消", null)
                            .show()
                    }

                    4 -> lifecycleScope.launch {
                        App.APP.database().contactDao().deleteContact(contact)
                    }
                }
            }
            .show()
    }

    /**
     * Sets up the list, the add and batch buttons, search and drag handling, then starts observing
     * as the last step.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFeedAd(view.findViewById(R.id.fl))
        ChineseConverter.applyTraditionalChinese(requireContext(), view)

        val rv = view.findViewById<RecyclerView>(R.id.rvContacts)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter

        view.findViewById<TextView>(R.id.btnAddContact).setOnClickListener {
            startActivity(Intent(requireContext(), ContactEditActivity::class.java))
        }

        view.findViewById<TextView>(R.id.btnBatchContact).setOnClickListener {
            MultiActionClickListener(4, this@ContactFragment).onClick(it)
        }

        // Every keystroke launches its own coroutine, and text that is only whitespace trims to
        // empty and brings back the observed list.
        view.findViewById<EditText>(R.id.etSearchContact).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // An empty keyword switches back to the live observed list. Otherwise the live list
            // stops and a one-off search result shows, sorted the same way.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString().orEmpty().trim()
                lifecycleScope.launch {
                    if (keyword.isEmpty()) {
                        observe()
                    } else {
                        // Cancelling first stops a later flow emission from replacing the search
                        // result.
                        observeJob?.cancel()
                        adapter.setContacts(sortContacts(App.APP.database().contactDao().searchContacts(keyword)))
                    }
                }
            }
        })

        val touchCallback = object : ItemTouchHelper.Callback() {
            // Gives header rows no movement at all, and gives contacts vertical drag with no
            // swipe, which is why onSwiped is empty.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // 分组头不可拖拽
                if (adapter.isHeader(viewHolder.bindingAdapterPosition)) return 0
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            // Positions are checked against rows before any removeAt or add, so a stale position
            // returns false instead of throwing.
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                // 分组头不可作为拖拽目标
                if (adapter.isHeader(from) || adapter.isHeader(to)) return false
                val rows = adapter.rows
                if (from < 0 || from >= rows.size || to < 0 || to >= rows.size) return false
                if (rows[from] !is ListItem.Item || rows[to] !is ListItem.Item) return false
                // Moves the entry inside adapter.rows itself, so rows holds the dragged order
                // until clearView saves it. A contact can pass into another group's section this
                // way.
                val moved = rows.removeAt(from)
                rows.add(to, moved)
                adapter.notifyItemMoved(from, to)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            // Read on every long-press, so drag starts only while editMode is true.
            override fun isLongPressDragEnabled(): Boolean = editMode
            // Runs once the drag ends; it is the only point where the reordered rows are written
            // to the database.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (editMode) {
                    // The holder's final position after the drag, so it points at the dropped
                    // contact.
                    val from = viewHolder.bindingAdapterPosition
                    lifecycleScope.launch {
                        try {
                            val dao = App.APP.database().contactDao()
                            if (from < 0 || from >= adapter.rows.size) return@launch
                            val moved = adapter.rows[from] as? ListItem.Item ?: return@launch
                            val movedContact = moved.contact
                            // Takes the dropped contact's group members in their current row
                            // order. For example, members in rows [b, a, c] get sortOrder 0, 1 and
                            // 2 in that order.
                            val groupMembers = adapter.rows.filterIsInstance<ListItem.Item>()
                                .map { it.contact }
                                .filter { it.groupName == movedContact.groupName }
                            groupMembers.forEachIndexed { index, contact ->
                                dao.updateContact(contact.copy(sortOrder = index))
                            }
                            // Regroups the contact when it was dropped beside another group's
                            // contacts, then reloads so the list reflects the persisted sortOrder.
                            applyDragGroupAndOrder(from)
                        } catch (e: Throwable) {
                            // On failure the rows may no longer match the database, so observe
                            // reloads them from the DAO.
                            Toast.makeText(requireContext(), "分组排序失败：${e.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
                            observe()
                        }
                    }
                } else {
                    // Outside edit mode, refresh renumbers every group from the current row order
                    // instead.
                    refresh()
                }
            }
        }
        ItemTouchHelper(touchCallback).attachToRecyclerView(rv)

        observe()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_contact, container, false)
    }

    /**
     * The two row kinds of the flattened list; getItemViewType maps Header to 0 and Item to 1.
     */
    sealed class ListItem {
        data class Header(val name: String) : ListItem()
        data class Item(val contact: ContactEntity) : ListItem()
    }

    class ContactAdapter(
        @JvmField val onItemClick: (ContactEntity) -> Unit,
        @JvmField val onItemLongClick: (ContactEntity) -> Unit,
        @JvmField val isEditMode: () -> Boolean
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * A public, mutable list: the fragment's drag callback edits it directly and then sends
         * notifications itself.
         */
        val rows = mutableListOf<ListItem>()

        override fun getItemViewType(position: Int): Int {
            return when (rows[position]) {
                is ListItem.Header -> 0
                is ListItem.Item -> 1
            }
        }

        /**
         * Out-of-range positions, including the -1 RecyclerView uses for no position, count as not
         * a header.
         */
        fun isHeader(position: Int): Boolean {
            return position >= 0 && position < rows.size && rows[position] is ListItem.Header
        }

        /**
         * Expects contacts already grouped together, as sortContacts delivers them. A header is
         * added only when the group changes, so [A, A, B] becomes Header A, A, A, Header B, B.
         */
        fun setContacts(contacts: List<ContactEntity>) {
            rows.clear()
            var lastGroup: String? = null
            contacts.forEach { c ->
                val g = c.groupName.ifBlank { "默认分组" }
                // A group that turned up twice with another group between its entries would get a
                // second header.
                if (g != lastGroup) {
                    rows.add(ListItem.Header(g))
                    lastGroup = g
                }
                rows.add(ListItem.Item(c))
            }
            // Rebuilds every row, which also discards any order a drag left in rows.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_group_header, parent, false)
                HeaderViewHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
                ContactViewHolder(v)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = rows[position]
            if (item is ListItem.Header) {
                (holder as HeaderViewHolder).headerText.text = item.name
                return
            }
            val item2 = rows[position] as ListItem.Item
            val contact = item2.contact
            val vh = holder as ContactViewHolder
            // The avatar text shows the first character of the nickname, or nothing when the
            // nickname is empty.
            vh.avatarText.text = contact.nickname.take(1)
            vh.nameText.text = contact.nickname

            val srcText = if (contact.source == "scan") "扫码导入" else "手动新建"
            // For example, remark "同事", blank tags, source "scan" and archived give "同事 · 扫码导入 ·
            // 已归档". With both remark and tags blank the text starts with " · ".
            vh.metaText.text = buildString {
                if (contact.remark.isNotBlank()) append(contact.remark)
                if (contact.tags.isNotBlank()) {
                    if (isNotEmpty()) append(" · ")
                    append(contact.tags)
                }
                append(" · $srcText")
                if (contact.archived) append(" · 已归档")
            }

            // 头像图片
            val hasAvatar = contact.avatarPath.isNotBlank() && File(contact.avatarPath).exists()
            // Shows the image only when the path is set and the file exists.
            if (hasAvatar) {
                vh.avatarImage.visibility = View.VISIBLE
                vh.avatarImage.setImageBitmap(BitmapFactory.decodeFile(contact.avatarPath))
            } else {
                vh.avatarImage.visibility = View.GONE
                // Clears the image so a recycled holder does not keep the previous contact's
                // picture.
                vh.avatarImage.setImageDrawable(null)
            }

            // 气泡颜色指示器
            val bubbleDrawable = GradientDrawable().apply {
                // A new oval is built on every bind, filled with the contact's bubbleColor int.
                shape = GradientDrawable.OVAL
                setColor(contact.bubbleColor)
            }
            vh.bubbleDot.background = bubbleDrawable

            // Listeners are set again on every bind so they capture the contact for this position.
            holder.itemView.setOnClickListener {
                if (isEditMode()) return@setOnClickListener
                onItemClick(contact)
            }
            holder.itemView.setOnLongClickListener {
                onItemLongClick(contact)
                true
            }
        }

        override fun getItemCount() = rows.size

        /**
         * Steps by direction, e.g. +1 or -1, to the neighbouring contact. Returns null when the
         * step reaches a group header (the group boundary) or runs past either end.
         */
        fun findNextContact(startPos: Int, direction: Int): ContactEntity? {
            var pos = startPos + direction
            // Each row is either an Item or a Header, so the first in-range step always decides
            // the result. For rows [Header A, c1, c2], a call from 1 with +1 returns c2, and with
            // -1 returns null.
            while (pos >= 0 && pos < rows.size) {
                if (rows[pos] is ListItem.Item) {
                    return (rows[pos] as ListItem.Item).contact
                }
                if (rows[pos] is ListItem.Header) return null
                pos += direction
            }
            return null
        }

        class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val headerText: TextView = itemView.findViewById(R.id.tvGroupHeader)
        }

        class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatarText: TextView = itemView.findViewById(R.id.tvAvatar)
            val avatarImage: ImageView = itemView.findViewById(R.id.ivAvatar)
            val nameText: TextView = itemView.findViewById(R.id.tvName)
            val metaText: TextView = itemView.findViewById(R.id.tvMeta)
            val bubbleDot: View = itemView.findViewById(R.id.vBubbleDot)
        }
    }

    // 分组排序：按 groupName 分组，每组内按 sortOrder 排序
    fun sortContacts(contacts: List<ContactEntity>): List<ContactEntity> {
        val ctx = requireContext()
        // Groups named in the saved order sort by their index in that order.
        val groupOrder = AppPrefs.getGroupOrder(ctx)
        return contacts.sortedWith(
            compareBy<ContactEntity> { contact ->
                val group = contact.groupName.ifBlank { "默认分组" }
                val idx = groupOrder.indexOf(group)
                // Unlisted groups get a key from 1000 to 33767, so they come after every listed
                // group while fewer than 1000 are saved. Contacts that share a key then sort by
                // sortOrder and nickname.
                if (idx < 0) (group.hashCode() and 32767) + 1000 else idx  // as GroupIndexSelector: keeps each group together
            }.thenBy { contact ->
                contact.sortOrder
            }.thenBy { contact ->
                contact.nickname
            }
        )
    }

    /**
     * Renumbers sortOrder from 0 inside each group, following the current row order, and writes
     * only the contacts whose value changed.
     */
    fun refresh() {
        lifecycleScope.launch {
            try {
                val dao = App.APP.database().contactDao()
                val current = adapter.rows
                // 同一分组内按当前列表出现顺序重排
                val groupCounters = mutableMapOf<String, Int>()
                var changed = false
                // Header rows are skipped; groups are keyed the same way as in setContacts, so
                // blank names count as 默认分组.
                for (item in current) {
                    if (item !is ListItem.Item) continue
                    val contact = item.contact
                    val groupKey = contact.groupName.ifBlank { "默认分组" }
                    // For example, group A rows c1 (sortOrder 3) then c2 (sortOrder 0) become 0
                    // and 1, and both are written.
                    val newOrder = groupCounters.getOrDefault(groupKey, 0)
                    groupCounters[groupKey] = newOrder + 1
                    if (contact.sortOrder != newOrder) {
                        changed = true
                        dao.updateContact(contact.copy(sortOrder = newOrder))
                    }
                }
                // Reloads only when something was written, so a drag that changed nothing does not
                // rebuild the list.
                if (!changed) return@launch
                observe()
            } catch (e: Throwable) {
                Toast.makeText(requireContext(), "排序保存失败：${e.message ?: "未知错误"}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val INIT_FLAG = 0
        const val defaultPosition = 0
    }

    /** 发起会话: the same body as showActions item 1. */
    class OpenChat(private val contact: ContactEntity, private val fragment: ContactFragment) {
        /**
         * Runs the DAO insert and the navigation in the caller's context and launches no
         * coroutine.
         */
        operator fun invoke() {
            val conv = App.APP.database().conversationDao().insertConversation(
                ConversationEntity(contactId = contact.id, title = contact.nickname)
            )
            fragment.startActivity(Intent(fragment.requireContext(), ChatActivity::class.java)
                .putExtra("id", conv)
                .putExtra("title", contact.nickname))
        }
    }

    /** 归档 / 取消归档: the same body as showActions item 2. */
    class ToggleArchive(private val contact: ContactEntity) {
        /**
         * Flips the archived flag on a copy, so it acts on the state captured when the object was
         * built.
         */
        operator fun invoke() {
            App.APP.database().contactDao().updateContact(contact.copy(archived = !contact.archived))
        }
    }

    /** 删除: the same body as showActions item 4. */
    class DeleteContact(private val contact: ContactEntity) {
        /**
         * Deletes the contact exactly as it was passed in when the object was constructed.
         */
        operator fun invoke() {
            App.APP.database().contactDao().deleteContact(contact)
        }
    }

    /** 改分组 confirmed: the same body as showActions item 3's positive button; a coroutine block for launch. */
    class RenameGroup(
        private val contact: ContactEntity,
        private val input: EditText,
        @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Reads the field when invoked, not when constructed, so it saves the text as it is at
            // confirmation.
            val newGroup = input.text.toString().ifBlank { "默认分组" }
            App.APP.database().contactDao().updateContact(contact.copy(groupName = newGroup))
        }
    }
}
