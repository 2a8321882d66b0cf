/*
 * Loads one template ad from the ad SDK and puts its rendered view into the given container. The
 * request uses one of two slot ids picked at random and is sized to the given width. A load error
 * hands the same context and container to the YLHDialogAd fallback. The view only reaches the
 * screen through the listener bound in bindAdListener, when render() succeeds.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Random;

public class DYDialogADUtil {
    public static void getAd(Context context, final ViewGroup adroot, final int screenWidth, final YLHDialogAd ylhDialogAd) {
        String codeId = "YOUR_DIALOG_CODE_ID_1";
        // nextInt(2) gives 0 or 1 with equal odds, so 0 selects the second id and 1 keeps the
        // first, each about half the time.
        int codeIdIndex = new Random().nextInt(2);
        if (codeIdIndex == 0) {
            codeId = "YOUR_DIALOG_CODE_ID_2";
        }

        TTAdNative ad_ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(screenWidth, 0)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 360)//这个参数设置即可，不影响模板广告的size
                .build();

        //请求广告，对请求回调的广告作渲染处理；失败时改用YLHDialogAd
        ad_ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf", "--------------onError:s:" + s + ",i:" + i);

                ylhDialogAd.refreshAd(context, adroot);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xcf", "--------------onNativeExpressAdLoad:ads:" + ads);
                // A null or empty result returns here without trying the fallback, so adroot keeps
                // its current children.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.i("xcf", "--------------onNativeExpressAdLoad:ads:" + ads.size());
                TTNativeExpressAd mTTAd = ads.get(0);
                // The listener is attached before render() so the render-success callback has a
                // target; only the first ad in the list is used.
                bindAdListener(mTTAd, adroot);
                mTTAd.render();

            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd mTTAd, final ViewGroup adroot) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps a single ad view in the container; a render failure does
                // nothing and leaves the old content.
                adroot.removeAllViews();
                adroot.addView(view);
            }
        });
    }
}
