/*
 * Loads a splash ad through TTAdSdk and, when one arrives, puts it in place of the caller's
 * countdown: handler message 0 is removed, the skip text is hidden and the ad view fills the
 * container. A failed load retries once on the other slot. The tally lives in the static count,
 * which is shared across all calls. When a shown ad is skipped or its time ends, the context
 * (which must be an Activity) opens HomeActivity and finishes. A timeout or a second failure does
 * nothing here, so the caller's countdown stays in charge.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ui.HomeActivity;

/**
 * Splash ad through TTAdSdk, shown in the caller's container. Without an ad the caller's countdown
 * goes on; a shown ad that is skipped or runs out leads to HomeActivity.
 */
public class DYSplashAd {
    private static final String CODE_ID_1 = "YOUR_SPLASH_CODE_ID_1";
    private static final String CODE_ID_2 = "YOUR_SPLASH_CODE_ID_2";
    /**
     * Load timeout in milliseconds, passed to the SDK's loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;

    /**
     * Failed loads since the caller reset it. Only the first failure tries the other slot.
     */
    public static int count = 0;

    /**
     * The public entry point always starts with the first slot.
     */
    public static void loadSplashAd(Context context, ViewGroup adRoot, TextView skip, Handler handler) {
        loadSplashAd(context, adRoot, skip, handler, CODE_ID_1);
    }

    private static void loadSplashAd(final Context context, final ViewGroup adRoot, final TextView skip,
                                     final Handler handler, final String codeId) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The requested image size is the screen size that SymmetryApp records.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(SymmetryApp.getmSWidth(), SymmetryApp.getmSHeight())
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf", "--------DYSplashAd onError--------code:" + code + ",message:" + message);
                // With count < 2, only the first failure retries. That error makes count 1 and
                // loads the other slot; if that load fails too, count becomes 2 and loading stops.
                // Later calls get no retry until count is set back.
                count++;
                if (count < 2) {
                    loadSplashAd(context, adRoot, skip, handler, CODE_ID_1.equals(codeId) ? CODE_ID_2 : CODE_ID_1);
                }
            }

            @Override
            public void onTimeout() {
                Log.i("xcf", "--------DYSplashAd onTimeout--------");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The ad takes over from the countdown.
                handler.removeMessages(0);
                // INVISIBLE rather than GONE keeps the skip text's space in the layout.
                skip.setVisibility(View.INVISIBLE);
                // The container is emptied so that only the ad's view shows.
                adRoot.removeAllViews();
                adRoot.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        // The cast works only when the context passed in is an Activity.
                        startCheckActivity((Activity) context);
                    }

                    @Override
                    public void onAdTimeOver() {
                        startCheckActivity((Activity) context);
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    /**
     * Fades into HomeActivity and finishes the splash screen, so pressing back does not return to
     * it.
     */
    private static void startCheckActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }
}
