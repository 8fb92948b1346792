/*
 * Serves the photo buttons of the contact edit screen, chosen by kind: kind 0 opens the activity's
 * avatar picker, and any other kind runs genCardQr as a coroutine tied to the activity's
 * lifecycle.
 */
package app.contact.ui;

import android.view.View;

import com.zenreria.zdzq.ui.contact.ContactEditActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContactEditPhotoListener implements View.OnClickListener {
    public final int kind;
    public final ContactEditActivity activity;

    public ContactEditPhotoListener(ContactEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.activity.avatarPicker.launch("image/*");
                return;
            }
            default: {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> GenCardQrKt.genCardQr(this.activity, cont));
                return;
            }
        }
    }
}
