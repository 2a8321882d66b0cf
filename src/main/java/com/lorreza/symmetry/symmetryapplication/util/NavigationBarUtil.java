package com.lorreza.symmetry.symmetryapplication.util;

import android.content.Context;
import android.content.res.Resources;

public class NavigationBarUtil {

    /**
     * The system navigation bar's height in pixels, 0 when the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
