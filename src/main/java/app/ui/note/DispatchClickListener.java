/*
 * Routes a click to one of three behaviours by the integer action code. Codes 0 and 1 insert
 * Markdown into the EditText held in argument. Every other code passes argument to the item-click
 * callback of the DecodeHistoryAdapter held in owner, and owner is read only in that last branch.
 */
package app.ui.note;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.data.entity.DecodeHistoryEntity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.tools.HistoryActivity.DecodeHistoryAdapter;

public final class DispatchClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object argument;

    public DispatchClickListener(Object owner, int action, Object argument) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                EditText editText = (EditText) this.argument;
                // A null argument throws here, before insertText runs.
                Intrinsics.checkNotNull(editText);
                NoteEditActivity.insertText(editText, "\n## ");
                break;
            }
            case 1: {
                EditText editText = (EditText) this.argument;
                Intrinsics.checkNotNull(editText);
                NoteEditActivity.insertText(editText, "\n---\n");
                break;
            }
            default: {
                // Both casts throw ClassCastException if the listener was built with other types.
                DecodeHistoryAdapter adapter = (DecodeHistoryAdapter) this.owner;
                DecodeHistoryEntity entity = (DecodeHistoryEntity) this.argument;
                adapter.getOnItemClick().invoke(entity);
                break;
            }
        }
    }
}
