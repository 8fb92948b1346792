/*
 * Opens the vault password dialog. It reads the stored salt and hash, picks a set-up or enter
 * hint, and passes the typed text with both stored values to VaultSetupClickListener when the
 * enter button is pressed.
 */
package com.zenreria.zdzq.ui.settings;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.settings.VaultSetupClickListener;

public final class VaultDialogAction extends Lambda implements Function0 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        SettingsFragment self = fragment;

        String storedSalt = self.requireContext().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
                .getString("vault_salt", null);
        String storedHash = self.requireContext().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
                .getString("vault_hash", null);

        EditText input = new EditText(self.requireContext());
        // Only the salt decides the hint: with no stored salt, the user is asked to set a
        // password.
        input.setHint(storedSalt == null ? "设置保险箱密码" : "输入保险箱密码");
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so typed characters
        // are masked.
        input.setInputType(129); /* PASSWORD */

        AlertDialog.Builder builder = new AlertDialog.Builder(self.requireContext());
        builder.setTitle("私密保险箱");
        builder.setView(input);
        builder.setPositiveButton("进入", new VaultSetupClickListener(input, storedSalt, storedHash, self));
        builder.setNegativeButton("取消", null);
        builder.show();
        return Unit.INSTANCE;
    }

    public VaultDialogAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
