/*
 * Forwards a long press on one encode-history row to the adapter's onItemLongClick callback,
 * passing that row's entity.
 */
package ui.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.data.entity.EncodeHistoryEntity;
import com.zenreria.zdzq.ui.tools.HistoryActivity;

public final class HistoryLongClickListener implements View.OnLongClickListener {
    public final EncodeHistoryEntity entity;
    public final HistoryActivity.EncodeHistoryAdapter owner;

    @Override
    public final boolean onLongClick(View view) {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Intrinsics.checkNotNullParameter(this.entity, "$e");
        this.owner.getOnItemLongClick().invoke(this.entity);
        // Returning true marks the long press as handled by this listener.
        return true;
    }

    public HistoryLongClickListener(HistoryActivity.EncodeHistoryAdapter encodeHistoryAdapter, EncodeHistoryEntity encodeHistoryEntity) {
        this.owner = encodeHistoryAdapter;
        this.entity = encodeHistoryEntity;
    }
}
