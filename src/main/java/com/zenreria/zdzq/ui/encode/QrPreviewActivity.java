/*
 * Shows the bitmaps in the static sPages list one page at a time, with a "current / total" counter
 * under the image. The caller fills sPages before starting the activity, and onCreate closes at
 * once with a toast when the list is empty. The previous and next listeners get the ImageView so
 * they can redraw through showPage after pageIndex changes. The other buttons get listeners keyed
 * by small action codes.
 */
package com.zenreria.zdzq.ui.encode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.android.material.button.MaterialButton;

import app.chat.ClickActionListener;
import app.encode.ClickDispatcher;
import app.encode.QrPreviewClickListener;

import share.ShareClickListener;

import app.util.ToastUtil;

import base.BaseActivity;

import java.util.Collections;

import ui.clicks.MultiActionClickListener;

import java.util.List;

public final class QrPreviewActivity extends BaseActivity {
    /**
     * Static, so it outlives any one activity. The empty default makes onCreate finish unless a
     * caller has put pages here first.
     */
    public static List<Bitmap> sPages = Collections.emptyList();
    /**
     * Index into sPages of the shown page, starting at 0. showPage does not clamp it, so it must
     * stay in 0..size-1.
     */
    public int pageIndex;

    public static final void showPage(ImageView imageView, QrPreviewActivity activity) {
        List<Bitmap> list = sPages;
        imageView.setImageBitmap(list.get(activity.pageIndex));
        TextView textView = (TextView) activity.findViewById(R.id.tvPage);
        // The counter is 1-based: pageIndex 0 of 3 pages reads "1 / 3".
        StringBuilder counter = new StringBuilder().append(activity.pageIndex + 1).append(" / ");
        textView.setText(counter.append(list.size()).toString());
    }

    @Override
    public final boolean enableSecondPageAds() {
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qr_preview);
        ImageView imageView = (ImageView) findViewById(R.id.ivQr);
        String hint = getIntent().getStringExtra("hint");
        ((TextView) findViewById(R.id.tvHint)).setText(hint == null ? "" : hint);
        // The hint is set before this check, but showPage must come after it, since get(0) on an
        // empty list would throw.
        if (sPages.isEmpty()) {
            ToastUtil.show("没有可预览的二维码");
            finish();
            return;
        }
        showPage(imageView, this);
        ((TextView) findViewById(R.id.btnBack)).setOnClickListener(new QrPreviewClickListener(this, 0));
        ((MaterialButton) findViewById(R.id.btnPrev)).setOnClickListener(new ClickDispatcher(this, 1, imageView));
        ((MaterialButton) findViewById(R.id.btnNext)).setOnClickListener(new ClickActionListener(this, 2, imageView));
        ((MaterialButton) findViewById(R.id.btnSave)).setOnClickListener(new QrPreviewClickListener(this, 1));
        ((MaterialButton) findViewById(R.id.btnShare)).setOnClickListener(new ShareClickListener(5, this));
        ((MaterialButton) findViewById(R.id.btnSaveAll)).setOnClickListener(new MultiActionClickListener(5, this));
    }
}
