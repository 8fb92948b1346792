/*
 * Starts the app. On first run it shows a privacy dialog: agreeing opens SplashActivity, and
 * disagreeing just closes. When the stored "first" flag is false, it goes straight to
 * SplashActivity. In both cases this activity finishes, so it does not stay in the back stack.
 */
package com.zenreria.zdzq.ui.main;

import android.content.Context;
import android.content.Intent;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

import base.BaseActivity;

import privacy.PrivacyDialog;

public final class StartActivity extends BaseActivity {
    @Override
    public final boolean isFullBleedImmersive() { return true; }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same guard as SplashActivity: a brought-to-front duplicate finishes without showing the
        // dialog.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start_ui);
        PrivacyDialog.PrivacyDialogListener listener = new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public final void onAgree() {
                startActivity(new Intent(StartActivity.this, SplashActivity.class));
                finish();
            }
            @Override
            public final void onDisagree() {
                finish();
            }
        };
        // The flag defaults to true, so a missing preference counts as the first run.
        boolean isFirst = getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE)
                .getBoolean("first", true);
        if (isFirst) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.listener = listener;
            dialog.show();
        }
        // Exactly one of the two branches runs. On first run, this activity stays open behind the
        // dialog until the listener finishes it.
        if (!isFirst) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public final boolean enableSecondPageAds() {
        return false;
    }
}
