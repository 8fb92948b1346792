/*
 * Shows a fixed About page in the shared text-page layout, with a back button, a hard-coded title
 * and a body built from a string resource.
 */
package com.zenreria.zdzq.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

import share.ShareClickListener;

public final class AboutActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        findViewById(R.id.btnBack).setOnClickListener(new ShareClickListener(8, this));
        ((TextView) findViewById(R.id.tvPageTitle)).setText("关于火红信使");
        // The body is the about_body resource, then a blank line, then two literal lines. The
        // version shown on screen is the one written in this literal.
        String body = getString(R.string.about_body) +
                "\n\n版本 1.0.0\n本地运算 · AES-256 · 二维码介质";
        ((TextView) findViewById(R.id.tvPageBody)).setText(body);
    }

    @Override
    public final boolean enableSecondPageAds() {
        return false;
    }
}
