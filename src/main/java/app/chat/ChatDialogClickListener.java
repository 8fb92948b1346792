/*
 * Handles button presses in dialogs on the chat and contact screens. The action code fixed at
 * construction picks one of three behaviours, and each behaviour reads the three untyped slots as
 * the types it needs. Codes 0 and 1 each start a coroutine in the owner's lifecycle scope that
 * works on the text typed into an EditText, for a message or for a contact. Any other code treats
 * the pressed position as a group choice and refills the fragment's contact adapter with the
 * matching contacts.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenreria.zdzq.data.entity.ContactEntity;
import com.zenreria.zdzq.data.entity.MessageEntity;
import com.zenreria.zdzq.ui.chat.ChatActivity;

import app.contact.ui.ContactFragment;
import app.contact.ui.ContactFragment.RenameGroup;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must pass owner, item and extra with the runtime types the chosen action casts them to.
 * A mismatch throws ClassCastException when the button is clicked, not when the listener is built.
 */
public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object item;
    public final Object extra;
    public ChatDialogClickListener(Object owner, Object item, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        Object extra = this.extra;
        Object item = this.item;
        Object owner = this.owner;
        switch (action) {
            case 0: {
                ChatActivity chatActivity = (ChatActivity) owner;
                MessageEntity msg = (MessageEntity) item;
                EditText input = (EditText) extra;
                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                Intrinsics.checkNotNullParameter(input, "$input");
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed before the save finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SaveEditedMessageKt.saveEditedMessage(msg, input, continuation));
                return;
            }
            case 1: {
                ContactFragment fragment = (ContactFragment) owner;
                ContactEntity contact = (ContactEntity) item;
                EditText input = (EditText) extra;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$c");
                Intrinsics.checkNotNullParameter(input, "$input");
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameGroup(contact, input, null));
                return;
            }
            default: {
                ContactFragment fragment = (ContactFragment) owner;
                // In this branch item holds the full contact list and extra holds the group names
                // shown in the dialog, so which is an index into groupList.
                Iterable contacts = (List) item;
                List groupList = (List) extra;
                ContactFragment.ContactAdapter contactAdapter = fragment.adapter;
                ArrayList filtered = new ArrayList<>();
                for (Object element : contacts) {
                    ContactEntity contact = (ContactEntity) element;
                    String groupName = contact.getGroupName();
                    // A contact with a blank group name counts as the default group, so picking
                    // that entry also lists ungrouped contacts. For example, a contact whose group
                    // is "  " matches when groupList.get(which) is "默认分组".
                    if (StringsKt.isBlank(groupName)) {
                        groupName = "默认分组";
                    }
                    // Archived contacts are left out even when their group matches.
                    if (Intrinsics.areEqual(groupName, groupList.get(which)) && !contact.getArchived()) {
                        filtered.add(element);
                    }
                }
                // The fragment sorts the matches before they replace the adapter's contents, so no
                // match leaves the adapter empty.
                contactAdapter.setContacts(fragment.sortContacts(filtered));
                return;
            }
        }
    }
}
