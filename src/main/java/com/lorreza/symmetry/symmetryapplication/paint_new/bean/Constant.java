/*
 * Groups fixed values read elsewhere: three folder path strings, each starting and ending with a
 * slash, and three integer settings.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

public class Constant {
    public  static final String sharePath = "/mandala/share/";
    public  static final String REDO_PATH="/mandala/redoimg/";
    public static final String mandalaPath = "/symmetry/draft/";
    public final static int TOOL_SIZE = 0;
    public final static int UNDO_STEP_NUM = 40;
    public final static int FREE_COUNT = 6;

}
