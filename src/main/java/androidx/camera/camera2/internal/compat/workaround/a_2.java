package androidx.camera.camera2.internal.compat.workaround;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.o_2;

import b7.i_2;

import callbacks.Callbacks;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ui.chat.ChatActivity;
import com.zenreria.zdzq.ui.chat.SaveScannedMessage;
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;
import com.zenreria.zdzq.ui.encode.PickImageTask;
import com.zenreria.zdzq.ui.note.InsertImageTask;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import consumers.ValueConsumer;

import app.backup.ImageFiles;

import java.io.InputStream;

import p.b_2;

import toast.ToastUtil;

/**
 * Each instance pairs a kind (a) with a target (b). The interface method that gets called decides
 * how b is cast, so the creator must pass a target that matches both the kind and the callback it
 * is registered as.
 */
public final class a_2 implements b_2.c, ValueConsumer, androidx.activity.result.b_2, Callbacks.Callback {
    public final int a;
    public final Object b;

    public a_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override // p.b_2.c
    public final Object attachCompleter(b_2.a_2 completer) {
        // Works only when b is a WaitForRepeatingRequestStart; any other target throws
        // ClassCastException here.
        return WaitForRepeatingRequestStart.a((WaitForRepeatingRequestStart) this.b, completer);
    }

    // Field a selects which callback body runs for the delivered result.
    @Override // androidx.activity.result.b_2
    public final void a(Object result) {
        // Every branch runs inside one try so the checked exception from openInputStream can leave
        // through rethrow, since this override declares none.
        try {
            int kind = this.a;
            Object target = this.b;
            switch (kind) {
                case 2:
                    ChatActivity chatActivity = (ChatActivity) target;
                    androidx.activity.result.a_2 activityResult = (androidx.activity.result.a_2) result;
                    int chatDefault = ChatActivity.DEFAULT_VALUE;
                    i_2.e(chatActivity, "this$0");
                    // -1 is Activity.RESULT_OK; a cancelled result saves nothing.
                    if (activityResult.a == -1) {
                        Intent data = activityResult.b;
                        if (data != null) {
                            String content = data.getStringExtra("content");
                            // A result without a "content" extra is dropped. A missing "type"
                            // falls back to "text" and a missing "encrypted" flag to false.
                            if (content != null) {
                                String typeExtra = data.getStringExtra("type");
                                String type = typeExtra == null ? "text" : typeExtra;
                                boolean encrypted = data.getBooleanExtra("encrypted", false);
                                a6.a_2.D(a6.a_2.y(chatActivity), null, 0,
                                        new SaveScannedMessage(chatActivity, type, content, encrypted, null), 3);
                            }
                        }
                    }
                    return;
                case 3:
                    EncodeWorkbenchActivity encodeActivity = (EncodeWorkbenchActivity) target;
                    Uri pickedUri = (Uri) result;
                    int zero = EncodeWorkbenchActivity.ZERO;
                    i_2.e(encodeActivity, "this$0");
                    // A null Uri means nothing was picked, so no task is queued.
                    if (pickedUri != null) {
                        a6.a_2.D(a6.a_2.y(encodeActivity), null, 0, new PickImageTask(encodeActivity, pickedUri, null), 3);
                        return;
                    }
                    return;
                // Every kind other than 2, 3 and 5, including 0 and 1, lands here and expects a
                // StyleWorkshopActivity target.
                case 4:
                default:
                    StyleWorkshopActivity styleActivity = (StyleWorkshopActivity) target;
                    Uri imageUri = (Uri) result;
                    int defaultIndex = StyleWorkshopActivity.DEFAULT_INDEX;
                    i_2.e(styleActivity, "this$0");
                    if (imageUri != null) {
                        InputStream openInputStream = styleActivity.getContentResolver().openInputStream(imageUri);
                        if (openInputStream != null) {
                            try {
                                Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                                // If the stream does not decode to a bitmap, the logo, preference
                                // and preview stay unchanged and no toast is shown.
                                if (decodeStream != null) {
                                    styleActivity.logoBitmap = decodeStream;
                                    ((ImageView) styleActivity.findViewById(R.id.ivLogo)).setImageBitmap(decodeStream);
                                    String saveThumbnail = ImageFiles.saveThumbnail(styleActivity, decodeStream);
                                    SharedPreferences sp = styleActivity.getSharedPreferences("hhxs_prefs", 0);
                                    i_2.d(sp, "getSharedPreferences(...)");
                                    SharedPreferences.Editor editor = sp.edit();
                                    i_2.d(editor, "editor");
                                    // When w0 holds for the returned path, "logo_path" is removed
                                    // rather than written.
                                    if (h7.i_2.w0(saveThumbnail)) {
                                        editor.remove("logo_path");
                                    } else {
                                        editor.putString("logo_path", saveThumbnail);
                                    }
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so this callback does not block
                                    // on storage.
                                    editor.apply();
                                    styleActivity.renderPreview();
                                    ToastUtil.show("\u4e2d\u5fc3\u8d34\u7eb8\u5df2\u8bbe\u7f6e");
                                }
                                o6.g_2 unit = o6.g_2.a;
                            } catch (Throwable failure) {
                                // The original Throwable is rethrown after o_2.p receives the
                                // stream together with it. On the normal path o_2.p receives the
                                // stream with null.
                                try {
                                    throw failure;
                                } catch (Throwable rethrown) {
                                    o_2.p(openInputStream, failure);
                                    throw rethrown;
                                }
                            }
                            o_2.p(openInputStream, null);
                        }
                        return;
                    }
                    return;
                case 5:
                    NoteEditActivity noteActivity = (NoteEditActivity) target;
                    Uri insertedUri = (Uri) result;
                    int defaultValue = NoteEditActivity.DEFAULT_VALUE;
                    i_2.e(noteActivity, "this$0");
                    if (insertedUri != null) {
                        a6.a_2.D(a6.a_2.y(noteActivity), null, 0, new InsertImageTask(noteActivity, insertedUri, null), 3);
                        return;
                    }
                    return;
            }
        } catch (Throwable undeclared) {
            // Rethrows without wrapping, so callers see the original exception type.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable passes through unchanged and the return
        // is never reached.
        throw (T) thrown;
    }
}
