/*
 * Loads a reward video ad, shows it on the given activity, and then opens DrawActivity in the
 * chosen symmetry mode. The drawing screen opens either when loading fails or when the user closes
 * the ad. The loaded ad is kept in a static field from load until close. The context must be an
 * Activity, because showing the ad casts it.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.ui.DrawActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class DYVideoAdUtil {

    /**
     * This field is static, so each load replaces the ad held from the previous call; closing the
     * ad clears it.
     */
    private static TTRewardVideoAd mttRewardVideoAd;

    /**
     * tmode is carried through the callbacks and is applied only when startDraw runs. Passing a
     * plain non-Activity context would throw a ClassCastException once an ad loads.
     */
    public static void loadVideoAd(final Context context, final int tmode){
        TTAdNative mTTAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_CODE_ID")
                .setSupportDeepLink(true)
                .setRewardName("试玩酷炫六边万花筒") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setExpressViewAcceptedSize(500,500)
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf","-----------onError------------s:"+s);
                // A failed load skips the ad and goes straight to drawing with the same mode.
                startDraw(context, tmode);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                mttRewardVideoAd = ttRewardVideoAd;

                // The listener is set before showRewardVideoAd so that the close event, which
                // drives navigation, is delivered.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Only closing the ad opens the drawing screen. The other callbacks do
                        // nothing. The closed ad, whose listener holds the activity, is let go.
                        mttRewardVideoAd = null;
                        startDraw(context, tmode);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                if (mttRewardVideoAd!=null){
                    // The ad is shown as soon as it loads, without waiting for
                    // onRewardVideoCached.
                    mttRewardVideoAd.showRewardVideoAd((Activity)context);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Caching only logs here. Showing has already been triggered by the load callback.
                Log.i("xcf","-----------onRewardVideoCached------------mttRewardVideoAd:"+mttRewardVideoAd);

            }
        });
    }

    private static void startDraw(Context context, int tmode){
        // The mode goes into the shared static field before the activity starts, because the
        // Intent carries no extras.
        SymmetryUtil.symmetryMode =tmode;
        Intent intnt = new Intent(context,DrawActivity.class);
        context.startActivity(intnt);
    }

}
