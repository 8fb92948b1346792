/*
 * Saves the adapter's on-screen contact order as sortOrder, skipping rows that are not contact
 * items and updating only contacts whose index changed.
 */
package app.contact.ui

import com.zenreria.zdzq.App

class PersistSortOrderAction(private val fragment: ContactFragment) {

    suspend fun execute() {
        val contacts = fragment.adapter.rows.mapNotNull { (it as? ContactFragment.ListItem.Item)?.contact }
        contacts.forEachIndexed { i, contact ->
            if (contact.sortOrder != i) App.getInstance().database().contactDao().updateContact(contact.copy(sortOrder = i))
        }
    }
}
