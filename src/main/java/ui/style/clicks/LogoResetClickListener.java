package ui.style.clicks;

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

/**
 * Action 0 removes the logo; any other value saves the current style as a template.
 */
public final class LogoResetClickListener implements View.OnClickListener {
    public final int action;
    public final StyleWorkshopActivity activity;

    public LogoResetClickListener(StyleWorkshopActivity styleWorkshopActivity, int action) {
        this.action = action;
        this.activity = styleWorkshopActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int defaultIndex = StyleWorkshopActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                StyleWorkshopActivity styleWorkshopActivity4 = this.activity;

                // The logo is cleared in memory, in the "logo_path" preference and in ivLogo. The
                // preview is rendered last, so it is drawn without the logo.
                styleWorkshopActivity4.logoBitmap = null;
                SharedPreferences sharedPreferences = styleWorkshopActivity4.getSharedPreferences("hhxs_prefs", 0);
                Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.remove("logo_path");
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                ((ImageView) styleWorkshopActivity4.findViewById(R.id.ivLogo)).setImageDrawable(null);
                styleWorkshopActivity4.renderPreview();
                return;
            default:
                int defaultIndex2 = StyleWorkshopActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                StyleWorkshopActivity styleWorkshopActivity5 = this.activity;
                // The style is built at click time, so later edits do not change the template
                // being saved.
                QrStyle qrStyleBuildStyle = styleWorkshopActivity5.buildStyle();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(styleWorkshopActivity5), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> styleWorkshopActivity5.templateSaver(qrStyleBuildStyle, cont));
                return;
        }
    }
}
