/*
 * Loads recommended-app entries from a JSON file named ".app_file" into a static list and hands
 * out the first one; the file sits in the folder chosen by BitmapCache.getSdPath. getFirstBean
 * loads lazily while the list is empty and falls back to a built-in entry when loading yields
 * nothing. getAppRecommend walks the top-level object and reads each element of the "app" array
 * through readVersionInfo. It keeps an entry only when this app's package name, from
 * getAppPackage, passes PGUtil.isStringNull and differs from the entry's package.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.JsonReader;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.AppRecommendBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AppRecommendUtil {

    /**
     * Filled only by getAppRecommend and never cleared here, so each call to it appends after
     * whatever earlier calls loaded.
     */
    private static ArrayList<AppRecommendBean> beanList = new ArrayList<AppRecommendBean>();

    public static AppRecommendBean getFirstBean() {
        if (PGUtil.isListNull(beanList)) {
            getAppRecommend();
        }
        AppRecommendBean bean = null;
        // Still empty after loading means the file was missing or unreadable, or held no entry for
        // another package, so a fixed entry is built; its appIcon and appIntroduce stay unset.
        if (PGUtil.isListNull(beanList)) {
            bean = new AppRecommendBean();
            bean.appDownUrl = "https://app.mi.com/details?id=com.lorreza.litterhelper&ref=search";
            bean.apppackage = "com.lorreza.litterhelper";
            bean.appShortIntroduce = "全力点点可以实现自动刷抖音，自动点赞，自动抢微信红包等各种骚操作，让你的生活变得更智能。";
            bean.appName = "全力点点";
        } else {
            bean = beanList.get(0);
        }

        return bean;
    }

    /**
     * A missing file, read errors and an IllegalStateException from malformed JSON are printed and
     * swallowed; entries parsed before the failure stay in the list.
     */
    public static void getAppRecommend() {
        File versionFile = new File(BitmapCache.getInstance().getSdPath(SymmetryApp.mContext), ".app_file");
        String appPackage = getAppPackage(SymmetryApp.mContext);

        FileInputStream is = null;
        JsonReader reader = null;
        try {
            is = new FileInputStream(versionFile);
            reader = new JsonReader(new BufferedReader(new InputStreamReader(is, "utf-8")));
            // Only the top-level "app" array is read, and each element becomes one bean; other
            // top-level values are skipped.
            reader.beginObject();
            while (reader.hasNext()) {
                String tagName = reader.nextName();
                if ("app".equals(tagName)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        AppRecommendBean bean = readVersionInfo(reader);
                        // Entries naming this app's own package are dropped, and none is kept at
                        // all if PGUtil.isStringNull rejects the looked-up name.
                        if (!PGUtil.isStringNull(appPackage) && !appPackage.equals(bean.apppackage)) {
                            beanList.add(bean);
                        }
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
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
     * Reads one JSON object into a new bean, mapping six known keys to fields and skipping any
     * other value. An IOException is printed and the partly filled bean is still returned. A known
     * key whose value is neither string nor number makes nextString throw IllegalStateException,
     * which reaches getAppRecommend's catch.
     */
    private static AppRecommendBean readVersionInfo(final JsonReader reader) {
        final AppRecommendBean appRecommendBean = new AppRecommendBean();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String tagName = reader.nextName();
                if ("appicon".equals(tagName)) {
                    appRecommendBean.appIcon = reader.nextString();
                } else if ("appname".equals(tagName)) {
                    appRecommendBean.appName = reader.nextString();
                } else if ("apppackage".equals(tagName)) {
                    appRecommendBean.apppackage = reader.nextString();
                } else if ("appshort".equals(tagName)) {
                    appRecommendBean.appShortIntroduce = reader.nextString();
                } else if ("appintroduce".equals(tagName)) {
                    appRecommendBean.appIntroduce = reader.nextString();
                } else if ("appurl".equals(tagName)) {
                    appRecommendBean.appDownUrl = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return appRecommendBean;
    }

    /**
     * Returns the package name PackageManager reports for this context, or an empty string if the
     * lookup throws.
     */
    private static String getAppPackage(Context context) {
        String pkName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            pkName = info.packageName;
        } catch (Exception e) {
        }
        return pkName;
    }
}
