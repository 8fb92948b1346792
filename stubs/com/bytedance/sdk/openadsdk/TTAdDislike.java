// Stand-in for the Pangle (CSJ) ad SDK, not the real SDK: only the members the app calls. It serves no ads.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
