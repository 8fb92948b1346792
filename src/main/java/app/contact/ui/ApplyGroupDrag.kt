/*
 * After a contact row is dragged, moves the contact into a neighbouring contact's group if that
 * group differs from its own, saves the change, then reloads the list.
 */
package app.contact.ui

import app.util.ToastUtil
import com.zenreria.zdzq.App

fun ContactFragment.applyDragGroupAndOrder(position: Int) {
        val item = adapter.rows.getOrNull(position) as? ContactFragment.ListItem.Item
        val contact = item?.contact
        // A row that is not a contact row only triggers a refresh.
        if (contact == null) { refresh(); return }
        val prev = adapter.findNextContact(position, -1)
        val next = adapter.findNextContact(position, 1)
        val myGroup = contact.groupName?.takeIf { it.isNotBlank() } ?: "默认分组"
        var target: String? = null
        // Blank or null group names count as the fallback name, and the previous contact's group
        // takes priority over the next one's.
        if (prev != null) {
            val g = prev.groupName?.takeIf { it.isNotBlank() } ?: "默认分组"
            if (g != myGroup) target = g
        }
        if (target == null && next != null) {
            val g = next.groupName?.takeIf { it.isNotBlank() } ?: "默认分组"
            if (g != myGroup) target = g
        }
        if (target != null) {
            App.instance.repo.contactDao().updateContact(contact.copy(groupName = target))
            // refresh() writes the rows' contacts back, so the row must hold the new group too.
            adapter.rows[position] = ContactFragment.ListItem.Item(contact.copy(groupName = target))
            ToastUtil.show("已归入「$target」")
        }
        refresh()
        observe()
    }
