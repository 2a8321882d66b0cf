/*
 * Loads a rewarded video ad from the ad SDK and plays it as soon as it arrives, reporting to
 * VideoAdCallback with the caller's tmode. The slot id follows the parity of the clock. A load
 * error or a playback error passes the same context, tmode and callback to VideoAdUtil as a
 * fallback. Otherwise, closing the ad calls doAfterClose(tmode). The loaded ad lives in a static
 * field between load and close.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.minterface.VideoAdCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class DYVideoAdUtil {

    /**
     * Shared by every call: a newer load replaces it, and onAdClose sets it back to null.
     */
    private static TTRewardVideoAd mttRewardVideoAd;

    public static void loadVideoAd(final Context context, final int tmode, final VideoAdCallback videoAdCallback) {
        String codeid = "YOUR_REWARD_CODE_ID_1";
        // Only the parity of the millisecond clock matters: an even time such as 1000 picks the
        // second id, and an odd one such as 1001 keeps the first.
        long codeidindex = System.currentTimeMillis();
        if (codeidindex % 2 == 0) {
            codeid = "YOUR_REWARD_CODE_ID_2";
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setRewardName("试玩万花筒模式") //奖励的名称
                .setRewardAmount(1)   //奖励的数量
                .setExpressViewAcceptedSize(500, 500)//期望个性化模板广告view的size,单位dp
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1)//期望视频的播放方向
                .build();
        //请求激励视频广告；失败时改用VideoAdUtil
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf", "-----------onError------------s:" + s);
                // The callback is not told of the load error here; a new VideoAdUtil gets the same
                // callback and tmode instead.
                new VideoAdUtil(videoAdCallback).getVideoAd(context, tmode);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd TTRewardVideoAd) {
                mttRewardVideoAd = TTRewardVideoAd;

                mttRewardVideoAd
                        .setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                            }

                            @Override
                            public void onAdVideoBarClick() {
                            }

                            @Override
                            public void onAdClose() {

                                // This runs on every close, whether the video was skipped or
                                // finished, because onRewardVerify does nothing here. The closed
                                // ad, whose listener holds the activity, is let go.
                                mttRewardVideoAd = null;
                                videoAdCallback.doAfterClose(tmode);
                            }

                            @Override
                            public void onVideoError() {
                                // A playback error also falls back to VideoAdUtil; this callback
                                // itself does not call doAfterClose.
                                new VideoAdUtil(videoAdCallback).getVideoAd(context, tmode);
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                //获取到广告后直接展示
                if (mttRewardVideoAd != null) {
                    // context must be an Activity; any other Context makes this cast throw
                    // ClassCastException.
                    mttRewardVideoAd.showRewardVideoAd((Activity) context);
                }
            }
        });
    }
}
