/*
 * Callback interface that hands over a style and a type together.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.callback;

public interface ChangeModeCallback {
    void changeStyle(int style,int type);
}
