/*
 * Coroutine body that saves the edited note and closes the editor. It reads title, content and
 * tags from the activity's three EditTexts and inserts them through the note DAO as one
 * NoteEntity, together with the note id, image path, requested vault flag and current time. It
 * then shows a toast and calls finish; invoke builds a fresh instance via create and runs its
 * body.
 */
package app.ui.note;

import kotlin.jvm.functions.Function2;

import android.widget.EditText;

import kotlin.ResultKt;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.NoteEntity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.util.ToastUtil;

@DebugMetadata(c = "com.zenreria.zdzq.ui.note.NoteEditActivity$save$1", f = "NoteEditActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveNoteAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final NoteEditActivity activity;
    public final boolean moveToVault;

    public SaveNoteAction(NoteEditActivity activity, boolean moveToVault, Continuation<? super SaveNoteAction> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.moveToVault = moveToVault;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SaveNoteAction(this.activity, this.moveToVault, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((SaveNoteAction) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure delivered with the resume value before any work is done.
        ResultKt.throwOnFailure(result);
        App.AppComponent.getInstance().getDatabase().noteDao().insert(new NoteEntity(this.activity.noteId, ((EditText) this.activity.findViewById(R.id.etTitle)).getText().toString(), ((EditText) this.activity.findViewById(R.id.etContent)).getText().toString(), ((EditText) this.activity.findViewById(R.id.etTags)).getText().toString(), this.activity.imagePath, this.moveToVault, System.currentTimeMillis()));
        // Moving in (flag true, was outside) and moving out (flag false, was inside) get their own
        // messages, and any other case gets the plain saved message. NoteActionListener passes
        // !inVault, so a save started from there always shows one of the two move messages.
        ToastUtil.show(moveToVault && !this.activity.inVault ? "已移入保险箱" : (moveToVault || !this.activity.inVault) ? "已保存" : "已移出保险箱");
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
