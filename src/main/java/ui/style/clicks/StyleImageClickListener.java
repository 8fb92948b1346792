/*
 * Handles two style-workshop buttons chosen by action. Code 0 opens the logo picker, limited to
 * image MIME types. Any other code copies the current style's colours, gradient, size, margin and
 * error-correction level into app preferences as defaults and confirms with a toast.
 */
package ui.style.clicks;

import android.view.View;

import com.zenreria.zdzq.core.QrStyle;
import com.zenreria.zdzq.ui.style.StyleWorkshopActivity;

import app.backup.AppPrefs;

import app.util.ToastUtil;

public final class StyleImageClickListener implements View.OnClickListener {
    public final int action;
    public final StyleWorkshopActivity activity;

    public StyleImageClickListener(StyleWorkshopActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.pickLogo.launch("image/*");
                return;
            default:
                QrStyle style = activity.buildStyle();
                AppPrefs.setColors(activity, style.getFgColor(), style.getBgColor(), style.getEyeColor(), style.getUseGradient(), style.getGradientEnd());
                AppPrefs.setQrSize(activity, style.getSize());
                AppPrefs.setQrMargin(activity, style.getMargin());
                // The level is stored by its enum constant name, so renaming a constant changes
                // the value that gets saved.
                AppPrefs.setEcLevel(activity, style.getEcLevel().name());
                ToastUtil.show("已设为默认样式");
                return;
        }
    }
}
