/*
 * Names the brush types from R.array.brush_names. A cell is marked only in line mode and only at
 * PaintInfo.brushType.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;

/**
 * The 16 brush types; position is PaintInfo.brushType.
 */
public class PictureAdapter extends NameAdapter {

    public PictureAdapter(Context context) {
        super(context, R.array.brush_names);
    }

    @Override
    boolean isCurrent(int position) {
        return PaintInfo.drawMode == PaintInfo.MODE_LINE && position == PaintInfo.brushType;
    }
}
