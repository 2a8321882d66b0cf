// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served by any registry): requested ad view size.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
