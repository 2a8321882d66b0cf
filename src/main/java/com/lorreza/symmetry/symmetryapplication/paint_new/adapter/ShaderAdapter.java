/*
 * Names the shader modes and marks PaintInfo.paintColorMode whatever the draw mode is, unlike the
 * brush and eraser grids.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;

/**
 * The 8 shader modes; position is PaintInfo.paintColorMode.
 */
public class ShaderAdapter extends NameAdapter {

    public ShaderAdapter(Context context) {
        super(context, R.array.shader_names);
    }

    @Override
    boolean isCurrent(int position) {
        return position == PaintInfo.paintColorMode;
    }
}
