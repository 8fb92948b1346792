/*
 * Routes activity results and bottom-navigation taps to the screen that registered them, with one
 * class serving several callbacks. onActivityResult switches on kind: a chat scan result becomes a
 * saved peer message, and a picked image goes to the encode workbench or a note through a launched
 * task. Any other kind decodes the image as the style logo in place. onNavigationItemSelected
 * swaps MainActivity's visible fragment and records it in currentFragment, which it reads on the
 * next tap to decide whether anything changes.
 */
package com.zenreria.zdzq.ui;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.google.android.material.navigation.NavigationBarView;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ui.chat.ChatActivity;
import com.zenreria.zdzq.ui.chat.SaveScannedMessage;
import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;
import com.zenreria.zdzq.ui.encode.PickImageTask;
import com.zenreria.zdzq.ui.main.MainActivity;
import com.zenreria.zdzq.ui.note.InsertImageTask;
import com.zenreria.zdzq.ui.note.NoteEditActivity;
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.backup.ImageFiles;

import java.io.InputStream;

import app.util.ToastUtil;

/**
 * Each instance pairs a kind with a target. The interface method that gets called decides
 * how target is cast, so the creator must pass a target that matches both the kind and the callback it
 * is registered as.
 */
public final class ActivityCallbacks implements ActivityResultCallback, NavigationBarView.OnItemSelectedListener {
    /**
     * Chooses the branch in onActivityResult; onNavigationItemSelected does not read it.
     */
    public final int kind;
    /**
     * The screen the callback acts on, cast per branch; a mismatched type fails with
     * ClassCastException only when the callback fires, not at construction.
     */
    public final Object target;

