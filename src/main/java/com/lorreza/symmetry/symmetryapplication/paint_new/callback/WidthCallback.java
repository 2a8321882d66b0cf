/*
 * Callback interface that hands an integer width to setText.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.callback;

public interface WidthCallback {

    void setText(int width);
}
