/*
 * Hosts the companion tools screen. onCreate wires each tool row to a listener instance, and the
 * text-file tool ends in encodeTextFile through the textPicker launcher. encodeTextFile reads the
 * file, splits it into frames with PayloadCodec, and renders each frame as a QR bitmap. It then
 * passes the list to QrPreviewActivity through its static sPages field before starting it.
 */
package com.zenreria.zdzq.ui.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.core.MessagePayloadType;
import com.zenreria.zdzq.core.PayloadCodec;
import com.zenreria.zdzq.core.QrEngine;
import com.zenreria.zdzq.core.QrStyle;
import com.zenreria.zdzq.ui.encode.QrPreviewActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.backup.AppPrefs;
import app.backup.ChineseConverter;
import app.backup.QrStyleLoader;
import app.util.ToastUtil;
import base.BaseActivity;
import ui.listeners.ToolsClickListener;
import ui.listeners.ToolsDialogClickListener;
import ui.listeners.ToolsTextClickListener;

/**
 * 配套小工具: seven entries, each wired to the listener class and action its label names.
 */
public final class ToolsActivity extends BaseActivity {

    /** 本地文件片段编码: picks a text file and shows it as QR pages. */
    public final ActivityResultLauncher<String> textPicker =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::encodeTextFile);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        ChineseConverter.applyTraditionalChinese(this, findViewById(android.R.id.content));
        // Each listener class is reused with different integers, and the integer chooses its
        // action, so these pairs decide which button does what.
        findViewById(R.id.btnBack).setOnClickListener(new ToolsClickListener(this, 0));
        findViewById(R.id.toolPassword).setOnClickListener(new ToolsDialogClickListener(this, 0));
        findViewById(R.id.toolText).setOnClickListener(new ToolsTextClickListener(this, 0));
        findViewById(R.id.toolCompare).setOnClickListener(new ToolsDialogClickListener(this, 2));
        findViewById(R.id.toolPublicQr).setOnClickListener(new ToolsClickListener(this, 1));
        findViewById(R.id.toolFile).setOnClickListener(new ToolsTextClickListener(this, 1));
        findViewById(R.id.toolWifi).setOnClickListener(new ToolsDialogClickListener(this, 1));
        findViewById(R.id.toolWatermark).setOnClickListener(new ToolsClickListener(this, 2));
    }

    /**
     * The picked file is read as UTF-8 text, packed as a TEXT message split at the saved chunk size, and each
     * part drawn with the saved QR style; the pages open in the QR preview.
     */
    private void encodeTextFile(Uri uri) {
        // A cancelled pick delivers null.
        if (uri == null) return;
        String text;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // A null stream is read as empty text and ends at the empty-file toast;
            // try-with-resources closes the stream on every path.
            text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ToastUtil.show("读取文件失败");
            return;
        }
        if (text.isEmpty()) {
            ToastUtil.show("文件为空");
            return;
        }
        // With no saved value under "chunk", DEFAULT_CHUNK_SIZE is used.
        int chunk = AppPrefs.getPrefs(this).getInt("chunk", PayloadCodec.DEFAULT_CHUNK_SIZE);
        // Each part becomes one frame and each frame one QR page, so a longer file or a smaller
        // chunk gives more pages.
        List<byte[]> frames = PayloadCodec.INSTANCE.encodeText(text, null, MessagePayloadType.TEXT, chunk, null);
        QrStyle style = QrStyleLoader.loadStyle(this, null);
        List<Bitmap> pages = new ArrayList<>();
        for (byte[] frame : frames) {
            pages.add(QrEngine.INSTANCE.encode(PayloadCodec.INSTANCE.toBase64Carrier(frame), style));
        }
        // sPages must be set before startActivity so the preview finds the pages. The hint reports
        // the count; for example, 3 frames give 文件片段 3 张.
        QrPreviewActivity.sPages = pages;
        startActivity(new Intent(this, QrPreviewActivity.class)
                .putExtra("hint", "文件片段 " + pages.size() + " 张，按顺序扫描即可还原"));
    }
}
