/*
 * Dialog button handler for ScanActivity whose effect is fixed at construction by an integer mode,
 * so one class serves several dialogs.
 */
package app.scan;

import android.content.DialogInterface;

import com.zenreria.zdzq.ui.scan.ScanActivity;

public final class ScanDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ScanActivity activity;

    public ScanDialogClickListener(ScanActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        ScanActivity activity = this.activity;
        // Mode 0 only closes the activity and mode 1 only clears the busy flag. Any other value
        // does both, clearing the flag first.
        switch (mode) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.busy.set(false);
                return;
            }
            default: {
                activity.busy.set(false);
                activity.finish();
                return;
            }
        }
    }
}
