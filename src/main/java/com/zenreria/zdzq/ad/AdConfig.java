package com.zenreria.zdzq.ad;

/**
 * Ad switches and ad ids. The ids belong to the maker's ad account and are not in the tree: the app
 * id is the code's own "no ad app" value "1" and the code ids are empty, so the splash turns ads off.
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
        return "";
    }

    public static String getVideoCodeId() {
        return "";
    }

    public static String getBannerCodeId() {
        return "";
    }

    public static String getBannerCodeId_600x150() {
        return "";
    }

    public static String getDialogCodeId() {
        return "";
    }

    public static String getFeedCodeId() {
        return "";
    }
}
