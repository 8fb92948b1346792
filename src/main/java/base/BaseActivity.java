/*
 * Shared base for screens. attachBaseContext scales text by the saved "font_scale" factor before
 * any resource is read. onCreate stops the window fitting the system bars, lets NavInsetListener
 * pad the content, and may start one page dialog ad. Subclasses override the two flags to opt out
 * of the ad or the top padding, and pair showLoading with hideLoading.
 */
package base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import app.backup.NavInsetListener;

import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.ad.AdManager;

/**
 * Base of every screen: draws behind the system bars and pads the top bar and bottom navigation
 * through NavInsetListener, shows the page dialog ad on screens that allow it, draws text at the
 * font size chosen in settings ("font_scale") and offers a loading indicator.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog loadingDialog;

    /** Screens that return false get no page dialog ad. */
    public boolean enableSecondPageAds() {
        return true;
    }

    /** Screens that return true draw under the status bar without a padded top bar. */
    public boolean isFullBleedImmersive() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        // The factor multiplies the system scale: a system scale of 1.15 and a saved 1.2 give
        // 1.38, and with nothing saved the scale stays 1.15.
        config.fontScale *= base.getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getFloat("font_scale", 1.0f);
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new NavInsetListener(isFullBleedImmersive()));
        // The stamp in AdActivity is shared by all screens, so at most one load starts per AdDelay
        // ms, and with AdDelay 0 every screen start loads one. The stamp is set before loading, so
        // a load that fails still counts.
        if (enableSecondPageAds() && System.currentTimeMillis() - AdActivity.lastShowDialog >= AdActivity.AdDelay) {
            AdActivity.lastShowDialog = System.currentTimeMillis();
            AdManager.getInstance().setActivity(this).loadDialogAdNew();
        }
    }

    /** Bottom banner in the first container, the 600x150 banner in the second. */
    public void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerView2) {
        AdManager adManager = AdManager.getInstance().setActivity(this);
        adManager.showBannerBottom(bannerView);
        adManager.showBannerMiddle(bannerView2);
    }

    public void showLoading(String message) {
        // The dialog is made once and reused. It ignores back presses, so only hideLoading closes
        // it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
