/*
 * Names the eraser kinds from R.array.eraser_names. A cell is marked only while PaintInfo is in
 * eraser mode and that kind is the current eraserType.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;

/**
 * The 3 eraser kinds; position is PaintInfo.eraserType.
 */
public class EraserAdapter extends NameAdapter {

    public EraserAdapter(Context context) {
        super(context, R.array.eraser_names);
    }

    @Override
    boolean isCurrent(int position) {
        return PaintInfo.drawMode == PaintInfo.MODE_ERASER && position == PaintInfo.eraserType;
    }
}
