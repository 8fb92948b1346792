/*
 * Lists vault messages in a one-shot dialog, labelled by their first 40 characters. A message
 * leaves the vault when a copy with inVault cleared is saved.
 */
package app.settings

import androidx.appcompat.app.AlertDialog
import app.chat.DialogChoiceListener
import app.util.ToastUtil
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.ui.settings.SettingsFragment
import kotlinx.coroutines.flow.first

internal suspend fun SettingsFragment.openVaultMessagesCoroutine(
  
) {
  val list = App.instance().db().messageDao().observeVaultMessages().first()
  if (list.isEmpty()) {
    ToastUtil.show("保险箱暂无消息")
    return
  }

  AlertDialog.Builder(requireContext()).apply {
    setTitle("保险箱消息")
    // take(40) runs before the blank check, so a message whose first 40 characters are whitespace
    // shows as (空) even if later text exists.
    val titles = list.map { entity ->
      entity.content.take(40).ifBlank { "(空)" }
    }
    setItems(titles.toTypedArray(), DialogChoiceListener(list, 3, this@openVaultMessagesCoroutine))
  }.show()
}

internal suspend fun moveMessageCoroutine(
  entity: MessageEntity
) {
  // copy keeps all other fields unchanged.
  val movedMsg = entity.copy(inVault = false)
  App.instance().db().messageDao().update(movedMsg)
  ToastUtil.show("已移出")
}
