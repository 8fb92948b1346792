/*
 * Runs one splash step on the activity, chosen by action: 0 starts the analytics and ad SDKs, 1
 * goes to the main screen, and any other value requests a splash ad. The steps chain through
 * callbacks. Action 0 gives an AdSdkInitCallback to TTAdManagerHolder.init, which posts action 2
 * on success, and that ad request then reports to SplashAdLoadListener. Every path that does not
 * hand control to a callback ends in navigateToMain.
 */
package app.splash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.ad.AdConfig;
import com.zenreria.zdzq.ad.TTAdManagerHolder;
import com.zenreria.zdzq.ad.UIUtils;
import com.zenreria.zdzq.ui.main.SplashActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public final class SplashActionRunnable implements Runnable {
    public final int action;
    public final SplashActivity activity;

    // 0: initialise the SDKs, 1: continue to the app, otherwise: load the splash ad
    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                // When ads are disabled, neither SDK is started and the activity moves on at once.
                if (!AdConfig.adDisable) {
                    String umengId = AdConfig.UmengId;
                    String channel = splashActivity.getString(R.string.channel);
                    UMConfigure.init(splashActivity, umengId, channel, 1, "");
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                    Log.i("\u5e7f\u544aTAG", "\u5f00\u59cb\u521d\u59cb\u5316");
                    // Returning here leaves navigation to AdSdkInitCallback, which posts action 2
                    // or goes to the main screen.
                    TTAdManagerHolder.init(new AdSdkInitCallback(splashActivity));
                    return;
                }
                splashActivity.navigateToMain();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.navigateToMain();
                return;
            default:
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                if (AdConfig.isShowSplashAd) {
                    // Only show the splash ad once per AdActivity.AdDelay milliseconds
                    if (System.currentTimeMillis() - splashActivity.getSharedPreferences("adsp", Context.MODE_PRIVATE).getLong("splan", 0) >= AdActivity.AdDelay) {
                        long currentTimeMillis = System.currentTimeMillis();
                        SharedPreferences.Editor edit = splashActivity.getSharedPreferences("adsp", Context.MODE_PRIVATE).edit();
                        // The timestamp is saved before the load starts, so a load that fails
                        // still counts toward the throttle.
                        edit.putLong("splan", currentTimeMillis);
                        edit.apply();
                        FrameLayout container = splashActivity.splashContainer;
                        // Without a container there is nowhere to show the ad, so control falls
                        // through to navigateToMain below.
                        if (container != null) {
                            SplashAdLoadListener loadListener = new SplashAdLoadListener(splashActivity, container);
                            int screenWidthInPx = UIUtils.getScreenWidthInPx(splashActivity);
                            int screenHeight = UIUtils.getScreenHeight(splashActivity);
                            // The express size is in dp, using the width and the height converted
                            // from pixels, while the image size uses raw pixels.
                            AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(splashActivity), UIUtils.px2dip(splashActivity, screenHeight)).setImageAcceptedSize(screenWidthInPx, screenHeight).build();
                            try {
                                TTAdNative adNative = TTAdManagerHolder.get().createAdNative(splashActivity);
                                if (adNative == null) {
                                    splashActivity.navigateToMain();
                                    return;
                                }
                                // 3500 is the load timeout in milliseconds. The listener keeps the
                                // container so that a rendered ad can be shown in it.
                                adNative.loadSplashAd(adSlot, loadListener, 3500);
                                return;
                            } catch (Exception e) {
                                // The exception is only logged, and execution continues to
                                // navigateToMain so the app still opens.
                                Log.e("\u5e7f\u544aTAG", "\u5f00\u5c4f\u5f02\u5e38", e);
                            }
                        }
                    }
                    splashActivity.navigateToMain();
                    return;
                }
                splashActivity.navigateToMain();
                return;
        }
    }

    public SplashActionRunnable(SplashActivity splashActivity, int action) {
        this.action = action;
        this.activity = splashActivity;
    }
}
