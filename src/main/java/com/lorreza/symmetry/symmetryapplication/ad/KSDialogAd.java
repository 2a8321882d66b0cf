/*
 * Loads one feed ad through the KsAdSDK load manager and puts its view into a caller-supplied
 * container, then shows a separate close view. requestAd picks one of two posting ids from
 * AdChangeFileUtil.getADChange(1), builds a single-ad scene and returns. All later work happens in
 * the asynchronous listener, which reaches the container and close view through final parameters.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KSDialogAd {
    /**
     * Nothing is shown until onFeedAdLoad runs. A null ad means no view is attached, and a null
     * close leaves the close view untouched.
     */
    public static void requestAd(final Context mContext,final ViewGroup ad,final View close) {
        Log.i("xcf","-------KSrequestAd-------");
        long postId = 7067000026L;
        int adType1 = AdChangeFileUtil.getADChange(1);
        if(adType1==-3){
            postId = 7067000026L;
        }else if(adType1==-4){
            postId = 7067000027L;
        }else{
            // Change values other than -3 and -4 choose by clock parity. For example, a
            // millisecond count ending in an odd digit picks the second id and an even one picks
            // the first.
            if(System.currentTimeMillis()%2==1){
                postId = 7067000027L;
            }else{
                postId = 7067000026L;
            }
        }
        KsScene scene = new KsScene.Builder(postId)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i("xcf","---------onError--------code:" + code+",msg:"+msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
                Log.i("xcf","---------onFeedAdLoad--------adList:" + adList);
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                Log.i("xcf","---------onFeedAdLoad--------adList:" + adList.size());
                KsFeedAd ksFeedAd = adList.get(0);
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i("xcf","---------onAdClicked--------");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("xcf","---------onAdShow--------");
                    }

                    @Override
                    public void onDislikeClicked() {
                        Log.i("xcf","---------onDislikeClicked--------");
                        // A dislike click empties the container but does not hide the close view
                        // made visible on load.
                        if(ad!=null){
                            ad.removeAllViews();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
                View videoView = ksFeedAd.getFeedView(mContext);
                // A view that already has a parent would throw if added to another ViewGroup, so
                // such a view is skipped.
                if (videoView != null && videoView.getParent() == null) {
                    if(ad!=null){
                        if(ad.getChildCount()>0){
                            ad.removeAllViews();
                        }
                        ad.addView(videoView);
                        if(close!=null){
                            close.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}
