package app.ui.note;

import a7.p_2;

import android.widget.EditText;

import androidx.activity.o_2;

import com.app.common.res.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.data.entity.NoteEntity;
import com.zenreria.zdzq.ui.note.NoteEditActivity;

import o6.g_2;

import u6.e_2;
import u6.i_2;

import util.ToastUtil;

@e_2(c = "com.zenreria.zdzq.ui.note.NoteEditActivity$save$1", f = "NoteEditActivity.kt", l = {}, m = "invokeSuspend")
public final class SaveNoteAction extends i_2 implements p_2 {
    public final NoteEditActivity $activity;
    public final boolean $moveToVault;

    SaveNoteAction(NoteEditActivity noteEditActivity, boolean moveToVault, s6.d_2<? super SaveNoteAction> continuation) {
        super(2, (s6.d_2) continuation);
        this.$activity = noteEditActivity;
        this.$moveToVault = moveToVault;
    }

    @Override
    public final s6.d_2<g_2> c(Object obj, s6.d_2<?> continuation) {
        return (s6.d_2<g_2>) (s6.d_2) new SaveNoteAction(this.$activity, this.$moveToVault, (s6.d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SaveNoteAction) (Object) c(obj, (s6.d_2) continuation)).k(g_2.a);
    }

    @Override
    public final Object k(Object obj) {
        t6.a_2 suspended = t6.a_2.COROUTINE_SUSPENDED;
        o_2.i0(obj);
        // Writes the whole note from the current title, content and tags fields, image path and
        // target vault flag, stamped with the current time.
        App.AppComponent.getInstance().getDatabase().noteDao().insert(new NoteEntity(this.$activity.noteId, ((EditText) this.$activity.findViewById(R.id.etTitle)).getText().toString(), ((EditText) this.$activity.findViewById(R.id.etContent)).getText().toString(), ((EditText) this.$activity.findViewById(R.id.etTags)).getText().toString(), this.$activity.imagePath, this.$moveToVault, System.currentTimeMillis()));
        boolean moveToVault = this.$moveToVault;
        // Three messages: moved into the vault when the target is true and the note was outside;
        // moved out when the target is false and it was inside; plain saved otherwise.
        ToastUtil.show(moveToVault && !this.$activity.inVault ? "已移入保险箱" : (moveToVault || !this.$activity.inVault) ? "已保存" : "已移出保险箱");
        // The activity closes after every save, including vault moves.
        this.$activity.finish();
        return g_2.a;
    }
}
