// Stand-in for the Umeng analytics SDK, not the real SDK: a no-op with only the members the app calls.
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
