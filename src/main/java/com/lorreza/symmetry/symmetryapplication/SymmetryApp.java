/*
 * Application subclass that, at process start, caches the app context, the screen metrics and the
 * version name in static fields for other code to read, then sets up analytics and the ad SDK.
 * Analytics is always pre-initialised. The full analytics init and the ad SDK init in initRes run
 * in onCreate only when the stored agreement flag is true; otherwise they wait until some code
 * calls initRes. The static fields keep their defaults until onCreate has run.
 */
package com.lorreza.symmetry.symmetryapplication;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class SymmetryApp extends Application {
    /**
     * Application context kept statically; the ad counter classes build their file paths from it,
     * so they need onCreate to have run first.
     */
    public static Context mContext = null;

    public static final String ROTATE_TOAST = "rotate_toast";
    public static final String CUSTOM_CHANGE_COLOR = "custom_change_color";
    public static final String FIRST_USE = "first_use";
    public static final String GIF_DOWNTIME = "gif_file_downtime";
    public static final String FIRST_USE_PHOTO = "first_use_photo";

    public static int currPage = 0;
    public static String currVersion = "";//当前版本号名称

    /**
     * Pixel size of the default display; zero until onCreate fills it.
     */
    private static int mSWidth = 0;
    private static int mSHeight = 0;
    /**
     * Holds densityDpi, a dots-per-inch value such as 480, not a scale factor; the 1 is only the
     * value before onCreate.
     */
    private static int mDensity = 1;


    public static int getmSWidth() {
        return mSWidth;
    }

    public static int getmSHeight() {
        return mSHeight;
    }

    public static int getmDensity() {
        return mDensity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        getScreenWidthHeight();
        currVersion = getAppVersionName(this);
        // Must be assigned before the agreement flag is read just below, which goes through it.
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        //获取是否同意了协议
        boolean isSecret = mSettings.getBoolean(AGREE_PROTOCO_KEY, false);
        //预初始化SDK
        UMConfigure.preInit(this, null, null);
        //如果已经同意过协议了，直接调用初始化
        if (isSecret) {//同意协议调用初始化
            // Skipped when the flag is false or absent, so only the analytics pre-init has run.
            initRes(this);
        }

    }

    /**
     * Preference key for the agreement flag read in onCreate; a missing entry counts as not
     * agreed.
     */
    public static final String AGREE_PROTOCO_KEY = "agree_protoco_key";
    public static SharedPreferences mSettings;
    public static final String AGREE_SECRET = "agree_secret";

    /**
     * Runs the full analytics init with automatic page tracking, then the ad SDK init; public and
     * static so it can run after onCreate with any context.
     */
    public static void initRes(Context context) {
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        //页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        initDYAD(context);
    }

    private static void initDYAD(Context context) {
        // Starts the ad SDK asynchronously; both callbacks only log, so a failed init is not
        // retried here.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("全力万花筒")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .directDownloadNetworkType() //允许直接下载的网络状态集合
                        .supportMultiProcess(true)//是否支持多进程，true支持
                        .asyncInit(true)//异步初始化adsdk
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("xcf", "-------success----" + TTAdSdk.isInitSuccess());
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("xcf", "-------fail----i:" + i + "s:" + s);
                    }
                });

    }

    /**
     * 获取程序的版本号名称
     */
    public static String getAppVersionName(Context context) {
        // Returns the package's version name, or an empty string when it is null or empty or the
        // package lookup throws.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }

        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取屏幕宽高
     *
     */
    private void getScreenWidthHeight() {
        // Reads the default display's metrics through the window service and copies width, height
        // and dpi into the static fields.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        d.getMetrics(dm);
        mSWidth = dm.widthPixels;
        mSHeight = dm.heightPixels;
        mDensity = dm.densityDpi;
    }
}
