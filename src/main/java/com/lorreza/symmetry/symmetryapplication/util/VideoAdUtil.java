/*
 * Runs a reward video ad through the com.qq.e SDK before opening DrawActivity in a given symmetry
 * mode. getVideoAd stores the context and creates and loads the ad. The load callback marks it
 * loaded and calls showAd. showAd shows the ad only if it is loaded, not yet shown and more than a
 * second from expiry; otherwise it opens drawing at once. Closing the ad or any ad error also
 * opens drawing, so every path that ends the flow goes through startDraw.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.ui.DrawActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class VideoAdUtil {
    RewardVideoAD rewardVideoAD;
    boolean adLoaded = false;
    boolean videoCached = false;
    Context context;
    public void getVideoAd(Context c, final int tmode){
        // The context is kept in a field because startDraw runs later from SDK callbacks. Calling
        // getVideoAd again on the same instance replaces both the context and the ad.
        context = c;
        this.rewardVideoAD = new RewardVideoAD(context, "YOUR_APP_ID", "YOUR_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The flag must be set before showAd, which sends the user straight to drawing if
                // it is still false.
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
            public void onReward() {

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
                startDraw(tmode);
            }

            @Override
            public void onError(AdError adError) {
                startDraw(tmode);
            }
        }, true);
        rewardVideoAD.loadAD();
    }
    private void startDraw(int tmode){
        SymmetryUtil.symmetryMode =tmode;
        Intent intnt = new Intent(context,DrawActivity.class);
        context.startActivity(intnt);
    }

    private void showAd(int tmode){
        if (!this.adLoaded||rewardVideoAD==null) {
            startDraw(tmode);
            return;
        }
        if (this.rewardVideoAD.hasShown()) {
            startDraw(tmode);
            return;
        }

        // Only show the ad if it is not about to expire
        long delta = 1000;
        // Both sides are on the elapsedRealtime clock. For example, with an expiry of 50000, a
        // time of 48500 is below 49000 and the ad shows, while 49200 opens drawing instead.
        if (SystemClock.elapsedRealtime() < (this.rewardVideoAD.getExpireTimestamp() - delta)) {
            this.rewardVideoAD.showAD();
        } else {
            startDraw(tmode);
        }
    }
}
