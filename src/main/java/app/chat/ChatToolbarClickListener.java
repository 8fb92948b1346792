/*
 * Handles taps on two chat-screen toolbar controls. Action 0 closes the chat activity. Any other
 * action builds a three-entry menu and starts a ShowChatMenu coroutine in the activity's lifecycle
 * scope with that activity and those options.
 */
package app.chat;

import android.view.View;

import com.zenreria.zdzq.ui.chat.ChatActivity;
import com.zenreria.zdzq.ui.chat.ChatActivity.ShowChatMenu;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ChatToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final ChatActivity activity;
    public ChatToolbarClickListener(ChatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int action = this.action;
        ChatActivity chatActivity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                chatActivity.finish();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                // The entries are export as text, export a long screenshot to the album, and clear
                // this conversation's messages. Their order sets each entry's position in the
                // menu.
                ArrayList options = CollectionsKt.arrayListOf(new String[]{"导出文本", "导出长截图到相册", "清空本会话消息"});
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowChatMenu(chatActivity, options));
                return;
            }
        }
    }
}
