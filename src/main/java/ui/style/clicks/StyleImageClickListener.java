package ui.style.clicks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.core.QrStyle;
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import app.backup.AppPrefs;

import app.util.ToastUtil;

/**
 * Action 0 opens the image picker; any other value stores the current style as the default.
 */
public final class StyleImageClickListener implements View.OnClickListener {
    public final int action;
    public final StyleWorkshopActivity activity;

    public StyleImageClickListener(StyleWorkshopActivity styleWorkshopActivity, int action) {
        this.action = action;
        this.activity = styleWorkshopActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int defaultIndex = StyleWorkshopActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                StyleWorkshopActivity styleWorkshopActivity = this.activity;
                styleWorkshopActivity.pickLogo.launch("image/*");
                return;
            default:
                int defaultIndex2 = StyleWorkshopActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                StyleWorkshopActivity styleWorkshopActivity2 = this.activity;
                // buildStyle is called once, so colours, size, margin and EC level are all saved
                // from the same snapshot.
                QrStyle qrStyleBuildStyle = styleWorkshopActivity2.buildStyle();
                AppPrefs.setColors(styleWorkshopActivity2, qrStyleBuildStyle.getFgColor(), qrStyleBuildStyle.getBgColor(), qrStyleBuildStyle.getEyeColor(), qrStyleBuildStyle.getUseGradient(), qrStyleBuildStyle.getGradientEnd());
                AppPrefs.setQrSize(styleWorkshopActivity2, qrStyleBuildStyle.getSize());
                AppPrefs.setQrMargin(styleWorkshopActivity2, qrStyleBuildStyle.getMargin());
                // The EC level is stored by its enum name, so reading it back needs a constant
                // with that exact name.
                AppPrefs.setEcLevel(styleWorkshopActivity2, qrStyleBuildStyle.getEcLevel().name());
                ToastUtil.show("已设为默认样式");
                return;
        }
    }
}
