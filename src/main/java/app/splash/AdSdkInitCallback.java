/*
 * Handles the ad SDK's initialisation result on the UI thread: success loads the splash ad through
 * SplashActionRunnable, while failure turns ads off and sends the activity to the main screen.
 */
package app.splash;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenreria.zdzq.ad.AdConfig;
import com.zenreria.zdzq.ui.main.SplashActivity;

public final class AdSdkInitCallback implements TTAdSdk.Callback {
    public final SplashActivity activity;

    public AdSdkInitCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void fail(int code, String msg) {
        Log.i("\u5e7f\u544aTAG", "\u521d\u59cb\u5316\u5931\u8d25: " + code + " " + msg);
        // This global flag makes later AdConfig.adDisable checks skip ad work, including any later
        // run of action 0.
        AdConfig.adDisable = true;
        SplashActivity splashActivity = this.activity;
        splashActivity.runOnUiThread(new SplashSkipRunnable(splashActivity, 1));
    }

    @Override
    public final void success() {
        Log.i("\u5e7f\u544aTAG", "\u521d\u59cb\u5316\u6210\u529f");
        SplashActivity splashActivity = this.activity;
        // Action 2 falls into the default branch of SplashActionRunnable, which requests the
        // splash ad.
        splashActivity.runOnUiThread(new SplashActionRunnable(splashActivity, 2));
    }
}
