/*
 * Loads one native express ad sized to the width from SymmetryApp.getmSWidth with automatic
 * height, renders it and puts it into a caller-supplied container. refreshAd creates a new
 * NativeExpressAD and requests one ad. The load callback destroys the previously kept view before
 * storing and attaching the new one. destroy releases the kept view, and the other listener events
 * only log.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public  class YLHDialogAd {

    NativeExpressAD nativeExpressAD;
    /**
     * Holds the most recently attached ad view so the next load and destroy can release it.
     */
    NativeExpressADView nativeExpressADView;


    public void refreshAd(Context context, final ViewGroup ad) {
        nativeExpressAD = new NativeExpressAD(context, new ADSize(SymmetryApp.getmSWidth(),
                ADSize.AUTO_HEIGHT), "YOUR_APP_ID", "YOUR_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("xcf", "onADLoaded: " + list.size());
                // Destroying the old view before the reference is replaced leaves only the newest
                // ad view held by this instance.
                if (nativeExpressADView != null)
                    nativeExpressADView.destroy();
                nativeExpressADView = list.get(0);
                // render starts before the view is attached. Its outcome arrives in
                // onRenderSuccess or onRenderFail, which only log.
                nativeExpressADView.render();
                // Emptying the container first leaves it holding just the new ad when refreshAd
                // runs again.
                if(ad.getChildCount()>0){
                    ad.removeAllViews();
                }
                ad.addView(nativeExpressADView);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onRenderFail: ");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onRenderSuccess: ");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onADExposure: ");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onADClicked: ");
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onADClosed: ");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onADLeftApplication: ");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onADOpenOverlay: ");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("xcf", "onADCloseOverlay: ");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("xcf", "onNoAD: " + adError.getErrorCode() + "," + adError.getErrorMsg());
            }
        });

        nativeExpressAD.setVideoPlayPolicy(1);
        // Requests one ad, matching the single view read with list.get(0).
        nativeExpressAD.loadAD(1);

    }

    public void destroy() {
        if (nativeExpressADView != null)
            nativeExpressADView.destroy();
    }

}
