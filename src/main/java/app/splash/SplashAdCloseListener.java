/*
 * Sends the splash activity on to the main screen as soon as a shown splash ad is closed, whatever
 * the close type, and ignores clicks and impressions.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.zenreria.zdzq.ui.main.SplashActivity;

public final class SplashAdCloseListener implements CSJSplashAd.SplashAdListener {
    public final SplashActivity activity;

    public SplashAdCloseListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
        this.activity.navigateToMain();
    }
}
