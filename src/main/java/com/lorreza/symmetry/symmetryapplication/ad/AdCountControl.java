/*
 * Counts how many full-screen video ads have been cached, keeping the count in files on shared
 * storage, and blocks further loads once the count passes MAX_COUNT. The block lasts until more
 * than thirteen hours of server time have passed since the round's first recorded load. The
 * singleton reads both files when it is created. The ad loader calls getNetTime for each cached ad
 * and checks isLoadAd before requesting another. Server time is read on a worker thread from a web
 * server's Date header and applied on the UI thread, so the start time and any reset arrive after
 * the triggering call returns.
 */
package com.lorreza.symmetry.symmetryapplication.ad;

import android.app.Activity;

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
 * Description: 控制广告加载次数，广告缓存完成时调用get().getNetTime(activity)记录次数，
 * 判断isLoadAd（）广告是否加载。
 * 超过最大次数后不再加载广告，距离记录时间超过13小时则重置次数。
 */
public class AdCountControl {

    /**允许加载的最大数据*/
    public static final int MAX_COUNT = 16;
    /**
     * Loads in the current round; 0 if the file is absent or unreadable.
     */
    private int count = 0;

    /**存储加载的时间戳*/
    private long date = 0;

    /**
     * These names differ from the click counter's, so the two counts live in separate files in the
     * same directory.
     */
    private final static String fileNameCount = ".system_confl";
    private final static String fileNameDate = ".system_datfl";

    /**
     * Reads disk state once; afterwards the values change only through this instance.
     */
    private AdCountControl(){
        readCount();
        readDate();
    }

    private static AdCountControl adCountControl;

    /**
     * Created on first use with no locking; there is no refresh here, so the files are read once
     * per process.
     */
    public static AdCountControl get() {
        if (null == adCountControl) {
            adCountControl = new AdCountControl();
        }
        return adCountControl;
    }

    public int getCount() {
        return count;
    }

    /**
     * Increments before writing, so memory and disk differ if the write fails.
     */
    public boolean saveCount(){
        count ++;
        return writeCount();
    }

    /**
     * Zeroes the count; the timestamp stays until the next first load overwrites it.
     */
    public boolean refreshCount(){
        count = 0;
        return writeCount();
    }

    /**
     * Replaces the file contents with the count as text; returns true once the write call
     * succeeds, and close errors are only logged.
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
     * A null from readLine on an empty file fails parseInt and is handled like a missing file,
     * leaving count as it was.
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
     * The field is set first, so the in-memory date updates even if the file write fails.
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
     * A missing, empty or malformed file leaves date unchanged.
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
     * Example: 17 loads give 17 > 16, so this returns false and a background time check starts; a
     * reset only affects later calls. At 16 loads, loading is still allowed.
     */
    public boolean isLoadAd(Activity activity){
        boolean isLoad = true;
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
        // count is already incremented, so 1 marks the first load since a reset, and only that
        // load stores the window start.
        if (count<=1){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        URL url = new URL("http://www.baidu.com");//取得资源对象
                        URLConnection uc = url.openConnection();//生成连接对象
                        uc.connect(); //发出连接
                        // Zero if the response has no Date header; that zero would then be stored
                        // as the start time.
                        long ld = uc.getDate(); //取得网站日期时间（时间戳）
                        ((HttpURLConnection) uc).disconnect();

                        final Calendar calendar = Calendar.getInstance(); //取得系统日历对象
                        calendar.setTimeInMillis(ld);

                        long tempLong = calendar.getTimeInMillis();

                        // Applies the timestamp on the UI thread, not on this worker thread.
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
     * Example: thirteen hours is 46,800,000 ms; a gap of 46,800,001 ms resets the count, while
     * exactly 46,800,000 does not. With date 0, any real server time triggers a reset. Network
     * errors are only logged and cause no reset.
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
                            if (tempLong-get().getDate()>13*60*60*1000){//距离上次记录差13小时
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
     * Uses the device clock and a twelve-hour window, unlike compareTime, which uses server time
     * and thirteen hours.
     */
    public boolean isLoadAd(long time){
        return System.currentTimeMillis()-time>12*60*60*1000;
    }

}
