/*
 * Shows the drawables of one sticker type as padded square cells. A cell is marked only when
 * PaintInfo is in sticker mode, its typePos equals this adapter's typeIndex, and its contentPos
 * equals the cell's position.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;

import java.util.ArrayList;

/**
 * The stickers of one type; the one in use is marked.
 */
public class StickerContentAdapter extends BaseAdapter {
    private final Context context;
    private final int cellSize;
    /**
     * This ties the adapter to one type, so the same content position within another type is not
     * marked.
     */
    private final int typeIndex;
    private final ArrayList<Integer> drawableIds;

    public StickerContentAdapter(Context context, int cellSize, int typeIndex, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.cellSize = cellSize;
        this.typeIndex = typeIndex;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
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
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            // Padding is an eighth of the cell on each side, so a 96-pixel cell leaves 72 pixels
            // for the image. It is set only when a cell is created, and recycled cells keep it.
            cell.setPadding(cellSize / 8, cellSize / 8, cellSize / 8, cellSize / 8);
        }
        cell.setImageResource(drawableIds.get(position));
        boolean inUse = PaintInfo.drawMode == PaintInfo.MODE_STICKER && PaintInfo.typePos == typeIndex
                && PaintInfo.contentPos == position;
        // The background is set in both cases so a recycled cell drops any old highlight.
        cell.setBackgroundResource(inUse ? R.color.item_selected : R.color.transparent);
        return cell;
    }
}
