/*
 * Handles the policy-info reply for PrivacyActivity. Whatever the outcome, it loads the same
 * fallback URL into the WebView and hides the activity's loader.
 */
package com.zenreria.zdzq.ui.settings;

import android.webkit.WebView;

import callback.ResponseCallback;

import kotlin.jvm.internal.Intrinsics;

import model.PolicyInfo;

public final class PageLoadCallback extends ResponseCallback {
    public final WebView view;
    public final String url;
    public final PrivacyActivity activity;

    public PageLoadCallback(WebView view, String url, PrivacyActivity activity) {
        this.view = view;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object model) {
        // The PolicyInfo content is never read. Success only triggers loading the stored URL, and
        // hiding the loader is left to onComplete.
        PolicyInfo info = (PolicyInfo) model;
        Intrinsics.checkNotNullParameter(info, "model");
        view.loadUrl(url);
    }

    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        view.loadUrl(url);
        // The error path hides the loader itself rather than waiting for onComplete.
        activity.hideLoading();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
    }
}
