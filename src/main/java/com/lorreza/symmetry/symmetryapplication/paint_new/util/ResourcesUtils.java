package com.lorreza.symmetry.symmetryapplication.paint_new.util;

import android.content.Context;

public class ResourcesUtils {

    /**
     * The id of the app's drawable with this name, 0 when there is none.
     */
    public static int getDrableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
