/*
 * Shows a splash ad that has finished rendering. The close listener is registered before display
 * so the ad's close leads back to the activity. The container is emptied of earlier views, so the
 * ad view is the only content when it is drawn in.
 */
package app.splash;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.zenreria.zdzq.ui.main.SplashActivity;

/**
 * Posted once the splash ad has rendered: shows it in the container, and its close leads on to the
 * main screen through SplashAdCloseListener.
 */
public final class SplashAdShowRunnable implements Runnable {
    public final CSJSplashAd ad;
    public final SplashActivity activity;
    public final FrameLayout container;

    public SplashAdShowRunnable(CSJSplashAd ad, SplashActivity splashActivity, FrameLayout frameLayout) {
        this.ad = ad;
        this.activity = splashActivity;
        this.container = frameLayout;
    }

    @Override
    public final void run() {
        this.ad.setSplashAdListener(new SplashAdCloseListener(this.activity));
        this.container.removeAllViews();
        this.ad.showSplashView(this.container);
    }
}
