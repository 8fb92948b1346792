package com.zenreria.zdzq.ui.settings;

import android.webkit.WebView;

import b7.i_2;

import m6.a_2;

import model.PolicyInfo;

/**
 * Loads the same URL whether the policy info arrives or the request fails. The received model is
 * type-checked but its content is never read.
 */
public final class PageLoadCallback extends a_2 {
    public final WebView view;
    public final String url;
    public final PrivacyActivity activity;

    public PageLoadCallback(WebView view, String url, PrivacyActivity activity) {
        this.view = view;
        this.url = url;
        this.activity = activity;
    }

    @Override
    public final void f(Object model) {
        PolicyInfo info = (PolicyInfo) model;
        i_2.e(info, "model");
        view.loadUrl(url);
    }

    @Override
    public final void onError(Throwable e) {
        i_2.e(e, "e");
        view.loadUrl(url);
        int i = PrivacyActivity.DEFAULT_VALUE;
        activity.hideLoading();
    }

    @Override
    public final void b() {
        int i = PrivacyActivity.DEFAULT_VALUE;
        activity.hideLoading();
    }
}
