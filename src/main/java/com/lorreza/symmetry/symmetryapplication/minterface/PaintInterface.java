/*
 * Declares the operations that a drawing surface offers to its controls: brush style, size, alpha
 * and mode, auxiliary lines, path display, canvas scale, clearing, sharing, wallpaper and drafts.
 */
package com.lorreza.symmetry.symmetryapplication.minterface;

public interface PaintInterface {

    void changeStyle(int style);
    void setPaintSize(int size);
    void share();
    void clearContent();
    void setdPaintAlpha(int alpha);
    void showMauxiliaryLines(boolean isShow);
    void adjustMauxiliary();
    void setWallPaper();
    void showPath(boolean isShow);
    void createCanvasByScale(float scale);
    void setPaintMode(int mode);
    void saveDraft();

}
