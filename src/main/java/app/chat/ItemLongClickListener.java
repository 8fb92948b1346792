/*
 * Handles long presses on list rows of three adapters, chosen by the action code. Action 0 passes
 * the message to the message adapter's long-press callback. Action 1 opens a dialog of archive,
 * star and delete options for a conversation, and the first two labels change with the
 * conversation's current state. Any other code forwards the contact to the contact adapter's
 * callback unless edit mode is on.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.zdzq.data.entity.ContactEntity;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.data.entity.MessageEntity;
import com.zenreria.zdzq.ui.chat.ChatActivity;

import app.contact.ui.ContactFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final Object owner;
    public final Object item;
    public ItemLongClickListener(Object owner, int action, Object item) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        int action = this.action;
        Object item = this.item;
        Object owner = this.owner;
        switch (action) {
            case 0: {
                ChatActivity.MessageAdapter adapter = (ChatActivity.MessageAdapter) owner;
                MessageEntity message = (MessageEntity) item;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(message, "$m");
                adapter.onItemLongPress.invoke(message);
                return true;
            }
            case 1: {
                RecyclerView.ViewHolder holder = (ChatListFragment.ConvAdapter.ConvViewHolder) owner;
                ConversationEntity conversation = (ConversationEntity) item;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(conversation, "$item");
                Context context = holder.itemView.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The labels follow the current state: an archived conversation that is not
                // starred shows unarchive, star and delete. The positions stay 0, 1 and 2 whatever
                // labels appear.
                String[] options = {conversation.getArchived() ? "取消归档" : "归档", conversation.getStarred() ? "取消收藏" : "收藏", "删除"};
                // DialogActionListener2 with code 1 receives the chosen position and acts on this
                // conversation.
                builder.setItems((CharSequence[]) options, new DialogActionListener2(1, conversation));
                builder.show();
                return true;
            }
            default: {
                ContactFragment.ContactAdapter contactAdapter = (ContactFragment.ContactAdapter) owner;
                ContactEntity contact = (ContactEntity) item;
                Intrinsics.checkNotNullParameter(contactAdapter, "this$0");
                Intrinsics.checkNotNullParameter(contact, "$c");
                // In edit mode the press returns false, so the event is not consumed and the
                // callback is not called.
                if (contactAdapter.isEditMode.invoke().booleanValue()) {
                    return false;
                }
                contactAdapter.onItemLongClick.invoke(contact);
                return true;
            }
        }
    }
}
