package com.zenreria.zdzq.ui.settings;

import android.widget.EditText;

import b7.j_2;

import o6.g_2;

import app.settings.VaultSetupClickListener;

public final class VaultDialogAction extends j_2 implements a7.a_2 {
    public final SettingsFragment fragment;

    @Override
    public final Object invoke() {
        int requestCode = SettingsFragment.REQUEST_CODE;
        SettingsFragment self = fragment;

        // A null salt switches the hint to setting a new password. Salt and hash are passed to
        // VaultSetupClickListener as read here, null included.
        String storedSalt = self.requireContext().getSharedPreferences("hhxs_prefs", 0)
                .getString("vault_salt", null);
        String storedHash = self.requireContext().getSharedPreferences("hhxs_prefs", 0)
                .getString("vault_hash", null);

        EditText input = new EditText(self.requireContext());
        input.setHint(storedSalt == null ? "设置保险箱密码" : "输入保险箱密码");
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), which masks the
        // typed characters.
        input.setInputType(129); /* PASSWORD */

        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(self.requireContext());
        builder.a.d = "私密保险箱";
        builder.a.s = input;
        builder.d("进入", new VaultSetupClickListener(input, storedSalt, storedHash, self));
        builder.c("取消", null);
        builder.e();
        return g_2.a;
    }

    public VaultDialogAction(SettingsFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
