/*
 * Handles two note-editor buttons with one listener class chosen by the action code: 0 opens the
 * activity's image picker for any image MIME type, and every other code saves the note through a
 * SaveNoteAction coroutine.
 */
package app.ui.note;

import android.view.View;

import com.zenreria.zdzq.ui.note.NoteEditActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class NoteActionListener implements View.OnClickListener {
    public final int action;
    public final NoteEditActivity activity;

    public NoteActionListener(NoteEditActivity noteEditActivity, int action) {
        this.action = action;
        this.activity = noteEditActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.pickImageLauncher.launch("image/*");
                break;
            default:
                // Save the note with its vault state flipped
                boolean moveToVault = !this.activity.inVault;
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled along
                // with that scope when the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveNoteAction(this.activity, moveToVault, null));
                break;
        }
    }
}
