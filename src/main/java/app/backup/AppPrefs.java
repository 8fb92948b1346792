package app.backup;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import base.BaseActivity;

public final class AppPrefs {

    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
    }

    public static String getEcLevel(Context ctx) {
        String string = getPrefs(ctx).getString("ec", "M");
        return string == null ? "M" : string;
    }

    public static void setEcLevel(BaseActivity ctx, String v) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putString("ec", v);
        editor.apply();
    }

    public static int getFgColor(Context ctx) {
        return getPrefs(ctx).getInt("fg", -3790808);
    }

    public static int getBgColor(Context ctx) {
        return getPrefs(ctx).getInt("bg", -1);
    }

    public static int getEyeColor(Context ctx) {
        return getPrefs(ctx).getInt("eye", -4776932);
    }

    public static void setColors(BaseActivity ctx, int fg, int bg, int eye, boolean grad, int gradEnd) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt("fg", fg);
        editor.putInt("bg", bg);
        editor.putInt("eye", eye);
        editor.putBoolean("grad", grad);
        editor.putInt("grad_end", gradEnd);
        editor.apply();
    }

    public static int getGradEndColor(Context ctx) {
        return getPrefs(ctx).getInt("grad_end", -30080);
    }

    public static void setQrSize(BaseActivity ctx, int size) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt("qr_size", RangesKt.coerceIn(size, 300, 1600));
        editor.apply();
    }

    public static void setQrMargin(BaseActivity ctx, int margin) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        editor.putInt("qr_margin", RangesKt.coerceIn(margin, 0, 8));
        editor.apply();
    }

    // Group names are stored in one string, separated by '\u0001'.
    public static ArrayList<String> getGroupOrder(Context ctx) {
        String raw = getPrefs(ctx).getString("group_order", "");
        if (raw == null) {
            raw = "";
        }
        Iterable<String> parts = StringsKt.split(raw, new char[]{'\u0001'}, false, 0);
        ArrayList<String> trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
        for (String part : parts) {
            trimmed.add(StringsKt.trim((CharSequence) part).toString());
        }
        ArrayList<String> result = new ArrayList<>();
        for (String item : trimmed) {
            if (item.length() > 0) {
                result.add(item);
            }
        }
        return result;
    }

    public static boolean isZhHant(Context ctx) {
        return getPrefs(ctx).getBoolean("zh_hant", false);
    }
}
