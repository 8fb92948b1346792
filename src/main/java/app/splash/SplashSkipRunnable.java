/*
 * Posted when ad SDK initialisation or the ad load fails, and sends the splash activity to the
 * main screen on the UI thread.
 */
package app.splash;

import kotlin.jvm.internal.Intrinsics;

import com.zenreria.zdzq.ui.main.SplashActivity;

public final class SplashSkipRunnable implements Runnable {
    public final int action;
    public final SplashActivity activity;

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        // Action 0 and every other value both end in navigateToMain, so the value passed in does
        // not change the outcome.
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.navigateToMain();
                return;
            default:
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.navigateToMain();
                return;
        }
    }

    public SplashSkipRunnable(SplashActivity splashActivity, int action) {
        this.action = action;
        this.activity = splashActivity;
    }
}
