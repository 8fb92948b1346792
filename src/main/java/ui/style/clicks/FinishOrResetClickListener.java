package ui.style.clicks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

/**
 * Action 0 closes the workshop; any other value only re-renders the preview.
 */
public final class FinishOrResetClickListener implements View.OnClickListener {
    public final int action;
    public final StyleWorkshopActivity activity;

    public FinishOrResetClickListener(StyleWorkshopActivity styleWorkshopActivity, int action) {
        this.action = action;
        this.activity = styleWorkshopActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int defaultIndex = StyleWorkshopActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
                return;
            default:
                int defaultIndex2 = StyleWorkshopActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                StyleWorkshopActivity styleWorkshopActivity4 = this.activity;

                // Re-renders the preview from the current inputs; no stored values change.
                styleWorkshopActivity4.renderPreview();
                return;
        }
    }
}
