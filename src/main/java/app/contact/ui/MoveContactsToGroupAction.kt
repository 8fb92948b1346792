/*
 * Moves the given contacts into one group by saving a copy of each with the new group name, then
 * adds the group to the saved order if it is new and toasts the count.
 */
package app.contact.ui

import androidx.core.content.edit
import app.backup.AppPrefs
import app.util.ToastUtil
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.ContactEntity

class MoveContactsToGroupAction(
    private val contacts: List<ContactEntity>,
    private val fragment: ContactFragment,
    private val group: String
) {

    suspend fun execute() {
        val targetGroup = group
        for (contact in contacts) {
            App.getInstance().database().contactDao().updateContact(contact.copy(groupName = targetGroup))
        }
        // Register new group in saved order
        val prefs = AppPrefs.getGroupOrder(fragment.requireContext()).toMutableList()
        if (targetGroup !in prefs) {
            prefs.add(targetGroup)
            AppPrefs.getPrefs(fragment.requireContext()).edit {
                putString(
                    "group_order",
                    prefs.joinToString("\u0001")
                )
            }
        }
        ToastUtil.show("已移动 ${contacts.size} 人到「${targetGroup}」")
    }

}
