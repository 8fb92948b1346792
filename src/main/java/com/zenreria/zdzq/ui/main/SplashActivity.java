/*
 * Runs the splash sequence. onCreate resets the AdActivity timing statics and fetches a config
 * entry, by the ad app id or by a fixed key. Each fetch retries on error, and on success or after
 * the last retry it calls checkCloseSwitch. That queries the close switch for this channel and
 * passes the result to SplashConfigCallback. navigateToMain marks the guide as seen, starts
 * MainActivity and finishes, and scheduleSplash posts a delayed splash action.
 */
package com.zenreria.zdzq.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.splash.SplashActionRunnable;
import app.splash.SplashConfigCallback;
import app.splash.SplashSkipRunnable;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.App;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.ad.AdConfig;

import reactive.ApiDeferred;

import model.ConfigResponse;
import model.VipSwitchResponse;

import base.BaseActivity;

import callback.ResponseCallback;

import http.ApiCall;
import http.ApiClient;

import parser.ClassToken;

import request.RequestExecutor;

public final class SplashActivity extends BaseActivity {
    /**
     * Kept so navigateToMain can empty it before finishing.
     */
    public FrameLayout splashContainer;

    /**
     * Sends the channel string from resources as the "channel" parameter. The typed
     * VipSwitchResponse result goes to SplashConfigCallback, bound to this activity.
     */
    public static final void checkCloseSwitch(SplashActivity activity) {
        String request = "api/vip/queryCloseSwitch";
        ApiCall client = ApiClient.call(request);
        String channel = App.Companion.getInstance().getString(R.string.channel);
        client.param.add(channel, "channel");
        ApiDeferred task = client.deferredFor(new ClassToken<>(VipSwitchResponse.class));
        RequestExecutor.with(activity).submit(task).subscribe(new SplashConfigCallback(activity));
    }

    public static final void scheduleSplash(SplashActivity activity) {
        // A null or empty splash id turns ads off before the action is posted 500 ms later on the
        // main looper.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new SplashActionRunnable(activity, 0), 500L);
    }

    public final void navigateToMain() {
        // Off the main thread, it hands off to SplashSkipRunnable through runOnUiThread and
        // returns, so the view and activity calls below run only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new SplashSkipRunnable(this, 0));
            return;
        }
        // Stops a second call, after the activity is finishing or destroyed, from starting
        // MainActivity again.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("hhxs_prefs", MODE_PRIVATE);
        // Written only the first time; later launches find it true and skip the write.
        if (!sharedPreferences.getBoolean("guide_ok", false)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("guide_ok", true);
            edit.apply();
        }
        startActivity(new Intent(this, MainActivity.class));
        ViewGroup viewGroup = this.splashContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        finish();
    }

    /**
     * Shared by both fetch methods. Starting at 1, the first error makes it 2 and retries, the
     * second makes it 3 and retries, and the third sees 3 > 2 and moves on. That makes three
     * attempts in all.
     */
    public int retryCount = 1;

    public final void fetchAdConfig() {
        ApiCall call = ApiClient.call("api/queryConfigByKey");
        String adAppId = AdConfig.getAdAppId();
        call.param.add(adAppId, "key");
        ApiDeferred deferred = call.deferredFor(new ClassToken<>(ConfigResponse.class));
        RequestExecutor.with(this).submit(deferred).subscribe(new ResponseCallback() {
            @Override
            public final void onSuccess(Object apiModel) {
                // A successful fetch turns ads back on before the close-switch query runs.
                AdConfig.adDisable = false;
                SplashActivity.checkCloseSwitch(SplashActivity.this);
            }

            @Override
            public final void onError(Throwable e) {
                if (retryCount > 2) {
                    SplashActivity.checkCloseSwitch(SplashActivity.this);
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }

            @Override
            public final void onComplete() {}
        });
    }

    public final void fetchDefaultConfig() {
        ApiCall call = ApiClient.call("api/queryConfigByKey");
        // Uses a fixed key instead of the ad app id; the error path follows the same three-attempt
        // rule.
        call.param.add("com.crubbiffo.odrfcqzle.nwvmnjfv", "key");
        ApiDeferred deferred = call.deferredFor(new ClassToken<>(ConfigResponse.class));

        RequestExecutor.with(this)
                .submit(deferred)
                .subscribe(new ResponseCallback() {
                    @Override
                    public final void onSuccess(Object apiModel) {
                        AdConfig.adDisable = false;
                        SplashActivity.checkCloseSwitch(SplashActivity.this);
                    }

                    @Override
                    public final void onError(Throwable e) {
                        if (retryCount > 2) {
                            SplashActivity.checkCloseSwitch(SplashActivity.this);
                        } else {
                            retryCount++;
                            fetchDefaultConfig();
                        }
                    }

                    @Override
                    public final void onComplete() {}
                });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag means an existing instance was brought to the front, so this duplicate
        // finishes and does not run the splash again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        // These statics are reset on every real splash start, before any config request goes out.
        AdActivity.lastWatchVideo = 0L;
        AdActivity.lastShowDialog = 0L;
        AdActivity.onlyOneVideo = true;
        String appId = AdConfig.getAdAppId();
        // An app id of "1", or an empty splash id, takes the fixed-key fetch; any other case
        // fetches by the ad app id.
        if ("1".equals(appId) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            fetchDefaultConfig();
        } else {
            fetchAdConfig();
        }
    }

    @Override
    public final boolean enableSecondPageAds() {
        return false;
    }

    @Override
    public final boolean isFullBleedImmersive() { return true; }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0 and 0 drops the exit animation for every finish, including the one in
        // navigateToMain.
        overridePendingTransition(0, 0);
    }
}
