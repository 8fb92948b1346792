/*
 * Offers active contacts for deletion in a multi-choice dialog of nicknames, or toasts when there
 * are none. The contacts snapshot and one flag array go to both the item listener and the
 * positive-button listener, so positions match.
 */
package app.contact.ui

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.chat.CheckedItemToggleListener
import app.util.ToastUtil
import com.zenreria.zdzq.App
import kotlinx.coroutines.flow.first

class PickThenDeleteAction(private val fragment: ContactFragment) {

    suspend fun execute() {
        val contacts = App.getInstance().database().contactDao().observeActiveContacts().first()
        if (contacts.isEmpty()) {
            ToastUtil.show("暂无好友")
        } else {
            // One flag per contact, all false at first; index i matches contacts[i] and the i-th
            // row.
            val checkedItems = BooleanArray(contacts.size)
            val builder = AlertDialog.Builder(fragment.requireContext())
            builder.setTitle("选择要删除的好友")
            builder.setMultiChoiceItems(
                contacts.map { it.nickname }.toTypedArray<CharSequence>(),
                checkedItems,
                CheckedItemToggleListener(checkedItems, 1)
            )
            builder.setPositiveButton("删除", MoveContactsClickListener(contacts, fragment, checkedItems))
            // A null listener only closes the dialog.
            builder.setNegativeButton("取消", null as DialogInterface.OnClickListener?)
            builder.show()
        }
    }

}
