/*
 * Shows either the user agreement or the privacy policy in a WebView, picked by the "type" extra
 * that Launcher.start puts in. It first requests api/getPolicyInfo and then, through
 * PageLoadCallback, loads a bundled HTML asset whether the request succeeds or fails. After each
 * page finishes, the app and company names are pushed into it by JavaScript.
 */
package com.zenreria.zdzq.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import base.BaseActivity;

import http.ApiCall;
import http.ApiClient;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.App;

import share.ShareClickListener;

import java.util.HashMap;

import model.Channels;
import model.PolicyInfo;

import parser.ClassToken;

import reactive.ApiDeferred;

import request.RequestExecutor;

public final class PrivacyActivity extends BaseActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.btnBack).setOnClickListener(new ShareClickListener(9, this));

        // A missing extra gives 0, so the screen falls back to the privacy policy; only 1 selects
        // the agreement.
        int type = getIntent().getIntExtra("type", 0);
        String title = type == 1 ? "用户协议" : "隐私政策";
        ((TextView) findViewById(R.id.tvPrivacyTitle)).setText(title);

        WebView webView = findViewById(R.id.webView);
        // JavaScript is needed because onPageFinished calls the page's own setCompany and
        // textModify functions.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                PrivacyActivity privacyActivity = PrivacyActivity.this;
                String appNameRaw = privacyActivity.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appNameRaw, "getString(...)");
                // Single quotes are backslash-escaped because the value sits inside a
                // single-quoted JS string. For example, a name It's becomes It\'s, and the call
                // stays textModify('It\'s').
                String appName = StringsKt.replace(appNameRaw, "'", "\\'", false);
                String companyRaw = privacyActivity.getString(R.string.companyname);
                Intrinsics.checkNotNullExpressionValue(companyRaw, "getString(...)");
                String companyName = StringsKt.replace(companyRaw, "'", "\\'", false);
                String jsCompany = "setCompany('" + companyName + "')";
                // The company is set before the name. Both calls pass a null callback, so their
                // results are ignored.
                view.evaluateJavascript(jsCompany, null);
                String jsName = "textModify('" + appName + "')";
                view.evaluateJavascript(jsName, null);
            }
        });

        // The loader stays up until PageLoadCallback hides it on error or completion.
        showLoading("加载中...");

        loadPolicy(webView,
                (type == 1) ? "YOUR_APP_ID.UserRule"
                        : "YOUR_APP_ID",
                (type == 1) ? "file:///android_asset/user_agreement.html"
                        : "file:///android_asset/privacy_policy.html");
    }

    @Override
    public final boolean enableSecondPageAds() {
        return false;
    }

    public final void loadPolicy(WebView view, String tag, String fallbackUrl) {
        ApiCall api = ApiClient.call("api/getPolicyInfo");
        ApiCall.Params req = api.param;
        // Params.add takes the value first and the key second; the channel line below uses the
        // same order.
        req.add(tag, "umengid");
        HashMap<String, Integer> map = Channels.ids;
        // The channel resource string is looked up in Channels.ids to get its numeric id. A name
        // that is absent from the map gives null.
        req.add(map.get(App.AppComponent.getInstance().getString(R.string.channel)), "channelId");

        ApiDeferred deferred = api.deferredFor(new ClassToken<>(PolicyInfo.class));

        // The fallbackUrl is what the WebView finally shows; the reply only decides when it is
        // loaded.
        RequestExecutor.with(this)
                .submit(deferred)
                .subscribe(new PageLoadCallback(view, fallbackUrl, this));
    }

    public static final class Launcher {
        /**
         * The context must be non-null. A type of 1 opens the agreement, and any other value opens
         * the policy.
         */
        public static void start(Context context, int type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PrivacyActivity.class)
                    .putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
