/*
 * Loads a rewarded video through RewardVideoAD and starts it as soon as it loads, reporting back
 * through VideoAdCallbackForVip.doAfterClose, which takes no arguments. onADLoad sets adLoaded and
 * calls showAd. showAd plays the video only if it has loaded, has not been shown and is more than
 * one second from expiry. Closing, a load error and each failed check all end in doAfterClose.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.minterface.VideoAdCallbackForVip;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class VideoAdUtilForVip {
    VideoAdCallbackForVip callback;

    Context context;
    RewardVideoAD rewardVideoAD;
    boolean adLoaded = false;
    boolean videoCached = false;

    public VideoAdUtilForVip(VideoAdCallbackForVip callback){
        this.callback = callback;
    }

    /**
     * Playback starts from onADLoad rather than from the caller, so one call both loads and shows.
     */
    public void getVideoAd(Context c){
        context = c;
        rewardVideoAD = new RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                adLoaded = true;
                showAd();
                Log.i("xcf","------onADLoad------");
            }
            @Override
            public void onVideoCached() {
                videoCached = true;
            }

            @Override
            public void onADShow() {
                Log.i("xcf","------onADShow------");
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf","------onVideoComplete------");
            }

            @Override
            public void onADClose() {
                // Closing and errors reach the same doAfterClose call, so the callback cannot tell
                // them apart.
                callback.doAfterClose();
            }

            @Override
            public void onError(AdError adError) {
                callback.doAfterClose();
            }
        }, true);
        rewardVideoAD.loadAD();
    }

    private void showAd() {
        //广告展示检查1：广告成功加载
        if (!adLoaded || null == rewardVideoAD) {
            callback.doAfterClose();
            return;
        }
        //广告展示检查2：展示广告前判断广告是否已经展示过
        if (rewardVideoAD.hasShown()) {
            callback.doAfterClose();
            return;
        }
        long delta = 1000;//给广告过期时间留1秒的缓冲
        //广告展示检查3：展示广告前判断广告是否已经过期
        if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
            rewardVideoAD.showAD();
        } else {
            callback.doAfterClose();
        }
    }
}
