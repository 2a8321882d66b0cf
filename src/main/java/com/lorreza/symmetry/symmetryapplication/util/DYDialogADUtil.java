/*
 * Loads one template native ad through the bytedance open ad SDK and puts it into a container
 * supplied by the caller once the ad has rendered. getAd builds a one-ad request sized to the
 * given width and starts the load. On load, it passes the first ad to bindAdListener and then
 * calls render. The render-success callback is the only place the container is changed. A load
 * error is only logged and a render failure is ignored, so in both cases the container keeps its
 * earlier content.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class DYDialogADUtil {

    public static void getAd(Context context,ViewGroup adroot,int width){
        // A new ad-native object is made on every call; nothing is cached between calls.
        TTAdNative mTTAdNative = TTAdManagerFactory.getInstance(context).createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width,0)//期望模板广告view的size,单位dp,宽度一般wrap，设置0也可
                .setImageAcceptedSize(640,360)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf","--------------onError:s:"+s+",i:"+i);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xcf","--------------onNativeExpressAdLoad:ads:"+ads);
                // A null or empty result returns early, leaving the container untouched.
                if (ads == null || ads.size() == 0){
                    return;
                }
                Log.i("xcf","--------------onNativeExpressAdLoad:ads:"+ads.size());
                // The request asks for one ad, so only the first element is used.
                TTNativeExpressAd mTTAd = ads.get(0);

                // The listener is attached before render() so that the render result has a
                // callback to reach the container.
                bindAdListener(mTTAd,adroot);
                mTTAd.render();
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd mTTAd, final ViewGroup adroot) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replace whatever the container held with the rendered ad view
                adroot.removeAllViews();
                // The rendered view is added with no layout params, so its size is left to the
                // container's defaults.
                adroot.addView(view);
            }
        });
    }
}
