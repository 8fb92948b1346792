/*
 * Handles a tap in the session list by starting a SaveEntry coroutine in the activity's lifecycle
 * scope. It passes the tapped index, the sessions list and the file details captured when the
 * dialog was built.
 */
package app.scan;

import android.content.DialogInterface;

import com.zenreria.zdzq.ui.scan.ScanActivity;

import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SessionSelectListener implements DialogInterface.OnClickListener {
    public final ScanActivity activity;
    public final List sessions;
    public final String localPath;
    public final String fileName;
    public final boolean zip;
    public final String origin;

    public SessionSelectListener(ScanActivity activity, List sessions, String localPath, String fileName, boolean zip, String origin) {
        this.activity = activity;
        this.sessions = sessions;
        this.localPath = localPath;
        this.fileName = fileName;
        this.zip = zip;
        this.origin = origin;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        List sessions = this.sessions;
        String localPath = this.localPath;
        String fileName = this.fileName;
        boolean zip = this.zip;
        String origin = this.origin;
        // which is the tapped item's position. An item-list dialog closes by itself after the tap,
        // and the save continues in a coroutine that is cancelled if the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveEntry(sessions, which, localPath, fileName, zip, origin, null));
    }
}
