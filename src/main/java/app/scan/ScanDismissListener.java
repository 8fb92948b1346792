/*
 * Clears ScanActivity's busy flag whenever the dialog it is attached to is dismissed, whatever
 * closed it, so the flag is not left set after the dialog is gone.
 */
package app.scan;

import android.content.DialogInterface;

import com.zenreria.zdzq.ui.scan.ScanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScanDismissListener implements DialogInterface.OnDismissListener {
    public final ScanActivity activity;

    public ScanDismissListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ScanActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.busy.set(false);
    }
}
