/*
 * Shows a square toast filled with the current pen colour. One shared instance holds the last
 * toast, so that showing a new one first cancels the old one. The colour is read from
 * PaintInfoInstance at the moment the toast is shown.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

/**
 * A short toast showing the current pen colour as a swatch.
 */
public class MyToast {
    private static MyToast instance;
    private Context context;
    private Toast toast;

    public static MyToast getInstance(Context context) {
        if (instance == null) {
            instance = new MyToast();
        }
        // Each call swaps in the application context, so the shared instance never keeps a
        // caller's activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void showColorToast() {
        // Cancelling first means quick colour changes replace the swatch rather than stacking up
        // toasts.
        if (toast != null) {
            toast.cancel();
        }
        View swatch = new View(context);
        // The swatch is 40 dp on each side, converted to pixels for this screen's density.
        int size = PGUtil.dip2px(context, 40);
        swatch.setMinimumWidth(size);
        swatch.setMinimumHeight(size);
        swatch.setBackgroundColor(PaintInfoInstance.color);
        toast = new Toast(context);
        toast.setView(swatch);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
