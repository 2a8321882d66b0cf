// Stand-in for the Pangle ad SDK (not served by any registry): reward video ad type (no instance is ever handed out).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        // The app overrides either form, so both are empty defaults.
        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        }

        default void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,
                                    int errorCode, String errorMsg) {
        }

        void onSkippedVideo();
    }
}
