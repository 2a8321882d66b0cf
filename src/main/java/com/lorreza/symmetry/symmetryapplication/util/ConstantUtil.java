/*
 * Holds app-wide constants: ad platform identifiers and remote URLs, names of the storage
 * subfolders under a common symmetry folder, and the tables that describe each symmetry drawing
 * mode. The mode tables pair a drawable, a label string and a numeric mode value. Everything here
 * is static and final, so callers read these values directly and nothing is set up at runtime.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import com.lorreza.symmetry.symmetryapplication.R;

public class ConstantUtil {
    public static final String AD_URL = "http://img.app.example/ad/ad_change.txt";

    public static final String APPID = "YOUR_APP_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String Banner2_0PosID = "YOUR_BANNER_POS_ID";
    public static final String SaveDraftNativeID = "YOUR_NATIVE_POS_ID";
    public static final String VIDEO_AD_ID = "YOUR_VIDEO_AD_ID";

    public static final String MY_URL = "http://app.example/ql/home.html";
    public static final String FRONT_KEY = "frontbitmap";
    public static final String SYMMETRY_FOLDER = "/symmetry";
    /**
     * Each subfolder path is built from SYMMETRY_FOLDER; this one resolves to "/symmetry/camera/"
     * with a trailing slash, so a file name can be appended directly.
     */
    public static final String SYMMETRY_CAMERA = SYMMETRY_FOLDER+"/camera/";
    public static final String SYMMETRY_DRAFT = SYMMETRY_FOLDER+"/draft/";
    public static final String SYMMETRY_GIF = SYMMETRY_FOLDER+"/gif/";
    public static final String SYMMETRY_VIDEO = SYMMETRY_FOLDER+"/video/";
    public static final String SYMMETRY_REDOIMG = SYMMETRY_FOLDER+"/redoimg/";
    public static final String SYMMETRY_CRASH = SYMMETRY_FOLDER+"/crash/";
    public static final String SYMMETRY_CUSTOM_GIF = SYMMETRY_FOLDER+"/cusgif/";
    public static final String SYMMETRY_DRAW_PIC = SYMMETRY_FOLDER+"/drawpic/";
    /**
     * Evaluates to 12 * 60 * 60 * 1000 = 43,200,000 milliseconds, which is twelve hours.
     */
    public static final long DAYS = 12*60*60*1000;
    /**
     * Each row is {drawable icon, label string, mode number}. The fifteen rows run through modes 0
     * to 12, with 4 and 5 each appearing twice: the square rotate and square symmetric tiles reuse
     * the values of the plain rotate and symmetric tiles.
     */
    public static final int[][] resourceArray = {
            {R.drawable.symmetry_normal, R.string.mode_no, 0},
            {R.drawable.symmetry, R.string.mode_vertical_symmetric, 1},
            {R.drawable.symmetry_center_rotate, R.string.mode_center_rotate, 2},
            {R.drawable.symmetry_symmetry_rotate, R.string.mode_rotate_symmetric, 3},
            {R.drawable.symmetry2, R.string.mode_rotate_tile, 4},
            {R.drawable.symmetry1, R.string.mode_symmetric_tile, 5},
            {R.drawable.symmetry_rotate_repeat, R.string.mode_square_rotate_tile, 4},
            {R.drawable.symmetry_symmetry_rotate_repeat, R.string.mode_square_rotate_symmetric_tile, 5},
            {R.drawable.symmetry_slipped_repeat, R.string.mode_slip_tile, 6},
            {R.drawable.symmetry_triangle_rotate_tile, R.string.mode_triangle_rotate_tile, 7},
            {R.drawable.symmetry_symmetry_triangle_rotate_tile, R.string.mode_triangle_rotate_symmetric_tile, 8},
            {R.drawable.symmetry_sexangle_slip, R.string.mode_sexangle_tile, 9},
            {R.drawable.symmetry_diamond_rotate_tile, R.string.mode_diamond_rotate_tile, 10},
            {R.drawable.symmetry_sexangle_symmetric_tile, R.string.mode_sexangle_symmetric_title, 11},
            {R.drawable.symmetry_dodecagon_tile, R.string.mode_dodecagon_symmetric_title, 12}
    };
    /**
     * Holds the same fifteen rows in the same order as resourceArray, so an index chosen in one
     * table picks the matching mode in the other.
     */
    public static final int[][] resourceArrayForList = {
            {R.drawable.symmetry_normal, R.string.mode_no, 0},
            {R.drawable.symmetry, R.string.mode_vertical_symmetric, 1},
            {R.drawable.symmetry_center_rotate, R.string.mode_center_rotate, 2},
            {R.drawable.symmetry_symmetry_rotate, R.string.mode_rotate_symmetric, 3},
            {R.drawable.symmetry2, R.string.mode_rotate_tile, 4},
            {R.drawable.symmetry1, R.string.mode_symmetric_tile, 5},
            {R.drawable.symmetry_rotate_repeat, R.string.mode_square_rotate_tile, 4},
            {R.drawable.symmetry_symmetry_rotate_repeat, R.string.mode_square_rotate_symmetric_tile, 5},
            {R.drawable.symmetry_slipped_repeat, R.string.mode_slip_tile, 6},
            {R.drawable.symmetry_triangle_rotate_tile, R.string.mode_triangle_rotate_tile, 7},
            {R.drawable.symmetry_symmetry_triangle_rotate_tile, R.string.mode_triangle_rotate_symmetric_tile, 8},
            {R.drawable.symmetry_sexangle_slip, R.string.mode_sexangle_tile, 9},
            {R.drawable.symmetry_diamond_rotate_tile, R.string.mode_diamond_rotate_tile, 10},
            {R.drawable.symmetry_sexangle_symmetric_tile, R.string.mode_sexangle_symmetric_title, 11},
            {R.drawable.symmetry_dodecagon_tile, R.string.mode_dodecagon_symmetric_title, 12}
    };

    /**
     * This app identifier and the DY_* placement identifiers below belong to a second ad provider,
     * separate from APPID and its position IDs above.
     */
    public static final String DY_APPID = "YOUR_DY_APP_ID";
    //贴片广告
    public static final String DY_BANNER_ID = "YOUR_DY_BANNER_ID";

    //插屏
    public static final String DY_DIALOG_ID = "YOUR_DY_DIALOG_ID";
    //视频激励
    public static final String DY_VIDEO_ID = "YOUR_DY_VIDEO_ID";
    public static final String DY_VIDEO_ID1 = "YOUR_DY_VIDEO_ID1";

    public static final String DY_BANNER1_ID = "YOUR_DY_BANNER1_ID";
    public static final String DY_BANNER2_ID = "YOUR_DY_BANNER2_ID";
    public static final String DY_BANNER3_ID = "YOUR_DY_BANNER3_ID";

    /**
     * Thirteen light-hearted lines of Chinese text about advertising, available as display
     * captions; callers pick one by index from 0 to 12.
     */
    public static final String[] AD_STR = {
            "广告打的好,生活没烦恼",
            "一天不打广告就手痒",
            "广告就是用来打的",
            "吃饭睡觉打广告",
            "我打AD,你打ADC",
            "举头望明月,低头打广告",
            "我们不生产广告,我们只是广告的搬运工",
            "唯广告与你,不可辜负",
            "世上本无广告,打的人多了就有了",
            "我也不想打广告的,可是实力不允许呀",
            "点这个广告的人最帅了",
            "你这么靓,不点一下吗",
            "您的广告好了,请慢用"
    };
}
