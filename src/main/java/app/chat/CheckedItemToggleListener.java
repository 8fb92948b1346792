/*
 * Mirrors each multi-choice dialog toggle into a shared boolean array; kind picks a switch branch,
 * but both branches write isChecked at the clicked index.
 */
package app.chat;

import android.content.DialogInterface;

public final class CheckedItemToggleListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final boolean[] checked;

    /**
     * The array is stored by reference, so writes in onClick land in the caller's array; its
     * length must cover every row index the dialog reports.
     */
    public CheckedItemToggleListener(boolean[] checked, int kind) {
        this.kind = kind;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        // Both dialog variants record the toggled row the same way
        switch (this.kind) {
            case 0:
                boolean[] chosen = this.checked;
                chosen[which] = isChecked;
                return;
            default:
                boolean[] flags = this.checked;
                flags[which] = isChecked;
                return;
        }
    }
}
