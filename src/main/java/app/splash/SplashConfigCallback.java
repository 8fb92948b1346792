/*
 * Handles the result of the close-switch check that SplashActivity.checkCloseSwitch starts. A
 * successful response sets AdConfig.adDisable and then schedules the splash flow. An error repeats
 * the check, counted in the activity's retryCount, and once the limit is reached it schedules the
 * splash flow anyway.
 */
package app.splash;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.ad.AdConfig;
import com.zenreria.zdzq.ui.main.SplashActivity;
import model.VipSwitchResponse;
import callback.ResponseCallback;

public final class SplashConfigCallback extends ResponseCallback {
    public final SplashActivity activity;

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSuccess(Object obj) {
        VipSwitchResponse apiModel = (VipSwitchResponse) obj;
        Intrinsics.checkNotNullParameter(apiModel, "apiModel");
        AdConfig.adDisable = true;
        SplashActivity.scheduleSplash(this.activity);
    }

    public SplashConfigCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    // Retries the switch check up to three times before continuing
    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        SplashActivity splashActivity = this.activity;
        int retryCount = splashActivity.retryCount;
        // Counts 0, 1 and 2 trigger another check. Starting from 0, the fourth error in a row
        // finds 3 and schedules the splash.
        if (retryCount > 2) {
            SplashActivity.scheduleSplash(splashActivity);
        } else {
            // The count is raised before the new check, so the next error sees the updated value.
            splashActivity.retryCount = retryCount + 1;
            SplashActivity.checkCloseSwitch(splashActivity);
        }
    }
}
