/*
 * Pairs a version number with a list of live wallpaper entries.
 */
package com.lorreza.symmetry.symmetryapplication.bean;

import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

import java.util.ArrayList;

public class LiveWallpaperMessage {
    private int version ;
    private ArrayList<LiveWallpaperBean> bean;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * Never returns null. When PGUtil.isListNull holds for the stored list, a new empty list is
     * stored and returned, so anything a caller adds to the result is kept.
     */
    public ArrayList<LiveWallpaperBean> getBean() {
        if(PGUtil.isListNull(bean)){
            bean=new ArrayList<>();
        }
        return bean;
    }

    public void setBean(ArrayList<LiveWallpaperBean> bean) {
        this.bean = bean;
    }
}
