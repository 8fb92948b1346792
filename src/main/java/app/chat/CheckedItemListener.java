/*
 * Records each toggle of a multi-choice dialog row into a boolean array handed in by the caller,
 * so any code holding the same array sees the current selection.
 */
package app.chat;

import android.content.DialogInterface;

public final class CheckedItemListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final boolean[] checked;

    /**
     * The array is kept by reference, not copied, and every row index the dialog reports must fall
     * inside it or onClick throws.
     */
    public CheckedItemListener(boolean[] checked, int kind) {
        this.kind = kind;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        // Both dialog variants record the toggled row the same way
        switch (this.kind) {
            case 0:
                boolean[] checkedItems = this.checked;
                checkedItems[which] = isChecked;
                return;
            default:
                boolean[] toggles = this.checked;
                toggles[which] = isChecked;
                return;
        }
    }
}
