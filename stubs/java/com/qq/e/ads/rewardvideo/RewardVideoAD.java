// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served by any registry): there is never an ad, so loadAD answers
// with onError on the main thread and showAD does nothing.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener,
                         boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(5004, "no ad (stand-in SDK)"));
            }
        });
    }

    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0L;
    }
}
