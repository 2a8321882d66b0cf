/*
 * Loads a rewarded video through RewardVideoAD and plays it as soon as it loads, reporting back
 * through VideoAdCallback.doAfterClose with the mode passed to getVideoAd. onADLoad sets adLoaded
 * and calls showAd. showAd plays only a loaded, unshown ad that is more than one second from
 * expiry. A close, an error or a failed check each call doAfterClose(tmode).
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.minterface.VideoAdCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class VideoAdUtil {
    VideoAdCallback callback;

    Context context;
    RewardVideoAD rewardVideoAD;
    /**
     * Set only in onADLoad, just before showAd reads it.
     */
    boolean adLoaded = false;
    boolean videoCached = false;

    public VideoAdUtil(VideoAdCallback callback){
        this.callback = callback;
    }

    /**
     * tmode is not interpreted here; it is only carried through to each doAfterClose call.
     */
    public void getVideoAd(Context c,final int tmode){
        context = c;
        rewardVideoAD = new RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                adLoaded = true;
                showAd(tmode);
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
                callback.doAfterClose(tmode);
            }

            @Override
            public void onError(AdError adError) {
                callback.doAfterClose(tmode);
            }
        }, true);
        rewardVideoAD.loadAD();
    }

    private void showAd(int tmode) {
        //广告展示检查1：广告成功加载
        if (!adLoaded || null == rewardVideoAD) {
            callback.doAfterClose(tmode);
            return;
        }
        //广告展示检查2：展示广告前判断广告是否已经展示过
        if (rewardVideoAD.hasShown()) {
            callback.doAfterClose(tmode);
            return;
        }
        // Example: with an expiry timestamp of 60000, the video plays only while elapsedRealtime
        // is below 59000.
        long delta = 1000;//给广告过期时间留1秒的缓冲
        //广告展示检查3：展示广告前判断广告是否已经过期
        if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
            rewardVideoAD.showAD();
        } else {
            callback.doAfterClose(tmode);
        }
    }
}
