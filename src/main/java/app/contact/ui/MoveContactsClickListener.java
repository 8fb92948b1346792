/*
 * Handles the confirm button of two contact dialogs, with kind set by the constructor used. Kind 0
 * takes a checked-flags array parallel to contacts, collects the ids of the checked contacts and
 * starts DeleteContactsAction. Kind 1 reads a group name from an EditText and starts
 * MoveContactsToGroupAction on all the given contacts. Both run in the fragment's lifecycle scope.
 */
package app.contact.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MoveContactsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Holds the boolean[] for kind 0 or the EditText for kind 1, and onClick casts it according to
     * kind.
     */
    public final Object payload;
    public final ContactFragment fragment;
    public final List contacts;

    /**
     * checked needs at least as many entries as contacts; otherwise indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public MoveContactsClickListener(List contacts, ContactFragment fragment, boolean[] checked) {
        this.kind = 0;
        this.contacts = contacts;
        this.fragment = fragment;
        this.payload = checked;
    }

    public MoveContactsClickListener(EditText editText, ContactFragment fragment, ArrayList contacts) {
        this.kind = 1;
        this.payload = editText;
        this.fragment = fragment;
        this.contacts = contacts;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                boolean[] checked = (boolean[]) this.payload;
                ArrayList selected = new ArrayList();
                int index = 0;
                for (Object item : this.contacts) {
                    int nextIndex = index + 1;
                    // index goes negative only when the count overflows int, and
                    // throwIndexOverflow then throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (checked[index]) {
                        selected.add(item);
                    }
                    index = nextIndex;
                }
                ArrayList<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                Iterator it = selected.iterator();
                while (it.hasNext()) {
                    ids.add(Long.valueOf(((ContactEntity) it.next()).getId()));
                }
                // With nothing checked, no action starts and the dialog just closes.
                if (!ids.isEmpty()) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new DeleteContactsAction(ids).execute(cont));
                    return;
                }
                return;
            default:
                // The text is read at click time and is not trimmed; only a blank entry falls back
                // to the default group name.
                String input = ((EditText) this.payload).getText().toString();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new MoveContactsToGroupAction(this.contacts, this.fragment, StringsKt.isBlank(input) ? "默认分组" : input).execute(cont));
                return;
        }
    }
}
