/*
 * Singleton that requests ads from the ad SDK and shows them: a full-screen dialog ad, a feed ad
 * placed in a caller's container, full-screen video ads, and bottom or middle banners. Each public
 * entry point first checks static AdConfig switches. Callers must call setActivity beforehand,
 * because showing, sizing and dislike dialogs all use the stored Activity. Full-screen flows
 * report their end through EventBus events (ADCloseEvent, ADDialogCloseEvent) rather than return
 * values. A video loaded with showState false is cached in fullScreenVideoAd and consumed by the
 * next show call, which then preloads another one.
 */
package com.zenreria.zdzq.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.greenrobot.eventbus.EventBus;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.crubbiffo.odrfcqzle.nwvmnjfv.R;
import com.zenreria.zdzq.App;

import java.util.List;

public class AdManager {
    private final String TAG="广告TAG";

    /**
     * Sole instance, created lazily by getInstance and cleared by destory so that the next
     * getInstance builds a fresh one.
     */
    private static AdManager adManager;
    /**
     * Host Activity set by setActivity. Ads are shown over it, banner and feed sizes are measured
     * from it, and the bind helpers do nothing while it is null.
     */
    private Activity activity;
    
    private TTAdNative mTTAdNative;

    /**
     * Preloaded full-screen video waiting to be shown. It is set only when loadFullVideoAd(false)
     * succeeds and is reset to null when that ad closes.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * The loader is created from the application context, so it does not depend on which Activity
     * is set later.
     */
    private AdManager() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(App.get());
    }

    /**
     * Not synchronized, so it relies on being called from one thread. It re-creates the loader
     * whenever it is null, so callers always receive an instance with a loader.
     */
    public static AdManager getInstance() {
        if (adManager == null) adManager = new AdManager();
        if (adManager.mTTAdNative == null){
            adManager.mTTAdNative = TTAdManagerHolder.get().createAdNative(App.get());
        }

        return adManager;
    }

    /**
     * Drops the cached video, the loader and the singleton itself. The stored Activity goes with
     * the old instance, so setActivity must be called again after the next getInstance.
     */
    public void destory(){
        fullScreenVideoAd = null;
        mTTAdNative = null;
        adManager = null;
    }

    /**设置activity*/
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**广告结果事件回调*/
    private void adClose() {
        // Posted when a video flow ends: after the ad closes, when showing is disabled, or when a
        // load fails while a caller is waiting.
        EventBus.getDefault().post(new ADCloseEvent());
    }

    /**弹框广告关闭事件*/
    private void adDialogClose() {
        EventBus.getDefault().post(new ADDialogCloseEvent());
    }

    /**弹框显示广告，无加载重试机制*/
    public void loadDialogAdNew() {
        // Even when ads are off or no loader exists, the close event is still posted, so whoever
        // waits on ADDialogCloseEvent can continue.
        if (mTTAdNative == null || !AdConfig.isShowAd || AdConfig.adDisable || !AdConfig.Dialogshow) {
            adDialogClose();
            return;
        }

        AdSlot adSlot =new AdSlot.Builder()
                .setCodeId(AdConfig.getDialogCodeId())//广告位id getDialogCodeId()
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)//竖屏
                .build();

        // On success the ad is shown at once with no interaction listener attached, so
        // ADDialogCloseEvent is posted only from the gate above or from onError.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "插屏广告，" + code + " : " + message);//加载广告过程出错，比如无广告填充
                adDialogClose();
            }

            @Override
            public void onFullScreenVideoCached() {//不是必须回调的
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                //广告视频/图片加载完成的回调，接入方可以在这个回调后展示广告
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });

    }

    /**加载信息流广告，设置广告视图。可根据设备类型调整图片宽度*/
    public void loadExpressAd(final ViewGroup mExpressContainer) {
        // When disabled, it returns without touching the container, leaving whatever it already
        // holds.
        if (!AdConfig.isShowAd || AdConfig.adDisable || !AdConfig.Feedshow || mExpressContainer == null) {
            return;
        }
        // The container is cleared before the request, so a stale ad is not visible while the new
        // one loads. On error it is cleared again.
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFeedCodeId())
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity,340))//这个参数设置即可，不影响模板广告的size
                .setAdCount(1)//请求广告数量为1到3条
                .build();
        // Only the first returned ad is used. An empty or null result just logs and leaves the
        // container empty.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "loadExpressAd feed code==" + code + ", message = " + message);
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    Log.d(TAG, "loadExpressAd feed success but empty");
                    return;
                }
                showLoadedFeedAd(ads.get(0), mExpressContainer);
            }
        });
    }

    /**加载全屏广告，设置监听*/
    public void loadFullVideoAd(final boolean showState){
        // Only the video flag is checked here. The global isShowAd/adDisable checks are done by
        // the showVideoAd* callers before they reach this method.
        if (!AdConfig.Videoshow) {
            adClose();
            return;
        }

        AdSlot adSlot =new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())//广告位id
                .build();

        // showState true means a caller is waiting, so the video is shown as soon as it loads.
        // showState false means a silent preload into fullScreenVideoAd.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "全屏视频广告，" + code + " : " + message);
                // A failed preload posts nothing, since no caller is waiting for it.
                if(showState){
                    adClose();
                }
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                //广告视频/图片加载完成的回调
                if(!showState){
                    // Replaces any earlier cached ad with the newly loaded one.
                    fullScreenVideoAd = ttFullScreenVideoAd;
                }
                else{
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "Callback --> FullVideoAd close");
                            // The waiting caller is notified first, then the next video is
                            // preloaded so that the following show call can use the cache.
                            adClose();
                            loadFullVideoAd(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d(TAG, "Callback --> FullVideoAd skipped");
                        }
                    });

                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                }
            }
            @Override
            public void onFullScreenVideoCached() {}

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {}
        });
    }

    /**展示全屏广告*/
    private void showFullVideoAd() {
        // On a cache miss it loads and shows in one step. On a cache hit it shows the preloaded ad
        // immediately.
        if (fullScreenVideoAd == null) {
            loadFullVideoAd(true);
        } else {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "Callback --> FullVideoAd close");
                    // Cleared before preloading, so a later show call cannot reuse this spent ad,
                    // and the async preload result is what lands in the cache.
                    fullScreenVideoAd = null;
                    adClose();
                    loadFullVideoAd(false);//发起请求加载下一个缓存全屏广告
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> FullVideoAd complete");//播放完整结束后触发
                }

                @Override
                public void onSkippedVideo() {
                    Log.d(TAG, "Callback --> FullVideoAd skipped");
                }
            });

            fullScreenVideoAd.showFullScreenVideoAd(activity);//展示全屏广告
        }
    }

    /**下载底部横幅广告并展示*/
    public void showBannerBottom(final ViewGroup mExpressContainer) {
        if (!AdConfig.isShowAd || AdConfig.adDisable || !AdConfig.Bannershow) return;

        float screenWidthDp = UIUtils.getScreenWidthDp(activity);
        // The requested size is the screen width in dp by 15% of it. For example, a 360 dp wide
        // screen asks for 360 x 54 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(screenWidthDp, (float) (screenWidthDp * 0.15))//期望个性化模板广告view的size,单位dp
                .build();

        // Up to three ads are requested, but only the first non-null one is bound. Errors are only
        // logged and the container is left as is.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                bindAndShowExpressAd(ads.get(0), mExpressContainer, true);
            }
        });
    }

    /**新Banner广告。下载广告并展示*/
    public void showBannerMiddle(final ViewGroup mExpressContainer) {
        // Gated only by the global switches; there is no per-type flag check as in
        // showBannerBottom.
        if (!AdConfig.isShowAd || AdConfig.adDisable) return;

        // A fixed 600 x 150 dp accepted size is used, whatever the screen width.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId_600x150())//600x150
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600,150)//期望个性化模板广告view的size,单位dp
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "showBannerMiddle code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) return;

                bindAndShowExpressAd(ads.get(0), mExpressContainer, true);
            }
        });
    }

    /**显示广告*/
    private void bindAndShowExpressAd(final TTNativeExpressAd ad, final ViewGroup mExpressContainer, boolean showDislike) {
        // Nothing is bound without an activity, because the dislike callback registration needs
        // it.
        if (ad == null || mExpressContainer == null || activity == null) return;

        // showDislike only sets the carousel interval here, 3000 ms between slides. Both callers
        // pass true.
        if (showDislike) {
            ad.setSlideIntervalTime(3000);
        }

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {}

            @Override
            public void onAdShow(View view, int type) {}

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "express render fail: " + msg + " code=" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Attaching happens here for ads that had no view until render() was called below.
                attachExpressView(ad, mExpressContainer);
            }
        });

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike reason removes the ad from the container.
                if (mExpressContainer != null) mExpressContainer.removeAllViews();
            }

            @Override public void onCancel() {}

            @Override public void onShow() {}
        });

        // If the express view already exists it is attached right away. Otherwise render() is
        // requested, and onRenderSuccess attaches the view later through attachExpressView.
        View adView = ad.getExpressAdView();
        if (adView != null) {
            mExpressContainer.removeAllViews();
            mExpressContainer.addView(adView);
        } else {
            ad.render();//兜底：某些情况下需要手动render
        }
    }

    /**方案：每次都播放视频广告*/
    public void showVideoAdEveryTime(){
        // When ads are off, the close event is still posted, so callers never wait forever.
        if(mTTAdNative==null || !AdConfig.isShowAd || AdConfig.adDisable){
            adClose();
        }
        else{
            showFullVideoAd();
        }
    }

    /**方案：一次会话播放一次，用标志控制*/
    public void showVideoAdOnce(){
        // AdActivity.onlyOneVideo works as a one-shot flag. The first call clears it and shows a
        // video; while it stays false, later calls only post the close event.
        if(mTTAdNative==null || !AdConfig.isShowAd || AdConfig.adDisable || !AdActivity.onlyOneVideo){
            adClose();
        }
        else{
            AdActivity.onlyOneVideo=false;
            showFullVideoAd();
        }
    }

    /**方案：间隔时间播放视频，用时间戳控制*/
    public void showVideoAdInterval(){
        // No elapsed-time check happens here. The method records the watch time when the user
        // accepts and otherwise only shows the prompt. Cancelling dismisses the dialog without
        // posting ADCloseEvent.
        if(mTTAdNative==null || !AdConfig.isShowAd || AdConfig.adDisable){
            adClose();
        }
        else{
            AlertDialog d = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("观看广告可以解锁所有功能哦！")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The timestamp is stored before the ad is requested, so it is
                            // recorded even if the load then fails.
                            AdActivity.lastWatchVideo = System.currentTimeMillis();//防频繁弹框
                            showFullVideoAd();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
            d.show();
        }
    }

    /**
     * Any dislike failure is caught and logged, so a feed ad is still shown when that optional
     * setup throws.
     */
    private void showLoadedFeedAd(final TTFeedAd ad, final ViewGroup mExpressContainer) {
        if (ad == null || mExpressContainer == null || activity == null) return;

        try {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (mExpressContainer != null) mExpressContainer.removeAllViews();
                }

                @Override public void onCancel() {}

                @Override public void onShow() {}
            });
        } catch (Throwable t) {
            Log.d(TAG, "feed dislike set fail: " + t.getMessage());
        }

        MediationNativeManager mediationManager = ad.getMediationManager();
        // A missing mediation manager is treated as express. Express ads render asynchronously and
        // are attached in onRenderSuccess; self-rendered ads need a ready view from getAdView.
        final boolean isExpress = mediationManager == null || mediationManager.isExpress();

        if (isExpress) {
            ad.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG, "feed express render fail: " + code + " " + msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean reRender) {
                    // 柔性广告：必须取 ad.getAdView() 才是真正的广告视图
                    View adView = ad.getAdView();
                    if (adView == null) {
                        Log.d(TAG, "feed getAdView null after render");
                        return;
                    }
                    // The view is detached from any previous parent first, because addView throws
                    // IllegalStateException for a view that already has one.
                    ViewParent p = adView.getParent();
                    if (p instanceof ViewGroup) {
                        ((ViewGroup) p).removeView(adView);
                    }
                    mExpressContainer.removeAllViews();
                    mExpressContainer.addView(adView);
                }

                @Override
                public void onAdShow() {}

                @Override
                public void onAdClick() {}
            });

            // Returns right after starting the render, because attaching is done only in the
            // render callback.
            ad.render();
            return;
        }

        // 自渲染：adView 往往为 null，必须自己布局，否则没图也没内容
        View adView = ad.getAdView();
        // Without an SDK-provided view this path shows nothing and leaves the container unchanged.
        if (adView == null) {
            Log.d(TAG, "feed is self-render, no adView; skip (need custom layout)");
            return;
        }
        ViewParent p = adView.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(adView);
        }
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(adView);
    }

    /**
     * Used by the express render callback. A null view is logged and the container keeps its
     * current content.
     */
    private void attachExpressView(TTNativeExpressAd ad, ViewGroup container) {
        if (ad == null || container == null) return;

        View adView = ad.getExpressAdView();
        if (adView == null) {
            Log.d(TAG, "express view is null, skip addView");
            return;
        }

        container.removeAllViews();
        container.addView(adView);
    }

}
