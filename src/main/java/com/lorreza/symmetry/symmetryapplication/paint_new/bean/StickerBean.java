/*
 * Describes the sticker picker state: the selected circle and content positions, the circle icon
 * list, and one content adapter per list position. The constructor copies the positions from
 * PaintInfo at that moment and takes both lists from StickerHelp, so all instances share the same
 * list objects unless a setter replaces them.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

import android.content.Context;

import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.StickerContentAdapter;

import java.util.ArrayList;

/**
 * 贴图描述信息
 */
public class StickerBean {
    /**
     * 圆圈选中位置
     */
    private int typePos;
    /**
     * 内容选中位置
     */
    private int contentPos;
    /**
     * 圆圈列表
     */
    private ArrayList<Integer> typeList = new ArrayList<>();

    private ArrayList<StickerContentAdapter> contentAdapterList = new ArrayList<>();

    public StickerBean(Context mContext, int cellSize){
        // Copies the static selections once. Later changes to PaintInfo do not reach this object,
        // and this object's setters do not write back to PaintInfo.
        this.typePos= PaintInfo.typePos;
        this.contentPos=PaintInfo.contentPos;
        // StickerHelp returns its own cached lists, so adding or removing items through these
        // getters changes them for every StickerBean.
        typeList = StickerHelp.getTypeList(mContext,cellSize);
        contentAdapterList = StickerHelp.getContentAdapterList(mContext,cellSize);
    }

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    public int getContentPos() {
        return contentPos;
    }

    public void setContentPos(int contentPos) {
        this.contentPos = contentPos;
    }

    public ArrayList<Integer> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<Integer> typeList) {
        this.typeList = typeList;
    }

    public ArrayList<StickerContentAdapter> getContentAdapterList() {
        return contentAdapterList;
    }

    public void setContentAdapterList(ArrayList<StickerContentAdapter> contentAdapterList) {
        this.contentAdapterList = contentAdapterList;
    }

    public StickerContentAdapter getContentAdapter(int typePos){
        // Throws IndexOutOfBoundsException when typePos is negative or not below the number of
        // adapters.
        return contentAdapterList.get(typePos);
    }
}
