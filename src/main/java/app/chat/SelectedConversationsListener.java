/*
 * Button handler for a multi-select dialog. It pairs each conversation with the boolean at the
 * same position in checked, gathers those marked true and launches a batch coroutine in the
 * fragment's lifecycle scope with the three action flags fixed at construction. checked is read
 * only at click time, so every toggle written into the array before the click counts.
 */
package app.chat;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectedConversationsListener implements DialogInterface.OnClickListener {
    public final List conversations;
    public final ChatListFragment fragment;
    public final boolean[] checked;
    public final boolean deleteAll;
    public final boolean archiveAll;
    public final boolean unarchiveAll;

    public SelectedConversationsListener(List conversations, ChatListFragment chatListFragment, boolean[] checked, boolean deleteAll, boolean archiveAll, boolean unarchiveAll) {
        this.conversations = conversations;
        this.fragment = chatListFragment;
        this.checked = checked;
        this.deleteAll = deleteAll;
        this.archiveAll = archiveAll;
        this.unarchiveAll = unarchiveAll;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean deleteAll = this.deleteAll;
        boolean archiveAll = this.archiveAll;
        boolean unarchiveAll = this.unarchiveAll;
        // Collect the conversations whose rows are checked
        ArrayList selected = new ArrayList();
        Iterator it = this.conversations.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            // The index is checked for int overflow; if it ever turned negative,
            // throwIndexOverflow throws before the array is read.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // checked must be at least as long as conversations, or ArrayIndexOutOfBoundsException
            // is thrown. Example: three conversations with checked {true, false, true} select the
            // first and the third.
            if (this.checked[index]) {
                selected.add(next);
            }
            index = nextIndex;
        }
        // With nothing selected no coroutine is launched, and the click does nothing further.
        if (!selected.isEmpty()) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MultiSelectCoroutine.BatchActionCoroutine(selected, deleteAll, archiveAll, unarchiveAll));
        }
    }
}
