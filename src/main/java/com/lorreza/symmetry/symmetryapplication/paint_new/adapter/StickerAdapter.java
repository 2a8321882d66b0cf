/*
 * Draws one square icon for each entry of the sticker bean's type list, each cell half the given
 * icon width. The highlight follows stickerBean.getTypePos, which is read on every getView, not
 * PaintInfo.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.StickerBean;

/**
 * The sticker types' icons in a strip half an icon width high; the current type is marked.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final int cellPx;
    private final StickerBean stickerBean;

    public StickerAdapter(Context context, int iconWidth, StickerBean stickerBean) {
        this.context = context;
        // Integer halving, so an iconWidth of 75 gives 37-pixel cells.
        this.cellPx = iconWidth / 2;
        this.stickerBean = stickerBean;
    }

    @Override
    public int getCount() {
        // The type list's entries are drawable resource ids.
        return stickerBean.getTypeList().size();
    }

    @Override
    public Object getItem(int position) {
        return stickerBean.getTypeList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellPx, cellPx));
        }
        cell.setImageResource(stickerBean.getTypeList().get(position));
        // The background is set in both cases so a recycled cell drops any old highlight.
        cell.setBackgroundResource(position == stickerBean.getTypePos() ? R.color.item_selected : R.color.transparent);
        return cell;
    }
}
