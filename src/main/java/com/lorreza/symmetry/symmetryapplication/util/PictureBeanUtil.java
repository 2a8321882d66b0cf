/*
 * Lazily builds a table of PAGE_NUM picture pages whose entries are drawable ids looked up by the
 * name pattern micon<page>picture<index>. Each page takes consecutive indexes from 0 up to at most
 * 100 and stops at the first name that resolves to 0. For example, if micon2picture0 to
 * micon2picture4 exist but micon2picture5 does not, page 2 holds five beans.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.PictureBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.ResourcesUtils;

import java.util.ArrayList;

public class PictureBeanUtil {
    public static final int PAGE_NUM = 6;
    private static PictureBeanUtil util;

    private ArrayList<ArrayList<PictureBean>> lists;

    private PictureBeanUtil() {
        readData();
    }

    /**
     * Not synchronized; the first caller builds the table.
     */
    public static PictureBeanUtil get() {
        if (util == null)
            util = new PictureBeanUtil();
        return util;
    }

    public ArrayList<PictureBean> getPicBeans(int pos) {
        if (PGUtil.isListNull(lists))
            readData();
        // A position past the last page returns null.
        return pos < lists.size() ? lists.get(pos) : null;
    }

    private void readData() {
        if (PGUtil.isListNull(lists))
            lists = new ArrayList<ArrayList<PictureBean>>();
        int resid;
        for (int i = 0; i < PAGE_NUM; i++) {
            ArrayList<PictureBean> bitList = new ArrayList<PictureBean>();
            out:
            for (int j = 0; j < 100; j++) {
                resid = ResourcesUtils.getDrableId(SymmetryApp.mContext, "micon" + i + "picture" + j);
                if (resid != 0) {
                    bitList.add(new PictureBean("", resid));
                } else {
                    break out;
                }
            }
            lists.add(bitList);
        }
    }

}
