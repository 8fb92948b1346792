/*
 * Two-way click handler for the style workshop, chosen by the action given at construction. It
 * holds no state besides the activity and the action, so one instance can serve several views.
 */
package ui.style.clicks;

import android.view.View;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

/**
 * Action 0 closes the workshop; any other value only re-renders the preview.
 */
public final class FinishOrPreviewClickListener implements View.OnClickListener {
    public final int action;
    public final StyleWorkshopActivity activity;

    public FinishOrPreviewClickListener(StyleWorkshopActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Finishes without saving anything from this listener.
                this.activity.finish();
                return;
            default:
                // Re-renders the preview from the current inputs; no stored values change.
                activity.renderPreview();
                return;
        }
    }
}
