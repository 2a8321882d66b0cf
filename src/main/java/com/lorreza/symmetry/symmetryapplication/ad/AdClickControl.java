/*
 * Counts ad clicks in a file on shared storage and, once the count passes MAX_COUNT, stops ad
 * loading and ends the app until more than twelve hours of server time have passed since the first
 * click of the current round. A single lazily created instance loads the count and the timestamp
 * from two files when it is built. Each click goes through getNetTime and then autoClose, and
 * isLoadAd gates new ad loads. Time comes from a web server's Date header, fetched on a background
 * thread and applied on the UI thread, so the timestamp and any reset land some time after the
 * call that started them.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.app.Activity;
import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

/**
 * Description: 控制广告点击次数，点击次数存储在本地文件中。
 * 广告点击时调用get().getNetTime(activity)记录次数，首次点击时获取网络时间存储，
 * 再调用get().autoClose(activity)，超过最大次数时强制退出。
 * 超过最大次数后不再加载广告，距离记录时间超过12小时则重置次数。
 */
public class AdClickControl {

    /**允许点击的最大数据*/
    public static final int MAX_COUNT = 5;
    /**
     * Clicks in the current round; stays 0 if the file is missing or unreadable.
     */
    private int count = 0;

    /**存储点击的时间戳*/
    private long date = 0;

    /**
     * Both files sit in the directory from UiUtil.getSdPath and each holds one decimal number.
     */
    private final static String fileNameCount = ".system_click1";
    private final static String fileNameDate = ".system_click2";

    /**
     * Loads both values from disk; a value that fails to load keeps its zero default.
     */
    private AdClickControl(){
        readCount();
        readDate();
    }

    private static AdClickControl adClickControl;

    /**
     * Drops the cached instance and builds a new one, which re-reads both files.
     */
    public static void refresh() {
        adClickControl = null;
        get();
    }

    /**
     * Lazy singleton with no locking, so it relies on first use happening on one thread.
     */
    public static AdClickControl get() {
        if (null == adClickControl) {
            adClickControl = new AdClickControl();
        }
        return adClickControl;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds one click and persists it; the in-memory count rises even if the write fails.
     */
    public boolean saveCount(){
        count ++;
        return writeCount();
    }

    /**
     * Starts a new round by zeroing and persisting the count; the stored timestamp stays until the
     * next first click replaces it.
     */
    public boolean refreshCount(){
        count = 0;
        return writeCount();
    }

    /**
     * Overwrites the file with the count as decimal text. True means the write call succeeded; a
     * flush or close failure afterwards is only logged, and true is still returned.
     */
    public boolean writeCount(){
        File file = new File(UiUtil.getSdPath(SymmetryApp.mContext),fileNameCount);
        FileWriter fw = null;
        try {

            fw = new FileWriter(file);
            fw.write(count+"");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * An empty file makes readLine return null, which parseInt rejects with NumberFormatException.
     * That case and a missing file are only logged and leave count unchanged.
     */
    public void readCount(){
        String s = "0";
        File file = new File(UiUtil.getSdPath(SymmetryApp.mContext),fileNameCount);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            s = br.readLine();
            count = Integer.parseInt(s);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    public long getDate() {
        return date;
    }

    /**
     * Sets the field before touching disk, so getDate returns the new time even if the file write
     * fails.
     */
    public boolean writeDate(long tempDate){
        date = tempDate;
        FileWriter fw = null;
        File file = new File(UiUtil.getSdPath(SymmetryApp.mContext),fileNameDate);
        try {
            fw = new FileWriter(file);
            fw.write(date+"");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Recovers like readCount: a missing, empty or non-numeric file leaves date at its current
     * value.
     */
    public void readDate(){
        File file = new File(UiUtil.getSdPath(SymmetryApp.mContext),fileNameDate);
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            date = Long.parseLong(br.readLine());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Example: with count 6, 6 > 5, so this returns false and starts compareTime; a reset made
     * there only helps later calls, not this one. A count of exactly 5 still allows loading.
     */
    public boolean isLoadAd(Activity activity){
        boolean isLoad = true;
        Log.i("xcf","---------------getCount():"+getCount()+",MAX_COUNT:"+MAX_COUNT);
        if (getCount()>MAX_COUNT){
            compareTime(activity);
            isLoad = false;
        }
        return isLoad;
    }

    /**
     * 获取网络时间并保存到本地
     * @param activity
     */
    public void getNetTime(Activity activity){
        get().saveCount();
        // saveCount has already raised count, so 1 means this is the first click since the last
        // reset, and only that click records the round's start time.
        if (count<=1){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        URL url = new URL("http://www.baidu.com");//取得资源对象
                        URLConnection uc = url.openConnection();//生成连接对象
                        uc.connect(); //发出连接
                        // URLConnection.getDate gives the response's Date header in epoch
                        // milliseconds, or 0 when the header is absent.
                        long ld = uc.getDate(); //取得网站日期时间（时间戳）
                        ((HttpURLConnection) uc).disconnect();

                        // The Calendar round trip returns the same milliseconds it was given.
                        final Calendar calendar = Calendar.getInstance(); //取得系统日历对象
                        calendar.setTimeInMillis(ld);

                        long tempLong = calendar.getTimeInMillis();

                        // The write is posted to the UI thread, so the field and the file are
                        // updated there rather than on this worker thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                get().writeDate(tempLong);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Must follow getNetTime on the same click: count was raised synchronously there, so the sixth
     * click gives 6 > 5, finishes the activity and ends the process with System.exit.
     */
    public void autoClose(Activity activity){
        if (count>MAX_COUNT){
            activity.finish();
            System.exit(0);
        }
    }

    /**
     * Example: a date recorded at 1,000,000 ms and a server time of 44,300,000 ms give a gap of
     * 43,300,000, above 43,200,000 (twelve hours), so the count resets to 0. If date was never
     * written it is 0, and any real server time passes the test. A failed request is only logged,
     * and nothing is reset.
     */
    public void compareTime(Activity activity){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    URL url = new URL("http://www.baidu.com");//取得资源对象
                    URLConnection uc = url.openConnection();//生成连接对象
                    uc.connect(); //发出连接
                    long ld = uc.getDate(); //取得网站日期时间（时间戳）
                    ((HttpURLConnection) uc).disconnect();

                    final Calendar calendar = Calendar.getInstance(); //取得系统日历对象
                    calendar.setTimeInMillis(ld);

                    final long tempLong = calendar.getTimeInMillis();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("xcf","----time:"+tempLong+",getDate:"+get().getDate());
                            if (tempLong-get().getDate()>12*60*60*1000){//距离上次记录差12小时
                                get().refreshCount();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Checks the device clock, not server time; true once more than twelve hours have passed since
     * time.
     */
    public boolean isLoadAd(long time){
        return System.currentTimeMillis()-time>12*60*60*1000;
    }

}
