/*
 * Shows vault or active notes as a one-shot list dialog and creates blank notes that open in the
 * editor.
 */
package app.settings

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.NoteEntity
import com.zenreria.zdzq.ui.note.NoteEditActivity
import com.zenreria.zdzq.ui.settings.SettingsFragment
import kotlinx.coroutines.flow.first

internal suspend fun SettingsFragment.openNotesCoroutine(
  isVault: Boolean
) {
  val notesDao = App.instance().db().noteDao()
  val notes = if (isVault) notesDao.observeVaultNotes().first()
  else notesDao.observeActiveNotes().first()
  // Index 0 is the create entry, so each dialog index is one past its note's index, while
  // NoteListClickListener receives the unshifted list.
  val titles = notes.map { it.title.ifBlank { "无标题笔记" } }.toMutableList().apply { add(0, "+ 新建笔记") }
  AlertDialog.Builder(requireContext()).apply {
    val title = if (isVault) "保险箱笔记"
    else "本地笔记库"
    setTitle(title)
    setItems(titles.toTypedArray(), NoteListClickListener(this@openNotesCoroutine, notes, isVault))
  }.show()
}

internal suspend fun SettingsFragment.createNoteCoroutine(
  isVault: Boolean
) {
  // The id returned by insert is passed to the editor as the "id" extra, so the editor opens the
  // row just created.
  val id = App.instance().db().noteDao().insert(NoteEntity(title = "新建笔记", content = "", inVault = isVault))
  startActivity(Intent(requireContext(), NoteEditActivity::class.java).putExtra("id", id))
}