    public ActivityCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Field kind selects which callback body runs for the delivered result.
    @Override // ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Every branch runs inside one try so the checked exception from openInputStream can leave
        // through rethrow, since this override declares none.
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 2:
                    // Kind 2 casts the result to ActivityResult, while kinds 3, 4 and 5 cast it to
                    // a Uri, so each kind must be registered with a contract that produces that
                    // type.
                    ChatActivity chatActivity = (ChatActivity) target;
                    ActivityResult activityResult = (ActivityResult) result;
                    // A cancelled result saves nothing.
                    if (activityResult.getResultCode() == Activity.RESULT_OK) {
                        Intent data = activityResult.getData();
                        if (data != null) {
                            String content = data.getStringExtra("content");
                            // A result without a "content" extra is dropped. A missing "type"
                            // falls back to "text" and a missing "encrypted" flag to false.
                            if (content != null) {
                                String typeExtra = data.getStringExtra("type");
                                String type = typeExtra == null ? "text" : typeExtra;
                                boolean encrypted = data.getBooleanExtra("encrypted", false);
                                // The save is tied to the chat's lifecycleScope, and the null
                                // continuation is replaced when the coroutine machinery calls
                                // create with its own.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                        new SaveScannedMessage(chatActivity, type, content, encrypted, null));
                            }
                        }
                    }
                    return;
                case 3:
                    EncodeWorkbenchActivity encodeActivity = (EncodeWorkbenchActivity) target;
                    Uri pickedUri = (Uri) result;
                    // A null Uri means nothing was picked, so no task is queued.
                    if (pickedUri != null) {
                        // The Uri is handed over inside a coroutine, so onImagePicked runs later
                        // in the workbench's lifecycleScope rather than directly in this callback.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(encodeActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PickImageTask(encodeActivity, pickedUri, null));
                        return;
                    }
                    return;
                // Every kind other than 2, 3 and 5, including 0 and 1, lands here and expects a
                // StyleWorkshopActivity target.
                case 4:
                default:
                    StyleWorkshopActivity styleActivity = (StyleWorkshopActivity) target;
                    Uri imageUri = (Uri) result;
                    if (imageUri != null) {
                        // Unlike kinds 2, 3 and 5, decoding runs synchronously in this callback; a
                        // null stream skips everything without a toast.
                        InputStream openInputStream = styleActivity.getContentResolver().openInputStream(imageUri);
                        if (openInputStream != null) {
                            try {
                                Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                                // If the stream does not decode to a bitmap, the logo, preference
                                // and preview stay unchanged and no toast is shown.
                                if (decodeStream != null) {
                                    // The logo is stored on the activity and shown in ivLogo
                                    // before the thumbnail is saved, so the screen updates even
                                    // when saving returns a blank path.
                                    styleActivity.logoBitmap = decodeStream;
                                    ((ImageView) styleActivity.findViewById(R.id.ivLogo)).setImageBitmap(decodeStream);
                                    // Saves a copy through ImageFiles and returns its path, so the
                                    // preference refers to that file rather than to the picked
                                    // Uri.
                                    String saveThumbnail = ImageFiles.saveThumbnail(styleActivity, decodeStream);
                                    SharedPreferences sp = styleActivity.getSharedPreferences("hhxs_prefs", MODE_PRIVATE);
                                    // checkNotNullExpressionValue throws a NullPointerException
                                    // naming the expression if the value is null.
                                    Intrinsics.checkNotNullExpressionValue(sp, "getSharedPreferences(...)");
                                    SharedPreferences.Editor editor = sp.edit();
                                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                                    // When isBlank holds for the returned path, "logo_path" is removed
                                    // rather than written.
                                    if (StringsKt.isBlank(saveThumbnail)) {
                                        editor.remove("logo_path");
                                    } else {
                                        editor.putString("logo_path", saveThumbnail);
                                    }
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so this callback does not block
                                    // on storage.
                                    editor.apply();
                                    // Called only after logoBitmap and logo_path are both set.
                                    styleActivity.renderPreview();
                                    ToastUtil.show("\u4e2d\u5fc3\u8d34\u7eb8\u5df2\u8bbe\u7f6e");
                                }
                            } catch (Throwable failure) {
                                // The original Throwable is rethrown after CloseableKt.closeFinally receives the
                                // stream together with it. On the normal path CloseableKt.closeFinally receives the
                                // stream with null.
                                try {
                                    throw failure;
                                } catch (Throwable rethrown) {
                                    // closeFinally closes the stream and, if close itself fails,
                                    // adds that failure to the original as suppressed, so the
                                    // decode or save error is the one that propagates.
                                    CloseableKt.closeFinally(openInputStream, failure);
                                    throw rethrown;
                                }
                            }
                            // With a null cause, a failure in close propagates as it is.
                            CloseableKt.closeFinally(openInputStream, null);
                        }
                        return;
                    }
                    return;
                case 5:
                    // Like kind 3, only the Uri is passed on, and insertImage runs later in the
                    // note's lifecycleScope.
                    NoteEditActivity noteActivity = (NoteEditActivity) target;
                    Uri insertedUri = (Uri) result;
                    if (insertedUri != null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(noteActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InsertImageTask(noteActivity, insertedUri, null));
                        return;
                    }
                    return;
            }
        } catch (Throwable undeclared) {
            // Rethrows without wrapping, so callers see the original exception type.
            throw rethrow(undeclared);
        }
    }

    /**
     * Kind 4 is MainActivity's bottom navigation. One pane: the tapped page is shown and the page
     * shown before is hidden. Two panes: 编码 and 扫码 switch the side pane while the chat list
     * stays; 会话, 好友 and 我的 take the main container.
     */
    @Override // NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem item) {
        // target must be a MainActivity here, whatever kind holds.
        MainActivity mainActivity = (MainActivity) this.target;
        int id = item.getItemId();
        // In two-pane mode, encode and scan never change currentFragment or the main container;
        // the argument is true for encode and false for scan.
        if (mainActivity.hasSecondaryPane && (id == R.id.nav_encode || id == R.id.nav_scan)) {
            mainActivity.switchSecondaryPane(id == R.id.nav_encode);
            return true;
        }
        Fragment target;
        String tag;
        if (id == R.id.nav_encode) {
            target = (Fragment) mainActivity.encodeFragment.getValue();
            tag = "encode";
        } else if (id == R.id.nav_scan) {
            target = (Fragment) mainActivity.scanFragment.getValue();
            tag = "scan";
        } else if (id == R.id.nav_contact) {
            target = (Fragment) mainActivity.contactFragment.getValue();
            tag = "contact";
        } else if (id == R.id.nav_mine) {
            target = (Fragment) mainActivity.mineFragment.getValue();
            tag = "mine";
        } else {
            // Any id not matched above, including the chat item, shows the chat list.
            target = (Fragment) mainActivity.chatFragment.getValue();
            tag = "chat";
        }
        // Tapping the page already shown runs no transaction but still returns true.
        if (target != mainActivity.currentFragment) {
            if (mainActivity.hasSecondaryPane) {
                // replace removes whatever sits in fragmentContainer and adds target under tag, so
                // only the main container's page is swapped.
                mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, target, tag).commit();
            } else {
                // hide and show keep every page attached, so a page keeps its views and state
                // between taps.
                mainActivity.getSupportFragmentManager().beginTransaction().hide(mainActivity.currentFragment).show(target).commit();
            }
            // commit is asynchronous, but currentFragment updates at once, so a quick second tap
            // already compares against the new page.
            mainActivity.currentFragment = target;
        }
        // Returning true lets the bar mark the tapped item as selected.
        return true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable passes through unchanged and the return
        // is never reached.
        throw (T) thrown;
    }
}
