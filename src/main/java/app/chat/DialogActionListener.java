/*
 * Handles confirm presses in three dialogs; the constructor used fixes the action code and what
 * the first, second and third slots hold. Action 0 reads a password and an optional hint and asks
 * the chat activity to encode and send the text. Action 1 collects the contacts checked in a
 * multi-choice list and hands their ids to a coroutine that saves them as group members of a
 * conversation. Action 2 tries to decrypt a pending scan with the typed password, either recording
 * a failure and reopening the dialog, or parsing the content and passing the rebuilt result to the
 * scan activity.
 */
package app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.zenreria.zdzq.core.ContactCard;
import com.zenreria.zdzq.core.DecodeResult;
import com.zenreria.zdzq.core.HhxsPacket;
import com.zenreria.zdzq.core.NoteCard;
import com.zenreria.zdzq.core.PayloadCodec;
import com.zenreria.zdzq.data.entity.ContactEntity;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.ui.chat.ChatActivity;
import com.zenreria.zdzq.ui.scan.ScanActivity;

import base.BaseActivity;
import kotlin.collections.CollectionsKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Triple;
import app.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch of onClick and is set only by the constructors below: 0 to send text, 1
     * for group members, 2 to decrypt a scan.
     */
    public final int action;
    public final Object first;
    public final BaseActivity activity;
    public final Object third;
    public final Object second;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        Object second = this.second;
        Object third = this.third;
        BaseActivity baseActivity = this.activity;
        Object first = this.first;
        switch (action) {
            case 0: {
                EditText input = (EditText) first;
                ChatActivity chatActivity = (ChatActivity) baseActivity;
                String text = (String) third;
                EditText hintEt = (EditText) second;
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(chatActivity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$text");
                Intrinsics.checkNotNullParameter(hintEt, "$hintEt");
                String password = input.getText().toString();
                // An empty password stops the send with a toast. The password is not trimmed, so a
                // password made only of spaces passes this check.
                if (password.length() == 0) {
                    ToastUtil.show("请输入口令");
                } else {
                    // The hint is trimmed, and a blank hint is passed as null, so doEncodeSend
                    // gets no hint rather than an empty string.
                    String hint = StringsKt.trim((CharSequence) hintEt.getText().toString()).toString();
                    chatActivity.doEncodeSend(text, password, hint.length() == 0 ? null : hint);
                }
                return;
            }
            case 1: {
                List contacts = (List) first;
                ChatActivity chatActivity = (ChatActivity) baseActivity;
                boolean[] checked = (boolean[]) second;
                ConversationEntity conversationEntity = (ConversationEntity) third;
                ArrayList selected = new ArrayList<>();
                // checked runs parallel to contacts, and entry i is kept when checked[i] is true.
                // For example, contacts [A, B, C] with checked [true, false, true] gives [A, C].
                // checked must be at least as long as contacts or the lookup throws.
                int index = 0;
                for (Object item : contacts) {
                    int nextIndex = index + 1;
                    // index overflow
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (checked[index]) {
                        selected.add(item);
                    }
                    index = nextIndex;
                }
                // The ids keep the order in which the contacts were selected.
                ArrayList<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
                for (ContactEntity contact : (ArrayList<ContactEntity>) selected) {
                    ids.add(Long.valueOf(contact.getId()));
                }
                // The task receives the whole contact list and the conversation as well as the
                // selected ids.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveGroupMembersTask(ids, conversationEntity, contacts, chatActivity));
                return;
            }
            default: {
                DecodeResult.HhxsSuccess pending = (DecodeResult.HhxsSuccess) second;
                EditText input = (EditText) first;
                ScanActivity scanActivity = (ScanActivity) baseActivity;
                String source = (String) third;
                Intrinsics.checkNotNullParameter(pending, "$pending");
                Intrinsics.checkNotNullParameter(input, "$input");
                Intrinsics.checkNotNullParameter(scanActivity, "this$0");
                Intrinsics.checkNotNullParameter(source, "$source");
                // Raw bytes kept from the scan are used first; the packet's own payload is used
                // only when they are null.
                byte[] payload = pending.getRawBytes();
                if (payload == null) {
                    payload = pending.getPacket().getPayload();
                }
                HhxsPacket pkt = pending.getPacket();
                PayloadCodec codec = PayloadCodec.INSTANCE;
                byte[] plain = codec.decryptPayload(payload, input.getText().toString(), pkt.getHasHint());
                // A null result from decryptPayload is treated as a wrong password.
                if (plain == null) {
                    // The failure count goes up in memory and is also stored under pwd_fail, so it
                    // lasts beyond this dialog. For example, a third wrong try stores 3.
                    int failures = ++scanActivity.failCount;
                    SharedPreferences prefs = scanActivity.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
                    SharedPreferences.Editor editor = prefs.edit();
                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    editor.putInt("pwd_fail", failures);
                    editor.apply();
                    ToastUtil.show("密码错误");
                    // busy is cleared before the dialog is shown again, and the same pending
                    // result and source are reused for the next attempt.
                    scanActivity.busy.set(false);
                    scanActivity.showPasswordDialog(pending, source);
                    return;
                }
                SharedPreferences prefs = scanActivity.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
                SharedPreferences.Editor editor = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                // A success resets both the stored failure count and the in-memory one to 0.
                editor.putInt("pwd_fail", 0);
                editor.apply();
                scanActivity.failCount = 0;
                Triple parsed = codec.parseContent(pkt.getType(), plain, pkt.isProtobuf());
                String contentText = (String) parsed.getFirst();
                ContactCard contact = (ContactCard) parsed.getSecond();
                NoteCard note = (NoteCard) parsed.getThird();
                // The rebuilt result carries the decrypted bytes as its raw bytes and keeps the
                // original password hint.
                DecodeResult.HhxsSuccess hhxsSuccess = new DecodeResult.HhxsSuccess(pkt, contentText, contact, note, plain, false, pending.getPasswordHint());
                scanActivity.handleResult(hhxsSuccess, source);
                return;
            }
        }
    }
    /**
     * Action 0: first is the password field, second the hint field, and third the text to send.
     */
    public DialogActionListener(EditText passwordInput, ChatActivity chatActivity, String text, EditText hintInput) {
        this.action = 0;
        this.first = passwordInput;
        this.activity = chatActivity;
        this.third = text;
        this.second = hintInput;
    }
    /**
     * Action 2: second is the pending scan result, first the password field, and third the scan
     * source.
     */
    public DialogActionListener(DecodeResult.HhxsSuccess pending, EditText passwordInput, ScanActivity scanActivity, String source) {
        this.action = 2;
        this.second = pending;
        this.first = passwordInput;
        this.activity = scanActivity;
        this.third = source;
    }
    /**
     * Action 1: first is the contact list, second the checked flags in the same order, and third
     * the conversation.
     */
    public DialogActionListener(List contacts, ChatActivity chatActivity, boolean[] checked, ConversationEntity conversation) {
        this.action = 1;
        this.first = contacts;
        this.activity = chatActivity;
        this.second = checked;
        this.third = conversation;
    }
}
