/*
 * Reacts to a pick in a notes dialog opened from SettingsFragment. The top row starts a coroutine
 * in the fragment's lifecycle scope to create a note; every other row starts NoteEditActivity for
 * a note from the list. The row index is one ahead of the list index, so the list must hold the
 * notes in the order the rows show them, with no entry for the top row.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenreria.zdzq.data.entity.NoteEntity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.settings.SettingsFragment;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

/**
 * Handles a dialog whose row 0 is not a note. Note rows start at 1.
 */
public final class NoteListClickListener implements DialogInterface.OnClickListener {
    public final boolean inVault;
    public final List notes;
    public final SettingsFragment settings;

    public NoteListClickListener(SettingsFragment settingsFragment, List notes, boolean inVault) {
        this.settings = settingsFragment;
        this.notes = notes;
        this.inVault = inVault;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment settingsFragment = this.settings;
        // Row 0 launches createNoteCoroutine with inVault. No note is read from the list.
        if (i == 0) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(settingsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> OpenNotesCoroutineKt.createNoteCoroutine(settingsFragment, this.inVault, cont));
        } else {
            // Row i opens notes.get(i - 1), for example row 3 opens the third note. The note id is
            // sent as the "id" extra.
            settingsFragment.startActivity(new Intent(settingsFragment.requireContext(), NoteEditActivity.class).putExtra("id", ((NoteEntity) this.notes.get(i - 1)).getId()));
        }
    }
}
