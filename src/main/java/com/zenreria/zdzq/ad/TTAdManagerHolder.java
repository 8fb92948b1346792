/*
 * Static wrapper around ad SDK startup and configuration. init runs TTAdSdk.init at most once,
 * with a config built from AdConfig and the stored personalized-ads preference, then starts the
 * SDK; sInit and sStart guard those two steps. The personalized-ads choice is kept in the ADNotice
 * preferences. It is sent to the SDK at startup and again whenever updateNotice changes it. get
 * exposes the SDK's ad manager, which AdManager uses to create its loader.
 */
package com.zenreria.zdzq.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenreria.zdzq.App;
import com.crubbiffo.odrfcqzle.nwvmnjfv.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    /**
     * Set as soon as start is requested and reset only when start fails, so a later init call can
     * retry after a failure.
     */
    private static boolean sStart;
    /**
     * Set once TTAdSdk.init has run, so later init calls skip straight to starting.
     */
    private static boolean sInit;

    /**获取通知状态，可挑选*/
    public static boolean getNoticeState(){
        SharedPreferences prefs = App.get().getSharedPreferences("ADNotice", Context.MODE_PRIVATE);
        return prefs.getBoolean("isOpen", true);//默认打开广告通知
    }

    /**更新通知状态，可挑选*/
    public static void updateNotice(boolean noticeState){
        App.get().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen", noticeState).apply();
        // The new value is pushed to the running SDK at once, using the same JSON that getData
        // builds for startup.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(noticeState)).build());
    }

    public static void init(TTAdSdk.Callback initCallback) {
        doInit(initCallback);
    }

    private static void doInit(TTAdSdk.Callback initCallback) {
        if (!sInit) {
            TTAdSdk.init(App.get(),buildConfig());
            sInit = true;
        }

        // Start is attempted on every init call, even when init itself was skipped.
        doStart(initCallback);
    }

    private static void doStart(final TTAdSdk.Callback initCallback) {
        if (!sStart) {
            sStart = true;
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Log.i(TAG, "success: " + TTAdSdk.isSdkReady());
                    if (initCallback != null) {
                        initCallback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    sStart = false;
                    Log.i(TAG, "fail: code = " + code + " msg = " + msg);
                    if (initCallback != null) {
                        initCallback.fail(code,msg);
                    }
                }
            });
        } else if (initCallback != null) {
            // A repeat call answers right away without waiting for a start in progress: success if
            // the SDK is ready, otherwise fail with -1 "sdk starting".
            if (TTAdSdk.isSdkReady()) {
                initCallback.success();
            } else {
                initCallback.fail(-1, "sdk starting");
            }
        }
    }

    private static TTAdConfig buildConfig() {
        String appName = "火红信使";
        try {
            // If the resource lookup throws, the hard-coded name above is kept.
            appName = App.get().getString(R.string.app_name);
        } catch (Exception ignored) {}

        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())//穿山甲appid
                .appName(appName)
                .directDownloadNetworkType()//可以选择直接下载的网络
                .data(getData(getNoticeState()))
                .allowShowNotify(true)
                .debug(false)//测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .supportMultiProcess(false)
                .useMediation(true)//开启聚合
                .build();
    }

    /**
     * Builds a one-element JSON array, [{"name":"personal_ads_type","value":"1"}] for true and "0"
     * in place of "1" for false.
     */
    private static String getData(boolean noticeState) {
        try {
            JSONArray array = new JSONArray();
            JSONObject personalAds = new JSONObject();
            personalAds.put("name", "personal_ads_type");
            personalAds.put("value", noticeState ? "1" : "0");
            array.put(personalAds);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**获取广告管理器*/
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
