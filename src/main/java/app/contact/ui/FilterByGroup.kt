/*
 * Takes one snapshot of all contacts, lists their distinct group names in a dialog, and puts only
 * the chosen group's contacts into the adapter.
 */
package app.contact.ui

import androidx.appcompat.app.AlertDialog
import app.util.ToastUtil
import com.zenreria.zdzq.App
import kotlinx.coroutines.flow.first

suspend fun ContactFragment.filterByGroup() {
        val all = App.instance.repo.contactDao().observeAllContacts().first()
        val sorted = sortContacts(all)
        val groups = sorted.map { it.groupName?.takeIf { it.isNotBlank() } ?: "默认分组" }
            .distinct()
        if (groups.isEmpty()) { ToastUtil.show("暂无分组"); return }
        AlertDialog.Builder(requireContext())
            .setTitle("按分组筛选")
            .setItems(groups.toTypedArray()) { _, which ->
                val name = groups[which]
                        val list = sorted.filter {
                            (it.groupName?.takeIf { g -> g.isNotBlank() } ?: "默认分组") == name
                        }
                        adapter.setContacts(list)
            }
            .show()
    }
