/*
 * Requests a full-screen video ad from the ad SDK, choosing one of two slot ids at random and
 * retrying once with the other id on error. Loading starts only when both the load counter and the
 * click counter allow it. A cached ad is counted as a load and shown at once on the given
 * activity, and its click callback feeds the click counter, which may end the app. The context
 * passed in must be an Activity, since each path casts it.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Random;

/**
 * Description: 全屏视频
 */
public class DYInteractionAd {

    /**
     * The latest shown ad; cleared only by destroyAd.
     */
    private TTFullScreenVideoAd mTTAd;

    /**
     * Load failures seen by this instance; never reset, so at most one retry happens over its
     * life.
     */
    private int count = 0;

    public void loadAd(final Context context){
        // && short-circuits: if the load counter blocks, the click counter is not asked and its
        // time check does not start.
        if (AdCountControl.get().isLoadAd((Activity) context) && AdClickControl.get().isLoadAd((Activity) context)) {
            String codeid = "YOUR_AD_CODE_ID_1";//广告1
            // nextInt(2) yields 0 or 1 evenly, so each id is chosen about half the time.
            int index = new Random().nextInt(2);
            if (index==0){
                codeid = "YOUR_AD_CODE_ID_2";//广告2
            }
            loadAd(context,codeid);
        }
    }
    /**
     * Returns the id that was not passed in; any unrecognised id maps to the first one.
     */
    private String getOtherId(String codeid){
        String otherCodeid = "YOUR_AD_CODE_ID_2";
        if ("YOUR_AD_CODE_ID_1".equals(codeid)){
            otherCodeid = "YOUR_AD_CODE_ID_2";
        }else {
            otherCodeid = "YOUR_AD_CODE_ID_1";
        }
        return otherCodeid;
    }

    private void loadAd(final Context context,final String codeid) {

        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        // Preload request with a 500 by 500 accepted express size; orientation 2 is passed through
        // as is.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(2)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf","--------onError--------code:"+code+",message:"+message);
                //失败时换另一条广告重试一次
                count ++;
                // The first error makes count 1 and retries with the other id; a second error
                // makes it 2 and stops.
                if (count<2){
                    loadAd(context,getOtherId(codeid));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i("xcf","--------onFullScreenVideoAdLoad--------");
            }

            //视频资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
                Log.i("xcf","--------onFullScreenVideoCached--------");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.i("xcf","--------onFullScreenVideoCached--------ttFullScreenVideoAd:"+ad);
                //获取时间
                AdCountControl.get().getNetTime((Activity) context);
                // The load is counted before the ad is shown, so this ad is included in the next
                // isLoadAd check.
                bindAdListener(context,ad);

            }
        });
    }

    /**
     * Shows the ad on the activity right away, then registers the interaction callbacks on it.
     */
    private void bindAdListener(final Context context,TTFullScreenVideoAd ad) {
        mTTAd = ad;
        //step7:展示广告
        ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        //step8:设置展示广告的监听
        //设置广告互动监听回调
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("xcf","--------onAdShow--------");
            }

            //广告点击后调用
            @Override
            public void onAdVideoBarClick() {
                Log.i("xcf","--------onAdVideoBarClick--------");

                //获取时间和计算
                AdClickControl.get().getNetTime((Activity) context);
                // getNetTime raised the click count synchronously, so autoClose already sees this
                // click.
                AdClickControl.get().autoClose((Activity) context);
            }

            //广告关闭后调用
            @Override
            public void onAdClose() {
                Log.i("xcf","--------onAdClose--------");
            }

            //视频播放完成后的回调
            @Override
            public void onVideoComplete() {
                Log.i("xcf","--------onVideoComplete--------");
            }

            //视频跳过按钮点击后回调
            @Override
            public void onSkippedVideo() {
                Log.i("xcf","--------onSkippedVideo--------");
            }
        });
    }

    /**
     * Only clears the reference held in this object.
     */
    public void destroyAd(){
        if (mTTAd!=null){
            //释放广告对象
            mTTAd = null;
        }
    }
}
