/*
 * Keeps a VIP expiry time as epoch milliseconds, stored both in app settings and in a one-line
 * text file under the path from BitmapCache's SD path. A lazily created single instance loads the
 * deadline when it is built, reports whether VIP is active and how many days remain, and extends
 * the deadline through openVip, which saves to settings and then rewrites the file.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import android.util.Log;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class VIPFileUtil {
    private static final String VIPFILE_PATH = ".vfile";
    /**
     * One day in milliseconds; lastTime divides by it to count remaining days.
     */
    public static final long TIME_DITANCE = 24*60*60*1000l;
    private static final String VIP_DEADLINE = "vip_deadline";
    private String filePath;

    private static VIPFileUtil prizeFileUtil;
    private long deadlineDate;

    private VIPFileUtil() {
        deadlineDate = 0;
        filePath = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext) + "/" + VIPFILE_PATH;
        readFile();
    }

    public static VIPFileUtil get() {
        if (prizeFileUtil == null) {
            prizeFileUtil = new VIPFileUtil();
        }
        return prizeFileUtil;
    }

    /**
     * Drops the cached instance so the next get() builds a new one and reloads the deadline.
     */
    public static void clear() {
        prizeFileUtil = null;
    }

    public void readFile() {
        // Settings take priority: the file is read only when settings hold no deadline (0), and a
        // missing or empty file leaves the deadline at 0.
        deadlineDate = SymmetryApp.mSettings.getLong(VIP_DEADLINE, 0);
        if (deadlineDate == 0) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(filePath));
                String dayListStr = reader.readLine();
                if (!PGUtil.isStringNull(dayListStr)) {
                    // Long.decode also accepts hex or sign prefixes; writeFile stores plain
                    // decimal.
                    deadlineDate = Long.decode(dayListStr);
                }
                Log.i("xcf","--------------readFile,deadLineDate:"+deadlineDate);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean isVip() {
        return lastTime()>0;
    }

    public int lastTime() {
        // A 0 deadline triggers another load attempt, so a setting or file written later is picked
        // up.
        if(deadlineDate == 0) {
            readFile();
        }
        if(deadlineDate == 0 || deadlineDate < System.currentTimeMillis()) {
            return 0;
        }
        // Rounds the remaining time up to whole days: 36 hours left gives 36/24 = 1, plus 1 = 2; 1
        // ms left still gives 1.
        int lt = (int) ((deadlineDate- System.currentTimeMillis())/ TIME_DITANCE)+1;
        return lt;
    }

    public boolean openVip(long day) {
        // An absent or past deadline restarts from now; an active one is extended, so unused time
        // is kept. The argument is added to millisecond timestamps, so it is a duration in
        // milliseconds.
        if(deadlineDate==0 || deadlineDate<System.currentTimeMillis()) {
            deadlineDate = System.currentTimeMillis()+day;
        }else {
            deadlineDate+=day;
        }
        Log.i("xcf","--------openVip-----day:"+day+",deadlineDate:"+deadlineDate);
        // commit writes settings synchronously before the file copy; the return value reflects
        // only the file write.
        SymmetryApp.mSettings.edit().putLong(VIP_DEADLINE, deadlineDate).commit();
        return writeFile();
    }

    public boolean writeFile() {
        FileWriter writer = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter truncates the file, so it holds only the latest deadline.
            writer = new FileWriter(file);
            writer.write(""+deadlineDate);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true when the two times fall on different days of the month, or otherwise when they
     * are at least 24 hours apart.
     */
    private boolean isNextDay(long preDay, long currDay) {
  /*获取前一个时间的日*/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(preDay);
        int preD = calendar.get(Calendar.DAY_OF_MONTH);

  /*比较前一天和当前天*/
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.setTimeInMillis(currDay);
        int currD = calendar.get(Calendar.DAY_OF_MONTH);
        if (preD != currD) {
            return true;
        }

  /*日期相同时再比较二者的毫秒差*/
        if (Math.abs(currDay - preDay) >= 24 * 60 * 60 * 1000l) {
            return true;
        }
        return false;
    }
}
