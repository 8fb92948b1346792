/*
 * Screen that turns a Wi-Fi network's details into a QR code. Once the layout is set, its text is
 * converted to traditional Chinese and the security-type spinner is filled from a resource array.
 * Then three buttons are wired: back and share use WifiQrClickListener kinds 0 and 1 on this
 * activity, and generating goes to ToolClickDispatcher kind 7. qrBitmap is the shared state those
 * listeners can reach through the activity.
 */
package com.zenreria.zdzq.ui.tools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

import app.backup.ChineseConverter;
import app.chat.ToolClickDispatcher;
import base.BaseActivity;
import ui.listeners.WifiQrClickListener;

/**
 * WiFi 配置公开二维码: SSID, password, security type and hidden flag become a plain "WIFI:" code
 * (ToolClickDispatcher kind 7), which can then be shared.
 */
public final class WifiQrActivity extends BaseActivity {

    /** The last generated code; null until 生成 is pressed. */
    public Bitmap qrBitmap;

    /** Backslash-escapes the characters the WIFI: format reserves: \ ; , : " */
    public static String escapeWifi(String s) {
        // Each character is copied in order, with a backslash put before it when it is reserved,
        // so My;Net becomes My\;Net and an empty string stays empty; a null argument throws at
        // s.length().
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ("\\;,:\"".indexOf(c) >= 0) sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_qr);
        ChineseConverter.applyTraditionalChinese(this, findViewById(android.R.id.content));
        // Positions 0 WPA/WPA2, 1 WEP, 2 无密码, as kind 7 reads them.
        ((Spinner) findViewById(R.id.spWifiType)).setAdapter(ArrayAdapter.createFromResource(this,
                R.array.wifi_types, android.R.layout.simple_spinner_dropdown_item));
        findViewById(R.id.btnBack).setOnClickListener(new WifiQrClickListener(this, 0));
        findViewById(R.id.btnWifiGenerate).setOnClickListener(new ToolClickDispatcher(this, 7));
        findViewById(R.id.btnWifiShare).setOnClickListener(new WifiQrClickListener(this, 1));
    }
}
