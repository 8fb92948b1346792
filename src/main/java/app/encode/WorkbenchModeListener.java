/*
 * Handles two workbench buttons by index. Index 0 starts an image pick tagged "contact". Any other
 * index runs generation, but first asks for an image when image mode has none.
 */
package app.encode;

import android.view.View;

import com.zenreria.zdzq.ui.encode.EncodeWorkbenchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WorkbenchModeListener implements View.OnClickListener {
    public final int index;

    public final EncodeWorkbenchActivity activity;

    public WorkbenchModeListener(final EncodeWorkbenchActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0:
                this.activity.pickTarget = "contact";
                this.activity.pickImageLauncher.launch("image/*");
                break;
            default:
                // Image mode needs a picked image before anything can be generated
                if (Intrinsics.areEqual(this.activity.mode, "image") && this.activity.imageBytes == null) {
                    this.activity.pickTarget = "image";
                    this.activity.pickImageLauncher.launch("image/*");
                } else {
                    // Reached in every mode other than image, and in image mode once imageBytes is
                    // set.
                    this.activity.generate(true, true);
                }
                break;
        }
    }
}
