/*
 * Shows a list of other apps built from a JSON file that is downloaded from FILE_URL and kept in
 * app storage, with the download time saved in shared preferences. On create, the saved file is
 * reused if it is younger than DAYS. Otherwise it is downloaded again while a progress dialog is
 * shown. getAppRecommend parses the file into beanList, which MyAdapter renders. Each row's button
 * either launches the app if it is installed or opens a download URL chosen by the build channel.
 * The static justDownLoadJson refreshes the same file name without any UI, under the path
 * BitmapCache returns.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.http.HttpUtil;
import com.lorreza.symmetry.symmetryapplication.util.BitmapCache;
import com.lorreza.symmetry.symmetryapplication.util.DownloadUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.UiUtil;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppRecommend extends BaseActivity{
    private ListView app_recommend;
    private MyAdapter myAdapter;
    private static final String FILE_URL = "https://apps.example/apprecommend.json";
    /**
     * Name of the cached JSON file, which initData places under rootPath.
     */
    private static final String fileName = ".app_file";
    private File recommendFile;
    private String rootPath;
    private String appPackage;
    private String channelName;
    private SharedPreferences mSettings;

    /**
     * Filled only by getAppRecommend and read by position in MyAdapter; the shown code appends to
     * it and never clears it.
     */
    private ArrayList<AppRecommendBean> beanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recommend_layout);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Used by getAppRecommend to leave this app out of the list; getAppPackage returns an
        // empty string on failure, and getAppRecommend drops every entry whenever
        // PGUtil.isStringNull reports it.
        appPackage = getAppPackage(this);
        channelName = UiUtil.getChannelName(this);
        // initView must run first, because the cached path in initData calls
        // myAdapter.notifyDataSetChanged.
        initView();
        initData();

    }

    private void initData() {
        rootPath = getSdPath(this);
        recommendFile = new File(rootPath, fileName);
        // A missing timestamp defaults to 0, which makes the age huge and forces a download. For
        // example, a file saved 5 hours ago has an age of 18,000,000 ms, which is below 43,200,000
        // ms, so it is reused.
        long preDownTime = mSettings.getLong(RECOMMEND_DOWN_TIME, 0);
        if (recommendFile.exists() && System.currentTimeMillis() - preDownTime < DAYS) {
            getAppRecommend(recommendFile);
            myAdapter.notifyDataSetChanged();
        } else {
            downloadJson();
        }
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText(R.string.app_recomend);
        app_recommend = (ListView) findViewById(R.id.app_recommend);
        myAdapter = new MyAdapter();
        app_recommend.setAdapter(myAdapter);
    }

    /**
     * Message PGUtil.PROGRESS_TIMEOUT closes the progress dialog. This handler is passed to
     * PGUtil.showProgressDialog in downloadJson.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PGUtil.PROGRESS_TIMEOUT:
                    PGUtil.dismissProgressDialog();
             break;
            }
        };
    };

    // Lifetime of the cached recommend list: 12 hours
    public static final long DAYS = 1000*60*60*12;

    /**
     * Preference key for the last successful download time; both download paths write it and both
     * freshness checks read it.
     */
    public static final String RECOMMEND_DOWN_TIME = "recommend_downtime";

    /**
     * Static prefetch with no UI. It downloads only when the file is missing or stale, and records
     * the time only on success, so a failed attempt is retried on the next call.
     */
    public static void justDownLoadJson() {
        // Relies on SymmetryApp.mContext and SymmetryApp.mSettings, so those must be set before
        // this is called.
        File recommendFile = new File(BitmapCache.getInstance().getSdPath(SymmetryApp.mContext), fileName);
        long preDownTime = SymmetryApp.mSettings.getLong(RECOMMEND_DOWN_TIME, 0);
        if(!recommendFile.exists() || System.currentTimeMillis() - preDownTime >= DAYS){
            new DownloadUtil().download(FILE_URL, BitmapCache.getInstance().getSdPath(SymmetryApp.mContext),
                    fileName, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            Log.i("xcf","------onjustDownloadSuccess-----");
                            SymmetryApp.mSettings.edit().putLong(RECOMMEND_DOWN_TIME, System.currentTimeMillis()).commit();
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed(Exception e) {
                            Log.i("xcf","------onjustDownloadFailed-----");
                        }
                    });
        }
    }

    public void downloadJson() {
        // The dialog is closed by the success or failure callback below, or when handler receives
        // PGUtil.PROGRESS_TIMEOUT.
        PGUtil.showProgressDialog(this, handler, R.string.loading);

        new DownloadUtil().download(FILE_URL, rootPath, fileName,
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        Log.i("xcf","------onDownloadSuccess-----");
                        // The timestamp is stored before parsing, so a downloaded file that fails
                        // to parse still counts as fresh for the next 12 hours.
                        mSettings.edit().putLong(RECOMMEND_DOWN_TIME, System.currentTimeMillis()).commit();
                        // UI updates are posted to the activity's main thread, whichever thread
                        // delivers this callback; a post to the list view while it is being
                        // attached can be lost.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAppRecommend(file);
                                // The progress dialog is dismissed only inside this check.
                                if(myAdapter != null){
                                    PGUtil.dismissProgressDialog();
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.i("xcf","------onDownloadFailed-----");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PGUtil.dismissProgressDialog();
                            }
                        });
                    }
                });
    }

    /**
     * Streams the top-level object, reads its "app" array, and appends each entry that passes the
     * filter to beanList. Parse and I/O errors are logged, and entries added before the error stay
     * in the list.
     */
    public void getAppRecommend(File file) {
        FileInputStream is = null;
        JsonReader reader = null;
        try {
             is = new FileInputStream(file);
             reader = new JsonReader(new BufferedReader(
                    new InputStreamReader(is, "utf-8")));
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("app".equals(key)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AppRecommendBean bean = readVersionInfo(reader);
                        // An entry is kept only if its package differs from this app's and its
                        // appurl_hw is non-empty and contains "appgallery". An entry with this
                        // app's own package, or with appurl_hw missing, is dropped.
                        if(!PGUtil.isStringNull(appPackage) && !appPackage.equals(bean.apppackage)){
                            if(!PGUtil.isStringNull(bean.appDownUrl_HW) && bean.appDownUrl_HW.contains("appgallery")){
                                beanList.add(bean);
                            }
                        }
                    }
                    reader.endArray();
                }
            }
            reader.endObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the known keys into the bean and skips any other value. Keys that are absent leave
     * their fields null. On an IOException, the partly filled bean is still returned.
     */
    private AppRecommendBean readVersionInfo(JsonReader reader){
        AppRecommendBean bean = new AppRecommendBean();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("appicon".equals(key)) {
                    bean.appIcon = reader.nextString();
                } else if ("appname".equals(key)) {
                    bean.appName = reader.nextString();
                } else if("apppackage".equals(key)){
                    bean.apppackage = reader.nextString();
                } else if("appshort".equals(key)){
                    bean.appShortIntroduce = reader.nextString();
                } else if("appintroduce".equals(key)){
                    bean.appIntroduce = reader.nextString();
                }else if("appurl".equals(key)){
                    bean.appDownUrl = reader.nextString();
                }else if("appurl_hw".equals(key)) {
                    bean.appDownUrl_HW = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Binds one row per beanList element; the item id is simply the position.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder myHolder;
            // Uses the view-holder pattern: a new row is inflated and its views are looked up
            // once, then a recycled row reuses the holder stored in its tag.
            if(convertView == null){
                myHolder = new MyHolder();
                convertView = LayoutInflater.from(AppRecommend.this).inflate(R.layout.app_recommend_item, null);
                myHolder.iv = (ImageView) convertView.findViewById(R.id.app_icon);
                myHolder.tv = (TextView) convertView.findViewById(R.id.app_text);
                myHolder.btn = (Button) convertView.findViewById(R.id.app_btn);
                convertView.setTag(myHolder);
            }else {
                myHolder = (MyHolder) convertView.getTag();
            }

            // The icon string goes through HttpUtil.resolve before Glide loads it into the
            // possibly recycled image view.
            Glide.with(AppRecommend.this).load(HttpUtil.resolve(beanList.get(position).appIcon)).into(myHolder.iv);
            // The leading spaces indent the introduction text in the row.
            myHolder.tv.setText("        "+beanList.get(position).appIntroduce);

            // The listener is set again on every bind so that a recycled button acts on the
            // current position.
            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkPackInfo decides between launching the installed app and opening its
                    // download page.
                    if (checkPackInfo(beanList.get(position).apppackage)) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(beanList.get(position).apppackage);
                        // An installed package with no launchable activity has nothing to open.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }else {
                        try {
                            Uri uri = null;
                            // The "huawei" channel uses appurl_hw; any other channel, or none,
                            // uses appurl. Any exception from parsing the URL or starting the VIEW
                            // intent, such as no app handling it, shows a short toast.
                            if(!PGUtil.isStringNull(channelName)){
                                if("huawei".equals(channelName)){
                                    uri = Uri.parse(beanList.get(position).appDownUrl_HW);
                                }else {
                                    uri = Uri.parse(beanList.get(position).appDownUrl);
                                }
                            }else {
                                uri = Uri.parse(beanList.get(position).appDownUrl);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }catch (Exception e){
                            Toast.makeText(AppRecommend.this,"请确认你的手机安装了浏览器",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            });
            return convertView;
        }

        class MyHolder{
            private ImageView iv;
            private TextView tv;
            private Button btn;
        }
    }

    /**
     * Returns this app's package name as reported by the package manager, or "" if the lookup
     * throws.
     */
    private String getAppPackage(Context context){
        String appPackage = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appPackage = info.packageName;

        } catch (Exception e) {

        }
        return appPackage;
    }

    /**
     * True only when the package manager finds the package; NameNotFoundException yields false.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Scans all installed packages for an exact name match; a null or empty name, or an empty
     * package list, gives false.
     */
    private boolean checkAppInstalled(String pkgName){
        if (pkgName == null || pkgName.isEmpty()){
            return false;
        }
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if(info == null || info.isEmpty()) {
            return false;
        }

        for ( int i = 0; i < info.size(); i++ ) {
            if(pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * @return The cache dir
     */
    public String getSdPath(Context context) {
        String cachePath;
        // Uses the external Downloads folder when storage is mounted or built in and that folder is
        // available, and the internal cache otherwise.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable())
                && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
            cachePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Before GINGERBREAD, storage is treated as removable, so in getSdPath only the mounted state
     * can choose external storage.
     */
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * One list entry. Fields map from the JSON keys appicon, appname, apppackage, appshort,
     * appintroduce, appurl and appurl_hw.
     */
    class AppRecommendBean{
        String appName;
        String appIcon;
        String appDownUrl;
        String appIntroduce;
        String appShortIntroduce;
        String apppackage;
        String appDownUrl_HW;
    }
}
