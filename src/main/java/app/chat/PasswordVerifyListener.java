/*
 * Checks a password typed into a dialog against a stored salt and hash. Only on a match does it
 * start a MoveToVaultTask coroutine for the message in the chat activity's lifecycle scope. A
 * wrong password shows a toast and leaves the message as it is, and this listener does not reopen
 * the dialog.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenreria.zdzq.core.CryptoEngine;
import com.zenreria.zdzq.data.entity.MessageEntity;
import com.zenreria.zdzq.ui.chat.ChatActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordVerifyListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final String passwordSalt;
    public final String passwordHash;
    public final ChatActivity activity;
    public final MessageEntity message;
    public PasswordVerifyListener(EditText input, String salt, String hash, ChatActivity activity, MessageEntity message) {
        this.input = input;
        this.passwordSalt = salt;
        this.passwordHash = hash;
        this.activity = activity;
        this.message = message;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        EditText input = this.input;
        Intrinsics.checkNotNullParameter(input, "$input");
        ChatActivity chatActivity = this.activity;
        Intrinsics.checkNotNullParameter(chatActivity, "this$0");
        MessageEntity msg = this.message;
        Intrinsics.checkNotNullParameter(msg, "$msg");
        // The text is checked exactly as typed, without trimming, so leading or trailing spaces
        // change the result.
        if (!CryptoEngine.INSTANCE.verifyPassword(input.getText().toString(), this.passwordSalt, this.passwordHash)) {
            ToastUtil.show("密码错误");
            return;
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoveToVaultTask(msg));
    }
}
