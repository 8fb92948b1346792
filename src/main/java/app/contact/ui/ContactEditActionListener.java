/*
 * Handles the two buttons of the contact edit screen; kind, fixed at construction, picks the
 * action, so one class serves both. Kind 0 closes the screen. Any other kind checks the nickname
 * and starts a SaveContactTask coroutine in the activity's lifecycle scope.
 */
package app.contact.ui;

import android.view.View;
import android.widget.EditText;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ui.contact.ContactEditActivity;

import app.util.ToastUtil;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContactEditActionListener implements View.OnClickListener {
    public final int kind;
    public final ContactEditActivity activity;

    public ContactEditActionListener(ContactEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.activity.finish();
                return;
            }
            default: {
                // The nickname is trimmed before the emptiness check, so a name of only spaces
                // counts as empty and the saved name has no outer whitespace.
                String nickname = StringsKt.trim((CharSequence) ((EditText) this.activity.findViewById(R.id.etNickname)).getText().toString()).toString();
                if (nickname.length() == 0) {
                    ToastUtil.show("请填写昵称");
                    return;
                } else {
                    // The task gets a null continuation here; launch calls create on it, which
                    // builds a copy bound to a real continuation.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveContactTask(this.activity, nickname, null));
                    return;
                }
            }
        }
    }
}
