// Stand-in for the ad SDK: the "not interested" choice an express ad's close control offers.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onCancel();

        void onSelected(int position, String reason);

        void onRefuse();
    }
}
