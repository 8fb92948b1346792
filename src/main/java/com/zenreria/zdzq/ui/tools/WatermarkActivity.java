/*
 * Batch-stamps a QR code onto picked images. imagePicker fills the images list, and stampAll
 * builds one QR bitmap from the typed text and decodes each listed image. It overlays the QR
 * through QrWatermark, shows the result and saves it to the gallery, counting successes for the
 * final toast.
 */
package com.zenreria.zdzq.ui.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.core.QrEngine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.backup.ChineseConverter;
import app.backup.ImageFiles;
import app.backup.QrStyleLoader;
import app.backup.QrWatermark;
import app.chat.ToolClickDispatcher;
import app.util.ToastUtil;
import base.BaseActivity;

/**
 * 批量图片二维码水印: pick images, enter the QR text, and each image is saved to the gallery with the code
 * stamped in its bottom-right corner.
 */
public final class WatermarkActivity extends BaseActivity {

    /**
     * Holds only the latest pick; each new selection replaces it.
     */
    private final List<Uri> images = new ArrayList<>();

    public final ActivityResultLauncher<String> imagePicker =
            registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), uris -> {
                // Clearing first means a new pick replaces the previous one; a cancelled pick
                // delivers an empty list and leaves zero selected.
                images.clear();
                images.addAll(uris);
                ((TextView) findViewById(R.id.tvWmCount)).setText("已选择 " + images.size() + " 张图片");
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark);
        ChineseConverter.applyTraditionalChinese(this, findViewById(android.R.id.content));
        findViewById(R.id.btnBack).setOnClickListener(new ToolClickDispatcher(this, 6));
        findViewById(R.id.btnWmPick).setOnClickListener(v -> imagePicker.launch("image/*"));
        findViewById(R.id.btnWmStamp).setOnClickListener(v -> stampAll());
    }

    /** Stamps every picked image with one QR of the typed text and saves each result. */
    private void stampAll() {
        // Trimmed, so whitespace-only input counts as empty.
        String text = ((EditText) findViewById(R.id.etWmText)).getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.show("请填写二维码内容");
            return;
        }
        if (images.isEmpty()) {
            ToastUtil.show("请先选择图片");
            return;
        }
        // The QR is built once and reused for every image.
        Bitmap qr = QrEngine.INSTANCE.encode(text, QrStyleLoader.loadStyle(this, null));
        int saved = 0;
        for (int i = 0; i < images.size(); i++) {
            Bitmap src;
            try (InputStream in = getContentResolver().openInputStream(images.get(i))) {
                // An image that fails to open or decode is skipped and not counted.
                src = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                src = null;
            }
            if (src == null) continue;
            Bitmap out = QrWatermark.addQrWatermark(src, qr);
            ((ImageView) findViewById(R.id.ivWmPreview)).setImageBitmap(out);
            // The loop index in the name keeps files from one run apart, even within the same
            // millisecond.
            ImageFiles.saveToGallery(this, out, "hhxs_wm_" + System.currentTimeMillis() + "_" + i + ".png");
            saved++;
        }
        // saved counts only stamped images: 5 picked with 1 unreadable reports 4.
        ToastUtil.show("已保存 " + saved + " 张水印图片到相册");
    }
}
