/*
 * Routes the splash ad's load and render results. A rendered ad goes with the container to
 * SplashAdShowRunnable, and a failed load or render sends the activity to the main screen. Each
 * callback posts its work with runOnUiThread, so the activity is only touched on the UI thread.
 */
package app.splash;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.zenreria.zdzq.ui.main.SplashActivity;

public final class SplashAdLoadListener implements TTAdNative.CSJSplashAdListener {
    public final SplashActivity activity;
    public final FrameLayout container;

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    public SplashAdLoadListener(SplashActivity splashActivity, FrameLayout frameLayout) {
        this.activity = splashActivity;
        this.container = frameLayout;
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        SplashActivity splashActivity = this.activity;
        splashActivity.runOnUiThread(new SplashActionRunnable(splashActivity, 1));
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd ad) {
        SplashActivity splashActivity = this.activity;
        splashActivity.runOnUiThread(new SplashAdShowRunnable(ad, splashActivity, this.container));
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        SplashActivity splashActivity = this.activity;
        splashActivity.runOnUiThread(new SplashSkipRunnable(splashActivity, 1));
    }
}
