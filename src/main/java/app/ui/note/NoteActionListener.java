package app.ui.note;

import android.view.View;

import com.zenreria.zdzq.ui.note.NoteEditActivity;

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
                // Opens the image picker restricted to the image MIME type.
                this.activity.pickImageLauncher.a("image/*");
                break;
            default:
                // Save the note with its vault state flipped
                boolean moveToVault = !this.activity.inVault;
                a6.a_2.D(a6.a_2.y(this.activity), null, 0, new SaveNoteAction(this.activity, moveToVault, null), 3);
                break;
        }
    }
}
