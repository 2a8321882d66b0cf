/*
 * Holds one drawing as a stream of ints stored as big-endian bytes, together with stroke color,
 * stroke width, background color and the largest x and y seen. setDrawUnit fills the byte buffer
 * from an int array and tracks those maxima. loadDU rebuilds the same state from a file holding
 * two length-prefixed strings, five ints and the raw buffer. i2b and b2i are the shared encoding
 * that both paths rely on.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DrawUnit {

    /**
     * Marker values that share the int stream with coordinates; setDrawUnit treats the three
     * CHANGE_ markers in its switch as followed by one argument value.
     */
    public static final int START_DRAW = 100000;
    public static final int END_DRAW = 200000;
    public static final int CHANGE_STROKE_COLOR = 300000;
    public static final int CHANGE_STROKE_WIDTH = 400000;
    public static final int CHANGE_BACK_COLOR = 500000;
    public static final int INIT_BMAP_WIDTH = 600000;
    public static final int BMAP_CLEAN = 700000;
    public static final int SP_PIANO = 800000;
    public static final int CHANGE_STROKE_ALPHA = 900000;
    public static final int CHANGE_STROKE_BLUR = 1000000;
    public static final int DRAW_BLUR_IMG = 1000001;
    public static final int IMAGE_LAYER = 500001;

    /**
     * Replaced with the current time in milliseconds on each resetDU.
     */
    private long duID;
    public String fromMsisdn;
    public String toMsisdn = "";
    public int drawColor;
    public int drawSize;
    public int backColor;
    public int maxX = 0;//记录画笔轨迹的最大左边
    public int maxY = 0;

    private byte[] du;
    private long userID;

    public DrawUnit(long uID) {
        this.userID = uID;
        resetDU();
    }

    /**
     * Starts a new drawing by stamping a fresh time id and zeroing the maxima; it always returns
     * true.
     */
    public boolean resetDU() {
        duID = System.currentTimeMillis();
        maxX = 0;
        maxY = 0;
        return true;
    }

    /**
     * Copies the first dulength ints into du as 4 bytes each, so dulength must not exceed
     * newDU.length. Values that are not markers in the switch alternate as x then y, and the
     * parity carries over START_DRAW and END_DRAW. Example:
     * START_DRAW,5,9,CHANGE_STROKE_COLOR,255,7,3 gives x values 5 and 7 and y values 9 and 3, with
     * 255 skipped as the marker's argument, so maxX is 7 and maxY is 9. Because the maxima start
     * at 0, negative coordinates never change them.
     */
    public void setDrawUnit(int[] newDU, int dulength) {
        du = new byte[dulength * 4];
        int liuxiang = 0;//用于判断是否为流向
        int xory = 0;//用于判断是x(0)还是y(1)
        for (int i = 0; i < dulength; i++) {
            byte[] tmpB = i2b(newDU[i]);
            du[i * 4]  = tmpB[0];
            du[i * 4 + 1] = tmpB[1];
            du[i * 4 + 2] = tmpB[2];
            du[i * 4 + 3] = tmpB[3];

            switch(newDU[i]) {
                case START_DRAW:
                    break;
                case END_DRAW:
                    break;
                case CHANGE_STROKE_COLOR://1+流向(int)
                    //继续把下一位跳过处理，同时将liuxiang设置为1
                    liuxiang = 1;//由于流向的位被跳过了，需要将其赋值为1
                    break;
                case CHANGE_STROKE_WIDTH://1+流向(int)
                        //继续把下一位跳过处理，同时将liuxiang设置为1
                    liuxiang = 1;//由于流向的位被跳过了，需要将其赋值为1
                    break;
                case CHANGE_BACK_COLOR://1+流向(int)
                    //继续把下一位跳过处理，同时将liuxiang设置为1
                    liuxiang = 1;//由于流向的位被跳过了，需要将其赋值为1
                    break;
                default:
                    // The argument after a CHANGE_ marker is consumed here without flipping the
                    // x/y parity.
                    if (liuxiang == 1) {
                        liuxiang = 0;
                    } else {
                        if (xory == 0) {
                            xory = 1;
                            if (newDU[i] > maxX) {
                                maxX = newDU[i];
                            }
                        } else {
                            if(xory == 1) {
                                xory = 0;
                                if (newDU[i] > maxY) {
                                    maxY = newDU[i];
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    public byte[] getDu() {
        return du;
    }

    // 整型转换成byte[]
    public static byte[] i2b(int i) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (0xff & (i >> 24));
        bytes[1] = (byte) (0xff & (i >> 16));
        bytes[2] = (byte) (0xff & (i >> 8));
        bytes[3] = (byte) (0xff & i);
        return bytes;
    }

    // byte[]转换成整型
    public static int b2i(byte[] arr) {
        int log = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            log += (arr[i] & 0x000000FF) << shift;
        }
        return log;
    }

    /**
     * The file layout must match what wrote it: the two strings read through PGUtil, then
     * drawColor, drawSize, backColor, maxX and maxY as big-endian ints, then du. On an exception
     * the stack trace is printed, and any fields read so far stay set.
     */
    public void loadDU(String fileName){
        System.out.println("load du file is: " + fileName);
        File tfile = new File(fileName);
        int filesize = (int) tfile.length();
        FileInputStream mFileInputStream = null;
        try {
            mFileInputStream = new FileInputStream(tfile);
            this.fromMsisdn = PGUtil.readStringWithLength(mFileInputStream);
            this.toMsisdn = PGUtil.readStringWithLength(mFileInputStream);
            byte[] tmpb = new byte[4];
            mFileInputStream.read(tmpb);
            drawColor = b2i(tmpb);
            mFileInputStream.read(tmpb);
            drawSize = b2i(tmpb);
            mFileInputStream.read(tmpb);
            backColor = b2i(tmpb);
            mFileInputStream.read(tmpb);
            maxX = b2i(tmpb);
            mFileInputStream.read(tmpb);
            maxY = b2i(tmpb);
            // Everything after the fixed 28 bytes and both strings' default-charset bytes is the
            // buffer. For example, a 100-byte file with strings "abc" and "" leaves 100-28-3-0 =
            // 69 bytes.
            int dusize = filesize - 7 * 4 - this.fromMsisdn.getBytes().length - this.toMsisdn.getBytes().length;
            du = new byte[dusize];
            mFileInputStream.read(du);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(mFileInputStream!=null){
                try {
                    mFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
