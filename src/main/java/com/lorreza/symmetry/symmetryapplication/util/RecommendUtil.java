/*
 * Keeps one boolean switch in the app's shared settings and turns it into the JSON payload string
 * returned by getData.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.content.SharedPreferences;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUtil {

    private static final String SHOW_RECOMMEND_KEY = "show_recommend";

    public static boolean isShowRecommend() {
        // An absent key reads as true, so the switch is on until setShowRecommend(false) is
        // stored.
        return SymmetryApp.mSettings.getBoolean(SHOW_RECOMMEND_KEY, true);
    }

    public static void setShowRecommend(boolean isShow) {
        SharedPreferences.Editor editor = SymmetryApp.mSettings.edit();
        editor.putBoolean(SHOW_RECOMMEND_KEY, isShow);
        // commit persists the value synchronously on the calling thread before returning.
        editor.commit();
    }

    public static void setRecommend() {
        setCsjRecommend();
        setKsRecommend();
        setTxRecommend();
    }

    /**
     * 设置推荐内容
     */

    public static void setCsjRecommend() {
        if (!isShowRecommend()) {
        }
    }

    /**
     * Builds the same one-element array as getData() but with the caller's value; on a JSON error
     * it returns the empty string.
     */
    private static String getData(String personalTypeValue) {
        String data = "";
        try {
            JSONArray array = new JSONArray();

            JSONObject object = new JSONObject();
            object.put("personal_ads_type", personalTypeValue);
            array.put(object);
            data = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Maps the switch to a string flag. On gives [{"personal_ads_type":"1"}] and off gives the
     * same with "0". If building the JSON throws, the error is printed and an empty string is
     * returned.
     */
    public static String getData() {
        String personal_ads_type = "1";
        if (!isShowRecommend()) {
            personal_ads_type = "0";
        }
        String data = "";
        try {
            JSONArray array = new JSONArray();

            JSONObject object = new JSONObject();
            object.put("personal_ads_type", personal_ads_type);
            array.put(object);
            data = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void setKsRecommend() {
        if (isShowRecommend()) {
        }
    }

    public static void setTxRecommend() {
        if (isShowRecommend()) {
        }
    }
}
