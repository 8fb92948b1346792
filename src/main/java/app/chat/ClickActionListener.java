/*
 * One click listener shared by three screens, chosen by kind. Kind 0 forwards a conversation row
 * to the chat list adapter's onItemClick callback, kind 1 forwards a contact row to the contact
 * adapter's callback, and any other value moves the QR preview forward one page. owner and item
 * are cast according to kind, so a mismatched pair throws ClassCastException on click.
 */
package app.chat;

import android.view.View;
import android.widget.ImageView;

import app.contact.ui.ContactFragment;
import com.zenreria.zdzq.data.entity.ContactEntity;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.ui.encode.QrPreviewActivity;

import kotlin.collections.CollectionsKt;

public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ClickActionListener(Object owner, int kind, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChatListFragment.ConvAdapter convAdapter = (ChatListFragment.ConvAdapter) this.owner;
                ConversationEntity conversationEntity = (ConversationEntity) this.item;
                convAdapter.onItemClick.invoke(conversationEntity);
                return;
            case 1:
                ContactFragment.ContactAdapter contactAdapter = (ContactFragment.ContactAdapter) this.owner;
                ContactEntity contactEntity = (ContactEntity) this.item;
                contactAdapter.onItemClick.invoke(contactEntity);
                return;
            default:
                QrPreviewActivity qrPreviewActivity = (QrPreviewActivity) this.owner;
                ImageView imageView = (ImageView) this.item;
                // Advance to the next page unless the last one is shown
                if (qrPreviewActivity.pageIndex < CollectionsKt.getLastIndex(QrPreviewActivity.sPages)) {
                    qrPreviewActivity.pageIndex++;
                    QrPreviewActivity.showPage(imageView, qrPreviewActivity);
                    return;
                }
                return;
        }
    }
}
