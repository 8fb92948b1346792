/*
 * Builds the group-order dialog: execute takes one snapshot of all contacts, merges their group
 * names into the saved order and hands the list to showGroupOrderDialog, whose item and Done
 * listeners get that same list.
 */
package app.contact.ui

import androidx.appcompat.app.AlertDialog
import app.backup.AppPrefs
import app.chat.ActionDialogClickListener
import app.chat.ActionListener
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ContactEntity
import kotlinx.coroutines.flow.first

class ManageGroupOrderAction(private val fragment: ContactFragment) {

    suspend fun execute() {
        val contacts: List<ContactEntity> = App.getInstance().database().contactDao().observeAllContacts().first()
        // A blank group name counts as the default group; distinct keeps the first-seen order.
        val presentGroups = contacts.map { it.groupName.takeIf { g -> g.isNotBlank() } ?: "默认分组" }.distinct()
        val storedOrder = AppPrefs.getGroupOrder(fragment.requireContext()).toMutableList()

        // Append any new groups not already in order
        for (g in presentGroups) {
            if (g !in storedOrder) storedOrder.add(g)
        }
        // Remove stale groups (groups with 0 contacts), except 默认分组
        storedOrder.removeAll { it !in presentGroups && it != "默认分组" }
        // Fall back to 默认分组 when no group remains
        if (storedOrder.isEmpty()) storedOrder.add("默认分组")

        // Example: saved [A, B] and contacts in B, a blank group and C give [A, B, default, C],
        // then [B, default, C] once A is dropped.
        showGroupOrderDialog(fragment, storedOrder)
    }

    companion object {
        @JvmStatic fun showGroupOrderDialog(fragment: ContactFragment, groups: List<String>) {
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setTitle("管理分组顺序（点选调整）")
            // Rows are shown numbered from 1, in the list's order.
            val items = groups.mapIndexed { i, g -> "${i + 1}. $g" }.toTypedArray<CharSequence>()
            builder.setItems(items, ActionDialogClickListener(fragment, 2, groups))
            builder.setPositiveButton("完成", ActionListener(fragment, 4, groups))
            builder.show()
        }
    }
}
