/*
 * Small popup for choosing an eraser type from a three-column grid. Tapping an item switches
 * PaintInfo into eraser mode, stores the item's position as the eraser type and closes the popup.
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
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.EraserAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;

public class EraserPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public EraserPopWindow(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {

        View inflate = LayoutInflater.from(context).inflate(
                R.layout.brush_pop_layout, null);
        GridView brush_grid = inflate.findViewById(R.id.brush_grid);
        brush_grid.setAdapter(new EraserAdapter(context));
        brush_grid.setOnItemClickListener(this);
        // Three columns here, against the layout's own count.
        brush_grid.setNumColumns(3);
        // A background is set so that outside taps can dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(inflate);
        // The width is three 80dp cells, so at density 3 it is 240px × 3 = 720px.
        this.setWidth(UiUtil.dp2px(context, 80.0F) * 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }


    public void show(View view) {
        // Lifted by the anchor height plus the navigation bar height.
        showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The mode is set as well as the type, so picking an eraser also leaves any other draw
        // mode.
        PaintInfo.drawMode = PaintInfo.MODE_ERASER;
        PaintInfo.eraserType = position;
        dismiss();
    }
}
