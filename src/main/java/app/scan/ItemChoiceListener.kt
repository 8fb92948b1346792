/*
 * Opens one of two vault lists for the picked dialog row, inside the fragment's lifecycle scope,
 * so the work is cancelled if the fragment is destroyed first. Every row other than 0 opens the
 * messages.
 */
package app.scan

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.settings.openNotesCoroutine
import app.settings.openVaultMessagesCoroutine
import com.zenreria.zdzq.ui.settings.SettingsFragment
import kotlinx.coroutines.launch

/** The vault menu (kind 1): row 0 opens the vault notes, row 1 the vault messages. */
class ItemChoiceListener(private val kind: Int, private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.lifecycleScope.launch {
            if (which == 0) owner.openNotesCoroutine(true) else owner.openVaultMessagesCoroutine()
        }
    }
}
