/*
 * Keeps the current drawing settings in static fields shared across the app, so every reader sees
 * the same brush, colours, mode and selection. The constants name drawing modes, brush types and
 * symmetry modes as plain ints. initPaintInfo puts most fields back to their starting values.
 * setRotateMode derives rotateMode from the symmetry mode held in SymmetryUtil, and isCircleType
 * tests brushType against three of the brush constants.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

import android.graphics.Color;

import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

/**
 * 画笔信息
 */

public class PaintInfo {
    /**
     * 圆圈选中位置
     */
    public static int typePos=0;
    /**
     * 内容选中位置
     */
    public static int contentPos=0;
    /**
     * 线宽
     */
    public static int paintSize =3;
    /**
     * 画笔颜色
     */
    public static int paintColor = 0xffa518c7;
    /**
     * 画布背景颜色
     */
    public static int bgColor = Color.WHITE;
    /**
     * 填充颜色
     */
    public static int fillColor = Color.BLUE;

    /**
     * Mode values are grouped in tens. MODE_PHOTO is 22, between MODE_MUTI_STICKER (21) and
     * MODE_BUCKET (30), so a new mode must avoid every number already taken.
     */
    public final static int MODE_LINE = 0;
    public final static int MODE_ERASER = 10;

    public final static int MODE_STICKER = 20;
    public final static int MODE_MUTI_STICKER = 21;
    public final static int MODE_BUCKET = 30;
    public final static int MODE_PHOTO = 22;
    /**
     * 旋转模式
     */
    public static int rotateMode = 0;
    /**
     * 颜色模式
     */
    public static int paintColorMode = 0;



    /**
     * Holds one of the BRUSH_ values below; isCircleType reads it.
     */
    public static int brushType = 0;

    /**
     * Brush ids run from 0 to 15 with no gaps, and ids 11 to 13 are the only ones isCircleType
     * accepts.
     */
    public static final int BRUSH_NORMAL = 0;
    public static final int BRUSH_LINE = 1;
    public static final int BRUSH_LINE_NORMAL = 2;
    public static final int BRUSH_LEAF = 3;
    public static final int BRUSH_LIGHT = 4;
    public static final int BRUSH_RELIEF = 5;
    public static final int BRUSH_OUTLINE = 6;
    public static final int BRUSH_DISCRETE = 7;
    public static final int BRUSH_SHADOW = 8;
    public static final int BRUSH_LINE_MUTI = 9;
    public static final int BRUSH_CIRCLE_CIRCLE = 10;

    public static final int BRUSH_CIRCLE1 = 11;
    public static final int BRUSH_CIRCLE2 = 12;
    public static final int BRUSH_CIRCLE3 = 13;

    public static final int BRUSH_NORMAL_TEXT = 14;
    public static final int BRUSH_LINE_TEXT = 15;

    public static final int COLOR_MODE_LINE = 7;



    public static int drawMode =0 ;


    //对称模式
    public interface CheckMode {
        int MODE_NO = 0;

        int MODE_VERTICAL_SYMMETRIC = 1;//垂直

        int MODE_CENTER_ROTATE = 2;//中心轴

        int MODE_ROTATE_SYMMETRIC = 3;//旋转

        int MODE_SQUARE_ROTATE_TILE = 4;//四方形

        int MODE_SQUARE_ROTATE_SYMMETRIC_TILE = 5;

        int MODE_SLIP_TILE=6;//滑移

        int MODE_TRIANGLE_ROTATE_TILE=7;


        int MODE_TRIANGLE_ROTATE_SYMMETRIC_TILE=8;//旋转镜像平面

        int MODE_SEXANGLE_SLIP_TILE=9; //6边形

        int MODE_DIAMOND_ROTATE_TILE=10;


        int MODE_SEXANGLE_ROTATE_SYMMETRIC_TILE=11; //6边形

        int MODE_DODECAGON_ROTATE_SYMMETRIC_TILE=12; //12边形
    }

    /**
     * Not reset by initPaintInfo, so its value survives a reset.
     */
    public static int eraserType=0;
    /**
     * Leaves rotateMode and eraserType as they are. The values here repeat the field initialisers,
     * so changing one default needs the same change here, or a reset will no longer match a fresh
     * start.
     */
    public static void initPaintInfo(){
        typePos=0;
        contentPos=0;
        paintSize =3;
        paintColor = 0xffa518c7;
        bgColor = Color.WHITE;
        fillColor = Color.BLUE;

        paintColorMode=0;
        brushType=0;
        drawMode=0;
    }

    /**
     * Sets rotateMode to 1 for the vertical mirror mode and the five rotate-symmetric modes (3, 5,
     * 8, 11 and 12), and to 0 for any other value, including MODE_NO and unknown numbers. For
     * example, symmetryMode 4 gives 0 and symmetryMode 5 gives 1. The mode is read once per call,
     * so this must run again after the symmetry mode changes.
     */
    public static void setRotateMode(){
        if (SymmetryUtil.symmetryMode == CheckMode.MODE_ROTATE_SYMMETRIC
                || SymmetryUtil.symmetryMode == CheckMode.MODE_SQUARE_ROTATE_SYMMETRIC_TILE
                || SymmetryUtil.symmetryMode ==CheckMode.MODE_TRIANGLE_ROTATE_SYMMETRIC_TILE
                || SymmetryUtil.symmetryMode ==CheckMode.MODE_SEXANGLE_ROTATE_SYMMETRIC_TILE
                || SymmetryUtil.symmetryMode ==CheckMode.MODE_DODECAGON_ROTATE_SYMMETRIC_TILE
                || SymmetryUtil.symmetryMode ==CheckMode.MODE_VERTICAL_SYMMETRIC
         ){
            PaintInfo.rotateMode = 1;
        }else{
            PaintInfo.rotateMode = 0;
        }
    }

    /**
     * Returns true only for BRUSH_CIRCLE1 to BRUSH_CIRCLE3 (11 to 13); BRUSH_CIRCLE_CIRCLE (10)
     * returns false.
     */
    public static boolean isCircleType(){
        if(PaintInfo.brushType==PaintInfo.BRUSH_CIRCLE1
                ||PaintInfo.brushType==PaintInfo.BRUSH_CIRCLE2
                ||PaintInfo.brushType==PaintInfo.BRUSH_CIRCLE3){
            return true;
        }else{
            return false;
        }
    }
}
