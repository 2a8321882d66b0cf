/*
 * Requests a splash-screen ad through the KsAdSDK load manager, fills a caller-supplied container
 * with it, and moves on to HomeActivity when loading fails or the ad errors, is skipped or ends.
 * requestSplashScreenAd chooses one of two posting ids from AdChangeFileUtil.getADChange(0) and
 * loads asynchronously. On success it cancels the caller's handler message 0 and hides the skip
 * text before addView attaches the ad. Each exit goes through startCheckActivity.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.ui.HomeActivity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KSSplashAd {
    /**
     * 展示SplashScreenAd，需要在自己的Activity中调用此方法
     */
    public static void requestSplashScreenAd(final Activity activity , final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler) {
        int type = AdChangeFileUtil.getADChange(0);
        long postId = 7067000024L;
        if(type==1){
            postId = 7067000024L;
        }else if(type==2){
            postId = 7067000025L;
        }else{
            // Change values other than 1 and 2 choose by clock parity: an odd millisecond count
            // selects the second id and an even one selects the first.
            if(System.currentTimeMillis()%2==1){
                postId = 7067000025L;
            }else{
                postId = 7067000024L;
            }
        }

        final KsScene scene = new KsScene.Builder(postId).needShowMiniWindow(false).build();
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        manager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load failure goes straight to HomeActivity instead of leaving the splash
                // screen waiting.
                startCheckActivity(activity);
            }

            @Override
            public void onRequestResult(int i) {
                showTips("开屏广告广告填充" + i);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                // Removing messages with what = 0 cancels any such message the caller posted, so
                // it cannot fire while the ad is displayed.
                mHandler.removeMessages(0);
                skipContainer.setVisibility(View.INVISIBLE);
                addView(adContainer,activity,ksSplashScreenAd);
            }
        });
    }

    private static void addView(ViewGroup adContainer,final Activity activity, KsSplashScreenAd ksSplashScreenAd) {
        final View splashView = ksSplashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                showTips("开屏广告点击");
            }

            @Override
            public void onAdShowError(int i, String s) {
                showTips("开屏广告显示错误 " + i + " extra " + s);
                startCheckActivity(activity);
            }

            @Override
            public void onAdShowEnd() {
                showTips("开屏广告显示结束");
                // At normal end the code leaves only when YLHSplashAd.isTopActivity reports this
                // activity on top of the task. Otherwise the activity stays as it is.
                if(YLHSplashAd.isTopActivity(activity)){
                    startCheckActivity(activity);
                }
            }

            @Override
            public void onAdShowStart() {
                showTips("开屏广告显示开始");
            }

            @Override
            public void onSkippedAd() {
                showTips("用户跳过开屏广告");
                startCheckActivity(activity);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });

        /**
         * 将获取的开屏View添加到需要展示的位置
         */
        adContainer.removeAllViews();
        // MATCH_PARENT in both directions makes the ad fill the container, which was emptied just
        // before.
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer.addView(splashView);
    }

    private static void showTips(String tips) {
        Log.i("xcf","-------KSSplashAd-------"+tips);
    }
    private static void startCheckActivity(Activity activity) {
        // Starts HomeActivity with a fade transition and finishes this activity, so back
        // navigation does not return to the splash screen.
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }
}
