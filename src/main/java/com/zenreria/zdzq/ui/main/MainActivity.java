/*
 * The layout variant decides the mode: if the secondary container exists, chat fills the main
 * area, and switchSecondaryPane swaps the side pane between encode and scan. Otherwise all five
 * pages are added once to one container, with every page but chat hidden, and the
 * bottom-navigation listener switches between them. Each fragment comes from a lazy, so one
 * instance per activity is reused by every transaction. Navigation titles are converted when the
 * stored script preference is set, and ads load only when the ad flags allow.
 */
package com.zenreria.zdzq.ui.main;

import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.backup.ChineseConverter;

import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenreria.zdzq.ad.AdConfig;
import com.zenreria.zdzq.ad.AdManager;

import base.BaseActivity;

import kotlin.Lazy;

/**
 * 主界面：有侧栏容器时，主区显示会话，侧栏显示编码或扫码面板；
 * 否则各页叠放在同一容器中，由底部导航切换。
 */
public final class MainActivity extends BaseActivity {

    /**
     * Each lazy builds its fragment on the first getValue and then returns that same object. The
     * encode and scan pages have separate side-pane lazies, so no fragment instance is placed in
     * two containers.
     */
    public final Lazy chatFragment = kotlin.LazyKt.lazy(ChatFragmentFactory.INSTANCE);
    public final Lazy encodeFragment = kotlin.LazyKt.lazy(EncodeFragmentFactory.INSTANCE);
    public final Lazy scanFragment = kotlin.LazyKt.lazy(ScanFragmentFactory.INSTANCE);
    public final Lazy contactFragment = kotlin.LazyKt.lazy(ContactFragmentFactory.INSTANCE);
    public final Lazy mineFragment = kotlin.LazyKt.lazy(MineFragmentFactory.INSTANCE);
    public final Lazy encodeSideFragment = kotlin.LazyKt.lazy(EncodeSideFragmentFactory.INSTANCE);
    public final Lazy scanSideFragment = kotlin.LazyKt.lazy(ScanSideFragmentFactory.INSTANCE);

    /**
     * This initializer forces the chat lazy while the activity is being built, so currentFragment
     * starts as chat in both layouts.
     */
    public Fragment currentFragment = (Fragment) chatFragment.getValue();
    public boolean hasSecondaryPane;
    /**
     * True while the side pane shows scan and false while it shows encode; switchSecondaryPane
     * reads it to skip redundant swaps.
     */
    public boolean secondaryShowsScan;

    @Override
    public final boolean enableSecondPageAds() {
        return false;
    }

    /**
     * Returns without a transaction when there is no side pane or it already shows the requested
     * panel. For example, wantEncode=true with secondaryShowsScan=false returns at the second
     * check, so only a real change commits a replace.
     */
    public final void switchSecondaryPane(boolean wantEncode) {
        if (!hasSecondaryPane) return;
        if (wantEncode && !secondaryShowsScan) return;
        if (!wantEncode && secondaryShowsScan) return;
        secondaryShowsScan = !wantEncode;
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if (wantEncode) {
            tx.replace(R.id.fragmentContainerSecondary, (Fragment) encodeSideFragment.getValue(), "encode_side");
        } else {
            tx.replace(R.id.fragmentContainerSecondary, (Fragment) scanSideFragment.getValue(), "scan_side");
        }
        tx.commit();
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // findViewById returns null when the inflated layout lacks the secondary container, and
        // that alone selects the mode.
        hasSecondaryPane = findViewById(R.id.fragmentContainerSecondary) != null;

        if (hasSecondaryPane) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.fragmentContainer, (Fragment) chatFragment.getValue(), "chat");
            tx.replace(R.id.fragmentContainerSecondary, (Fragment) encodeSideFragment.getValue(), "encode_side");
            tx.commit();
            currentFragment = (Fragment) chatFragment.getValue();
            secondaryShowsScan = false;
        } else {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            // Pages restored after a recreation go, so the container holds each page once.
            for (Fragment restored : getSupportFragmentManager().getFragments()) tx.remove(restored);
            // All five pages go into one container. Every page except chat is passed to tx.hide, and
            // chat is added last.
            tx.add(R.id.fragmentContainer, (Fragment) mineFragment.getValue(), "mine"); tx.hide((Fragment) mineFragment.getValue());
            tx.add(R.id.fragmentContainer, (Fragment) contactFragment.getValue(), "contact"); tx.hide((Fragment) contactFragment.getValue());
            tx.add(R.id.fragmentContainer, (Fragment) scanFragment.getValue(), "scan"); tx.hide((Fragment) scanFragment.getValue());
            tx.add(R.id.fragmentContainer, (Fragment) encodeFragment.getValue(), "encode"); tx.hide((Fragment) encodeFragment.getValue());
            tx.add(R.id.fragmentContainer, (Fragment) chatFragment.getValue(), "chat");
            tx.commit();
        }

        BottomNavigationView nav = findViewById(R.id.bottomNav);
        SharedPreferences sp = getSharedPreferences("hhxs_prefs", MODE_PRIVATE);
        // Titles are converted only when the stored flag is true. Each menu item is null-checked,
        // so a menu without one of these ids skips it.
        if (sp.getBoolean("zh_hant", false)) {
            android.view.MenuItem mi;
            if ((mi = nav.getMenu().findItem(R.id.nav_chat)) != null) mi.setTitle(ChineseConverter.translate(this, "会话"));
            if ((mi = nav.getMenu().findItem(R.id.nav_encode)) != null) mi.setTitle(ChineseConverter.translate(this, "编码"));
            if ((mi = nav.getMenu().findItem(R.id.nav_scan)) != null) mi.setTitle(ChineseConverter.translate(this, "扫码"));
            if ((mi = nav.getMenu().findItem(R.id.nav_contact)) != null) mi.setTitle(ChineseConverter.translate(this, "好友"));
            if ((mi = nav.getMenu().findItem(R.id.nav_mine)) != null) mi.setTitle(ChineseConverter.translate(this, "我的"));
        }

        nav.setOnItemSelectedListener(new com.zenreria.zdzq.ui.ActivityCallbacks(4, this));

        // The full-screen video loads only when AdConfig.vacation is 2. The two-banner ad needs
        // both containers to be present in the layout.
        if (!AdConfig.adDisable && AdConfig.isShowAd) {
            if (AdConfig.vacation == 2) {
                AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
            }
            ViewGroup bannerContainer = findViewById(R.id.bannerView);
            ViewGroup bannerContainer2 = findViewById(R.id.bannerView2);
            if (bannerContainer != null && bannerContainer2 != null) {
                showSecondPageAd_TwoBanner(bannerContainer, bannerContainer2);
            }
        }
    }
}
