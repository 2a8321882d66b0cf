// Stand-in for the Kuaishou ad SDK (not served by any registry): there is never an ad, so every load
// answers with onError on the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {

    private static final int NO_AD_CODE = 40003;
    private static final String NO_AD_MESSAGE = "no ad (stand-in SDK)";

    KsLoadManager() {
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_AD_CODE, NO_AD_MESSAGE);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
