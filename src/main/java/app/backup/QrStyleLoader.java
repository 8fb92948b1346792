/*
 * Builds a QrStyle from saved preferences: a logo bitmap from a stored file path, the size, the
 * margin, the error-correction level, the colors and the gradient settings. The logo is null when
 * no path is stored or the file is gone.
 */
package app.backup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import kotlin.ResultKt;

import com.zenreria.zdzq.core.QrEcLevel;
import com.zenreria.zdzq.core.QrStyle;

import java.io.File;

import kotlin.Result;
import base.BaseActivity;

public final class QrStyleLoader {
    public static final QrStyleLoader INSTANCE = new QrStyleLoader();

    public static QrStyle loadStyle(BaseActivity ctx, Integer sizeOverride) {
        Object level;
        String logoPath = AppPrefs.getPrefs(ctx).getString("logo_path", null);
        Bitmap logo = (logoPath == null || !new File(logoPath).exists()) ? null : BitmapFactory.decodeFile(logoPath);
        // A caller-supplied size is used as given, bypassing the 300 to 1600 clamp that setQrSize
        // applies to stored values. Without an override, the stored size defaults to 800 and the
        // margin to 2.
        int size = sizeOverride != null ? sizeOverride.intValue() : AppPrefs.getPrefs(ctx).getInt("qr_size", 800);
        int margin = AppPrefs.getPrefs(ctx).getInt("qr_margin", 2);
        try {
            // The stored string must exactly match a QrEcLevel constant name; valueOf throws for
            // anything else, and the failure is captured as a Result.Failure.
            level = QrEcLevel.valueOf(AppPrefs.getEcLevel(ctx));
        } catch (Throwable t) {
            level = ResultKt.createFailure(t);
        }
        // An unknown stored level falls back to M.
        if (level instanceof Result.Failure) {
            level = QrEcLevel.M;
        }
        return new QrStyle(size, margin, (QrEcLevel) level, AppPrefs.getFgColor(ctx), AppPrefs.getBgColor(ctx), AppPrefs.getEyeColor(ctx), AppPrefs.getPrefs(ctx).getBoolean("grad", false), AppPrefs.getGradEndColor(ctx), logo);
    }
}
