package app.contact.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenreria.zdzq.data.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * kind 0, built with a boolean array, deletes the checked contacts. kind 1, built with an
 * EditText, moves the given contacts to the typed group.
 */
public final class MoveContactsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;
    public final ContactFragment fragment;
    public final List contacts;

    public MoveContactsClickListener(List list, ContactFragment contactFragment, boolean[] zArr) {
        this.kind = 0;
        this.contacts = list;
        this.fragment = contactFragment;
        this.payload = zArr;
    }

    public MoveContactsClickListener(EditText editText, ContactFragment contactFragment, ArrayList arrayList) {
        this.kind = 1;
        this.payload = editText;
        this.fragment = contactFragment;
        this.contacts = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                boolean[] checked = (boolean[]) this.payload;
                ArrayList selected = new ArrayList();
                int index = 0;
                for (Object item : this.contacts) {
                    int nextIndex = index + 1;
                    if (index < 0) {
                        androidx.activity.o_2.h0();
                        throw null;
                    }
                    ContactEntity contactEntity = (ContactEntity) item;
                    // checked must be at least as long as contacts and in the same order, or
                    // indexing throws.
                    if (checked[index]) {
                        selected.add(item);
                    }
                    index = nextIndex;
                }
                ArrayList<Long> ids = new ArrayList<>(p6.i_2.q0(selected));
                Iterator it = selected.iterator();
                while (it.hasNext()) {
                    ids.add(Long.valueOf(((ContactEntity) it.next()).getId()));
                }
                // Nothing starts when no contact was checked.
                if (!ids.isEmpty()) {
                    a6.a_2.D(a6.a_2.y(this.fragment), null, 0, new DeleteContactsAction(ids, null), 3);
                    return;
                }
                return;
            default:
                String input = ((EditText) this.payload).getText().toString();
                // A blank group name falls back to the default group.
                a6.a_2.D(a6.a_2.y(this.fragment), null, 0, new MoveContactsToGroupAction(this.contacts, this.fragment, h7.i_2.w0(input) ? "默认分组" : input, null), 3);
                return;
        }
    }
}
