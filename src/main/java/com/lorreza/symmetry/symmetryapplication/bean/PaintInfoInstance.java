/*
 * Keeps the current paint settings in static fields shared by all users. Alpha is stored as a
 * value from 0 to 255 but is set and read as a percentage.
 */
package com.lorreza.symmetry.symmetryapplication.bean;

public class PaintInfoInstance {
    public static int color = 0xff000000;
    public static int fillColor = 0xffa84200;
    public static boolean autoChange = false;
    public static int size = 3;
    public static int paintMode = 1;
    public static int alpha = 0xff;
    public static int shapeSize = 10;
    public static String drawText="";

    public static int getAlphaRate(){
        return (int)(alpha*1.0f/0xff*100);
    }

    /**
     * Both conversions truncate, so the value can drift. For example, setAlpha(50) stores 127, and
     * getAlphaRate then returns 49.
     */
    public static void setAlpha(int alphaRate){
        alpha=(int)(alphaRate*1.0f/100*0xff);
    }
}
