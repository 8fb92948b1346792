/*
 * Stores the values chosen on the settings screen when save is clicked. onClick reads six
 * spinners, four switches and a chunk-size field, and writes each value to preferences. It applies
 * the theme at once, shows a toast, and recreates the activity so the screen is rebuilt from the
 * stored values.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.backup.AppPrefs;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.ad.TTAdManagerHolder;
import com.zenreria.zdzq.ui.settings.SettingsActivity;

import java.util.List;

import app.util.ToastUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class SaveSettingsClickListener implements View.OnClickListener {
    public final Spinner bubbleSpinner;
    public final Spinner cryptoSpinner;
    public final Spinner fontScaleSpinner;
    /**
     * Holds values indexed by fontScaleSpinner position. Each element must be a Number, and there
     * must be an entry for every spinner position.
     */
    public final List fontScales;
    public final Spinner payloadSpinner;
    public final Spinner ecLevelSpinner;
    public final Spinner themeSpinner;
    public final SettingsActivity activity;

    public SaveSettingsClickListener(Spinner themeSpinner, SettingsActivity settingsActivity, List fontScales, Spinner fontScaleSpinner, Spinner bubbleSpinner, Spinner ecLevelSpinner, Spinner cryptoSpinner, Spinner payloadSpinner) {
        this.themeSpinner = themeSpinner;
        this.activity = settingsActivity;
        this.fontScales = fontScales;
        this.fontScaleSpinner = fontScaleSpinner;
        this.bubbleSpinner = bubbleSpinner;
        this.ecLevelSpinner = ecLevelSpinner;
        this.cryptoSpinner = cryptoSpinner;
        this.payloadSpinner = payloadSpinner;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
        List fontScales = this.fontScales;
        Intrinsics.checkNotNullParameter(fontScales, "$fontScales");
        // Position 1 maps to dark and position 2 to red. Any other position, including -1 when
        // nothing is selected, falls back to light.
        int selectedItemPosition = this.themeSpinner.getSelectedItemPosition();
        final String theme;
        if (selectedItemPosition != 1) {
            if (selectedItemPosition != 2) {
                theme = "light";
            } else {
                theme = "red";
            }
        } else {
            theme = "dark";
        }
        // Each setting uses its own editor and apply(). The in-memory preferences update at once,
        // and the disk write finishes in the background.
        SharedPreferences.Editor editor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("theme", theme);
        editor.apply();
        App.AppComponent.get().applyTheme(theme);
        // A position outside fontScales, such as -1, makes get throw before any later setting is
        // saved.
        float fontScale = ((Number) fontScales.get(this.fontScaleSpinner.getSelectedItemPosition())).floatValue();
        SharedPreferences.Editor fontScaleEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(fontScaleEditor, "editor");
        fontScaleEditor.putFloat("font_scale", fontScale);
        fontScaleEditor.apply();
        // The bubble, crypto and payload spinners are two-way choices. Position 1 gives square,
        // cbc or protobuf, and any other position gives round, gcm or json.
        String bubble = this.bubbleSpinner.getSelectedItemPosition() == 1 ? "square" : "round";
        SharedPreferences.Editor bubbleEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(bubbleEditor, "editor");
        bubbleEditor.putString("bubble", bubble);
        bubbleEditor.apply();
        AppPrefs.setEcLevel(settingsActivity, this.ecLevelSpinner.getSelectedItem().toString());
        String cryptoAlgo = this.cryptoSpinner.getSelectedItemPosition() == 1 ? "cbc" : "gcm";
        SharedPreferences.Editor cryptoEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(cryptoEditor, "editor");
        cryptoEditor.putString("crypto_algo", cryptoAlgo);
        cryptoEditor.apply();
        String payloadFormat = this.payloadSpinner.getSelectedItemPosition() == 1 ? "protobuf" : "json";
        SharedPreferences.Editor payloadEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(payloadEditor, "editor");
        payloadEditor.putString("payload_fmt", payloadFormat);
        payloadEditor.apply();
        // The switches are looked up by id on every click. swAutoSession, swPublic and
        // swTraditional must be in the layout, while a missing swAdPersonal is absorbed by the try
        // below.
        boolean autoSaveSession = ((SwitchMaterial) settingsActivity.findViewById(R.id.swAutoSession)).isChecked();
        SharedPreferences.Editor autoSaveEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(autoSaveEditor, "editor");
        autoSaveEditor.putBoolean("auto_save_session", autoSaveSession);
        autoSaveEditor.apply();
        boolean acceptPublic = ((SwitchMaterial) settingsActivity.findViewById(R.id.swPublic)).isChecked();
        SharedPreferences.Editor acceptPublicEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(acceptPublicEditor, "editor");
        acceptPublicEditor.putBoolean("accept_public", acceptPublic);
        acceptPublicEditor.apply();
        boolean zhHant = ((SwitchMaterial) settingsActivity.findViewById(R.id.swTraditional)).isChecked();
        SharedPreferences.Editor zhHantEditor = AppPrefs.getPrefs(settingsActivity).edit();
        Intrinsics.checkNotNullExpressionValue(zhHantEditor, "editor");
        zhHantEditor.putBoolean("zh_hant", zhHant);
        zhHantEditor.apply();
        // Any exception from reading swAdPersonal or from updateNotice is dropped, so the chunk
        // size, toast and recreate still run.
        try {
            TTAdManagerHolder.updateNotice(((SwitchMaterial) settingsActivity.findViewById(R.id.swAdPersonal)).isChecked());
        } catch (Exception e) {
        }
        // toIntOrNull yields null for empty or non-numeric text. For example, "abc" stores 800,
        // "50" stores 200, "5000" stores 2000, and "1200" stays 1200.
        Integer chunkValue = StringsKt.toIntOrNull(((EditText) settingsActivity.findViewById(R.id.etChunk)).getText().toString());
        // When no number comes back, 800 is used before coerceIn is applied with the bounds 200 and 2000.
        int chunk = RangesKt.coerceIn(chunkValue != null ? chunkValue.intValue() : 800, 200, 2000);
        // The chunk size is written to the hhxs_prefs file opened by name here, not through
        // AppPrefs.getPrefs.
        SharedPreferences sharedPreferences = settingsActivity.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        SharedPreferences.Editor chunkEditor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(chunkEditor, "editor");
        chunkEditor.putInt("chunk", chunk);
        chunkEditor.apply();
        // The red theme gets its own toast message, and every other theme shows the generic saved
        // message.
        ToastUtil.show(Intrinsics.areEqual(theme, "red") ? "已启用赤红主题" : "设置已保存");
        // Called last, so the activity is rebuilt only after all values are stored and the new
        // theme is applied.
        settingsActivity.recreate();
    }
}
