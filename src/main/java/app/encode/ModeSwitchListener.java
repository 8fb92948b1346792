/*
 * Shows or hides two extra workbench inputs when a switch toggles, then asks the activity to
 * schedule a preview.
 */
package app.encode;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;

public final class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText primaryInput;
    public final EditText secondaryInput;
    public final EncodeWorkbenchActivity activity;

    public ModeSwitchListener(final EditText primaryInput, final EditText secondaryInput,
                              final EncodeWorkbenchActivity activity) {
        this.primaryInput = primaryInput;
        this.secondaryInput = secondaryInput;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Unchecked hides both inputs without keeping
        // their space.
        final int primaryVisibility = isChecked ? VISIBLE : GONE;
        this.primaryInput.setVisibility(primaryVisibility);
        // Both inputs always get the same visibility, so they appear and disappear together.
        final int secondaryVisibility = isChecked ? VISIBLE : GONE;
        this.secondaryInput.setVisibility(secondaryVisibility);
        // Runs on every toggle in either direction, and only after both visibilities have been
        // set.
        this.activity.schedulePreview();
    }
}
