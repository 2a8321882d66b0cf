/*
 * Popup for choosing a shader from a three-column grid that uses the same ShaderAdapter as the
 * colour picker's shader tab. Tapping an item stores its position in PaintInfo.paintColorMode, the
 * same field that tab writes, and closes the popup.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.ShaderAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

public class ShaderPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {


    public ShaderPopWindow(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {

        View inflate = LayoutInflater.from(context).inflate(
                R.layout.brush_pop_layout, null);
        GridView brush_grid = inflate.findViewById(R.id.brush_grid);
        brush_grid.setNumColumns(3);
        brush_grid.setAdapter(new ShaderAdapter(context));
        brush_grid.setOnItemClickListener(this);
        // A background is set so that outside taps can dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(inflate);
        // The width is three 80dp cells, so at density 3 it is 720px.
        this.setWidth(UiUtil.dp2px(context, 80.0F) * 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }


    public void show(View view) {
        // Pinned to the top-right corner and moved down by the anchor's height, so it opens just
        // below a top bar of that height.
        showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, view.getHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaintInfo.paintColorMode = position;
        dismiss();
    }
}
