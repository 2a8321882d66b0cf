/*
 * Fetches and shows a splash ad in a caller-supplied container, writes the remaining seconds into
 * the skip text, and moves on to HomeActivity when the ad is dismissed or none is available. Once
 * an ad appears or fails, the listener cancels the caller's handler message 0. startCheckActivity
 * leaves only when haveWritePermission holds. isTopActivity is also used by KSSplashAd to decide
 * whether a finished ad should still navigate.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.ui.HomeActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class YLHSplashAd {

    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";

    public static void fetchSplashAD(final Activity activity, ViewGroup container, final TextView skipContainer, final Handler mHandler) {
        SplashAD splashAD = new SplashAD(activity, skipContainer, SplashPosID, new SplashADListener() {
            @Override
            public void onADDismissed() {//结束后跳到主页
                // On dismissal, navigation happens only when this activity is at the top of the
                // task.
                if(isTopActivity(activity)){
                    startCheckActivity(activity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("xcf", "----------onNoAD---------adError:" + adError.getErrorMsg());
                mHandler.removeMessages(0);
                startCheckActivity(activity);
            }

            @Override
            public void onADPresent() {
                Log.i("xcf", "----------onNoAD---------");
                mHandler.removeMessages(0);
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long ms) {
                // Rounds the remaining milliseconds to whole seconds before formatting with
                // R.string.second; for example, 2600 ms gives 3.
                skipContainer.setText(activity.getString(R.string.second, Math.round(ms / 1000f)));
            }

            @Override
            public void onADExposure() {
                Log.i("xcf", "----------onADExposure---------");
            }

            @Override
            public void onADLoaded(long l) {
                Log.i("xcf", "----------onADLoaded---------");
            }
        }, 0);
        splashAD.fetchAndShowIn(container);
    }

    /**
     * 切换Activity
     */
    private static void startCheckActivity(Activity activity) {
        // Without write permission on API 23 and later, the activity neither starts HomeActivity
        // nor finishes.
        if (haveWritePermission(activity)) {
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            activity.finish();
        }
    }

    /**
     * SD存储权限检查
     */
    private static boolean haveWritePermission(Activity activity) {
        // Below API 23, permissions are granted at install time, so no runtime check is made.
        return  Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTopActivity(Context context) {
        //获取ActivityManager
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo rti = taskInfoList.get(0);
        //取得栈顶Activity，与当前Activity比较
        ComponentName cn = rti.topActivity;
        // contains is used rather than equals, so a top activity whose class name includes this
        // activity's class name also counts as this one.
        if (cn.getClassName().contains(context.getClass().getName())) {
            return true;
        }

        return false;
    }
}
