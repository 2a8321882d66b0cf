/*
 * Chooses and starts a splash ad, then saves the next ad-source index in the default shared
 * preferences under "adtype".
 */
package com.lorreza.symmetry.symmetryapplication.adauto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.ad.DYSplashAd;
import com.lorreza.symmetry.symmetryapplication.ad.YLHSplashAd;

public class SplashControll {
    private static final boolean AUTO_MODE = false;// 自动模式
    /**
     * Number of ad sources the saved index cycles through.
     */
    private static final int AD_MODE_TOTAL = 2;

    /**
     * 展示开屏广告，并保存下一次的广告源序号
     *
     * @param context
     * @param adContainer
     * @param skipContainer
     * @param mHandler
     */
    public static void showSplashAd(Context context, ViewGroup adContainer, TextView skipContainer, Handler mHandler) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        mSettings.getInt("adtype", 0);
        // the stored value is read but the first ad source is always used
        int adType = 0;
        switch (adType) {
            case 0:
                DYSplashAd.loadSplashAd(context, adContainer, skipContainer, mHandler);
                break;
            case 1:
                // Casts the context, so this branch needs an Activity context.
                YLHSplashAd.fetchSplashAD((Activity) context, adContainer, skipContainer, mHandler);
                break;
            default:
                break;
        }

        // Advances the index and wraps it to zero at AD_MODE_TOTAL; with adType at 0, the value
        // written is 1.
        adType++;
        if (adType >= AD_MODE_TOTAL) {
            adType = 0;
        }
        // commit writes synchronously before returning.
        mSettings.edit().putInt("adtype", adType).commit();
    }
}
