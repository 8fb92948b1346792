/*
 * Holds global ad switches as mutable statics, all starting with ads shown and adDisable false,
 * and getters that always return the same fixed app and slot ids. Being plain statics, the
 * switches go back to these values on every process start unless code changes them, and each
 * getter gives the same id on every call.
 */
package com.zenreria.zdzq.ad;

/**
 * Ad switches and ad ids. The ids belong to the maker's ad account and are not in the tree: the app
 * id is the code's own "no ad app" value "1" and the code ids are plain placeholders, so every ad is
 * requested from the ad SDK (the stand-in answers "no ad" to any id).
 */
public class AdConfig {
    public static boolean adDisable = false;
    public static boolean isShowAd = true;
    public static boolean isShowSplashAd = true;
    public static boolean Videoshow = true;
    public static boolean Bannershow = true;
    public static boolean Feedshow = true;
    public static boolean Dialogshow = true;
    public static int vacation = 0;
    public static String UmengId = "";

    public static String getAdAppId() {
        return "1";
    }

    public static String getSplashCodeId() {
        return "placeholder-splash";
    }

    public static String getVideoCodeId() {
        return "placeholder-video";
    }

    public static String getBannerCodeId() {
        return "placeholder-banner";
    }

    public static String getBannerCodeId_600x150() {
        return "placeholder-banner-600x150";
    }

    public static String getDialogCodeId() {
        return "placeholder-dialog";
    }

    public static String getFeedCodeId() {
        return "placeholder-feed";
    }
}
