package com.lorreza.symmetry.symmetryapplication.bean;

/**
 * A picture stamp: a bundled drawable, or -1 for none.
 */
public class PictureBean {
    private String path;
    private int resId;

    public PictureBean(String path, int resId) {
        this.path = path;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
