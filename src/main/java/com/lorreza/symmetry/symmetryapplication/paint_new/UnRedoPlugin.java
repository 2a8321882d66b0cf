/*
 * Keeps bounded undo and redo stacks of UndoBean bitmap snapshots for one DrawView. The top of
 * undoList stands for the current drawing. Undo moves that top to redoList and restores a copy of
 * the entry below; redo moves an entry back and restores it. Restoring frees the view's current
 * drawBitmap, puts in a copy of the snapshot and rebinds drawCanvas, so stored snapshots are never
 * drawn into.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.Constant;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;

import java.util.ArrayList;

public class UnRedoPlugin {
    /**
     * Static, so every new plugin overwrites the one value shared by all instances.
     */
    public static String undoPath = "";
    public ArrayList<UndoBean> undoList = new ArrayList<>();
    public ArrayList<UndoBean> redoList = new ArrayList<>();
    DrawView drawView;
    public UnRedoPlugin(Context context, DrawView drawView) {
        undoPath = UiUtil.getSdPath(context) + Constant.REDO_PATH;
        this.drawView=drawView;
    }

    public void clearUndoList() {
        if (undoList != null)
            undoList.clear();
    }

    public void clearRedoList() {
        if (redoList != null)
            redoList.clear();
    }

    /**
     * At UNDO_STEP_NUM entries the oldest snapshot is removed and freed before the new one is
     * added, so the oldest reachable state moves forward.
     */
    public void addDataToUndo(UndoBean bean) {
        if (undoList.size() >= Constant.UNDO_STEP_NUM) {

            UndoBean tempBean = undoList.remove(0);
            tempBean.free();
        }
        undoList.add(bean);
    }

    /**
     * Fewer than two entries means nothing to undo, because the single entry is the current state.
     */
    public boolean isEmpty() {
        return undoList == null || undoList.size() < 2;
    }

    public void undo() {
        // Requires at least two entries so the base snapshot made by DrawView.initPlugin always
        // stays.
        if (undoList.size() > 1) {
            redoList.add(undoList.remove(undoList.size() - 1));
            UndoBean tempBean = undoList.get(undoList.size() - 1);
            Bitmap tempBit = tempBean.getBitmap();
            if (!UiUtil.isBitmapNotNull(tempBit)) {
                UiUtil.showToast(SymmetryApp.mContext, R.string.undo_failed);
            }else{
                UiUtil.clearBmp(drawView.drawBitmap);
                // A copy is installed so later strokes do not change the snapshot still held in
                // undoList.
                drawView.drawBitmap = UiUtil.copy(SymmetryApp.mContext, tempBit, true);
                drawView.drawCanvas.setBitmap(drawView.drawBitmap);
                drawView.invalidate();
            }

        } else {
            UiUtil.showToast(SymmetryApp.mContext, R.string.no_undo_str);
        }
    }

    /**
     * Moves the newest redo entry back onto undoList and shows it. A copy is installed for the
     * same reason as in undo.
     */
    public void redo() {
        if (redoList.size() > 0) {
            UndoBean tempBean=redoList.remove(redoList.size() - 1);
            undoList.add(tempBean);
            Bitmap tempBit = tempBean.getBitmap();
            if (!UiUtil.isBitmapNotNull(tempBit)) {
                UiUtil.showToast(SymmetryApp.mContext, R.string.redo_failed);
            }else{
                UiUtil.clearBmp(drawView.drawBitmap);
                drawView.drawBitmap = UiUtil.copy(SymmetryApp.mContext, tempBit, true);
                drawView.drawCanvas.setBitmap(drawView.drawBitmap);
                drawView.invalidate();
            }
        } else {
            UiUtil.showToast(SymmetryApp.mContext,R.string.no_redo_str);
        }

    }
}
