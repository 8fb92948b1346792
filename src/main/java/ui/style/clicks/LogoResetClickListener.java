/*
 * Handles two style-workshop buttons chosen by action. Code 0 removes the custom logo from memory,
 * from saved preferences and from the image view, then redraws the preview. Any other code
 * snapshots the current style and hands it to templateSaver in a coroutine tied to the activity's
 * lifecycle.
 */
package ui.style.clicks;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.core.QrStyle;
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

public final class LogoResetClickListener implements View.OnClickListener {
    public final int action;
    public final StyleWorkshopActivity activity;

    public LogoResetClickListener(StyleWorkshopActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The bitmap is cleared before renderPreview so that the redrawn preview has no
                // logo.
                activity.logoBitmap = null;
                SharedPreferences prefs = activity.getSharedPreferences("hhxs_prefs", MODE_PRIVATE);
                Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
                SharedPreferences.Editor editor = prefs.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.remove("logo_path");
                // apply commits the removal asynchronously, so the click does not wait for the
                // disk write.
                editor.apply();
                ((ImageView) activity.findViewById(R.id.ivLogo)).setImageDrawable(null);
                activity.renderPreview();
                return;
            default:
                // The style is built on the main thread before launch, so the saved template
                // matches the inputs at the moment of the click.
                QrStyle style = activity.buildStyle();
                // lifecycleScope cancels the save if the activity is destroyed before it finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> activity.templateSaver(style, cont));
                return;
        }
    }
}
