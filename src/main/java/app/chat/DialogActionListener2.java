/*
 * Dialog click handler that branches on kind, casting target to match. Kind 0 turns chat list row
 * 0, 1 or 2 into one of three action flags and launches MultiSelectCoroutine in the fragment's
 * lifecycle scope. Kind 1 runs ConversationActionCoroutine with the clicked index and a
 * conversation on a scope built from the IO dispatcher. Kind 2 opens one of ScanActivity's two
 * image launchers, and any other kind runs a no-argument callback.
 */
package app.chat;

import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import com.zenreria.zdzq.data.entity.ConversationEntity;
import com.zenreria.zdzq.ui.scan.ScanActivity;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class DialogActionListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogActionListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                ChatListFragment chatListFragment = (ChatListFragment) this.target;
                boolean pickArchive;
                boolean pickUnarchive;
                boolean pickDelete;
                int defaults;
                // Rows 0, 1 and 2 each pick one flag; any other row returns without launching
                // anything.
                if (which == 0) {
                    defaults = 6;
                    pickArchive = true;
                    pickUnarchive = false;
                    pickDelete = false;
                } else if (which == 1) {
                    defaults = 4;
                    pickArchive = false;
                    pickUnarchive = true;
                    pickDelete = false;
                } else if (which == 2) {
                    defaults = 3;
                    pickArchive = false;
                    pickUnarchive = false;
                    pickDelete = true;
                } else {
                    return;
                }
                // A set bit in the default mask replaces the flag with false
                boolean archive = (defaults & 1) != 0 ? false : pickArchive;
                boolean unarchive = (defaults & 2) != 0 ? false : pickUnarchive;
                boolean delete = (defaults & 4) != 0 ? false : pickDelete;
                // The argument order is unarchive, fragment, delete, archive, not archive, unarchive, delete.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatListFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MultiSelectCoroutine(unarchive, chatListFragment, delete, archive));
                return;
            }
            case 1: {
                ConversationEntity conversationEntity = (ConversationEntity) this.target;
                // Scope on the IO dispatcher with its own job
                CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
                CoroutineContext scopeContext = ioDispatcher;
                // A fresh Job is added only when the dispatcher context has none, giving the scope
                // its own parent job that no lifecycle cancels.
                if (ioDispatcher.get(Job.Key) == null) {
                    scopeContext = scopeContext.plus(JobKt.Job(null));
                }
                ConversationActionCoroutine block = new ConversationActionCoroutine(which, conversationEntity);
                // The constant 3 has both low bits set, so extraContext is the empty context and
                // start is 1, which leads to a launch with CoroutineStart.DEFAULT below.
                EmptyCoroutineContext extraContext = (3 & 1) != 0 ? EmptyCoroutineContext.INSTANCE : null;
                int start;
                if ((3 & 2) != 0) {
                    start = 1;
                } else {
                    start = 0;
                }
                CoroutineContext context = scopeContext.plus(extraContext);
                CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                // The IO dispatcher already supplies a ContinuationInterceptor, so the default
                // dispatcher is not added and the block runs on IO threads.
                if (context != defaultDispatcher && context.get(ContinuationInterceptor.Key) == null) {
                    context = context.plus(defaultDispatcher);
                }
                if (start == 0) {
                    throw null;
                }
                Job coroutine;
                if (start == 2) {
                    coroutine = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, block);
                } else {
                    coroutine = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(context), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                }
                // For a job launched with DEFAULT, start() finds it already started and changes
                // nothing.
                coroutine.start();
                return;
            }
            case 2: {
                ScanActivity scanActivity = (ScanActivity) this.target;
                ActivityResultLauncher<String> activityResultLauncher;
                if (which != 0) {
                    if (which != 1) {
                        return;
                    }
                    activityResultLauncher = scanActivity.albumBatchLauncher;
                } else {
                    activityResultLauncher = scanActivity.albumLauncher;
                }
                activityResultLauncher.launch("image/*");
                return;
            }
            default: {
                // Kinds other than 0 to 2 treat target as a Function0 and run it, ignoring which
                // row was clicked.
                Function0 ok = (Function0) this.target;
                ok.invoke();
                return;
            }
        }
    }
}
