/*
 * Shows a bottom popup for the brush width: a WidthView slider and a label showing the current
 * value. The window registers itself as the slider's WidthCallback, so each value the slider
 * reports goes through setText. That updates the label and then asks the owner to refresh.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.WidthView;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.callback.WidthCallback;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;

public class WidthPopWindow extends PopupWindow implements WidthCallback {
    WidthView widthView;
    TextView width_text;

    WidthInteface mInteface;
    public interface WidthInteface {
        void refresh();
    }

    public WidthPopWindow(Context context, WidthInteface mInteface) {
        super(context);
        this.mInteface = mInteface;
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.set_width_layout, null);
        width_text = (TextView) v.findViewById(R.id.width_text);
        // width_text must be looked up before this call because setText writes to it. The
        // constructor stores mInteface before initView, so this first call also runs refresh once
        // while the window is still being built.
        setText(PaintInfo.paintSize);
        widthView = (WidthView) v.findViewById(R.id.width_seekbar);
        widthView.setCallback(this);
        setContentView(v);
        setPopInfo();
    }

    private void setPopInfo() {
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(SymmetryApp.getmSWidth());
        // Full screen width, with the height taken from the inflated layout.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }

    @Override
    public void setText(int num) {
        // The label is a fixed brush-width prefix followed by the number, e.g. 12 shows the prefix
        // then "12".
        width_text.setText("画笔粗细: " + num);

        if(mInteface != null) {
            mInteface.refresh();
        }
    }
}
