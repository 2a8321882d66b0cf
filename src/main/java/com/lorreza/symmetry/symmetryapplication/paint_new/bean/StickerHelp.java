/*
 * Builds and caches two static lists: the sticker circle icons and the content adapters shown for
 * each circle. Both public getters fill the lists through initData when their own list is empty,
 * and initData clears and refills both lists together. Resource ids are looked up by name through
 * ResourcesUtils with SymmetryApp.mContext, while the caller's context and cellSize go only to the
 * adapters.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

import android.content.Context;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.StickerContentAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.ResourcesUtils;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

import java.util.ArrayList;

public class StickerHelp {
    /**
     * 圆圈列表
     */
    private static ArrayList<Integer> typeList = new ArrayList<>();
    /**
     * 贴图内容
     */
    private static ArrayList<StickerContentAdapter> contentAdapterList = new ArrayList<>();

    /**
     * The lists are filled only while empty, so the cellSize of the first call is used for all
     * later calls.
     */
    public static ArrayList<Integer> getTypeList(Context mContext, int cellSize) {
        if (UiUtil.isListNull(typeList)) {
            initData(mContext,cellSize);
        }
        return typeList;
    }

    public static ArrayList<StickerContentAdapter> getContentAdapterList(Context mContext, int cellSize) {
        // If initData produced no adapters, this list stays empty, and every call rebuilds both
        // lists.
        if (UiUtil.isListNull(contentAdapterList)) {
            initData(mContext,cellSize);
        }
        return contentAdapterList;
    }

    private static void initData(Context mContext, int cellSize) {
        typeList.clear();
        contentAdapterList.clear();
        // Makes one pass per entry of StickerConstant.getStickerList(). Only the list's size is
        // used here, and i forms the resource names.
        for (int i = 0; i < StickerConstant.getStickerList().size(); i++) {
            //获取圆圈ID
            int type = ResourcesUtils.getDrableId(SymmetryApp.mContext,"icon" + i + "picture0");
            //圆圈列表数据
            typeList.add(type);
            int size = 0;
            ArrayList<Integer> temp = new ArrayList<>();
            // Looks up icon{i}picture0, picture1 and so on in order, stopping at the first missing
            // name, for at most 100 lookups. For example, if picture0 to picture4 exist, size ends
            // at 5 and the adapter gets five ids, the first being the same drawable as the circle
            // icon.
            while (size < 100) {
                //圆圈内容图片
                int r = ResourcesUtils.getDrableId(SymmetryApp.mContext,"icon" +  i + "picture" +size);
                if (r != 0) {
                    size++;
                    temp.add(r);
                } else {
                    // A group with no pictures still gets an entry in typeList but none in
                    // contentAdapterList.
                    if (size != 0) {
                        StickerContentAdapter adapter = new StickerContentAdapter(mContext, cellSize, i, temp);
                        //圆圈内容列表数据
                        contentAdapterList.add(adapter);
                    }
                    break;
                }
            }
        }
    }
}
