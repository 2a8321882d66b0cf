/*
 * Flood-fills a bitmap from a list of seed points on a background thread while a progress dialog
 * shows. The fills run in list order on the same bitmap. Afterwards the dialog is closed, the
 * front view is redrawn, and a copy of its drawBitmap is pushed onto its undo stack.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.filling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.DrawView;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.view.MyProgressDialog;

import java.util.ArrayList;

public class TheTask extends AsyncTask<Void,Integer,Void>{
    DrawView frontView;
    Bitmap bmp;
    ArrayList<PointF> mList;
    int replacementColor;
    int targetColor;

    MyProgressDialog pd;

    /**
     * targetColor comes before replacementColor here, the same order FloodFill.floodFill takes
     * them.
     */
    public TheTask(Context context, DrawView frontView, Bitmap bmp, ArrayList<PointF> mList, int targetColor, int replacementColor){
        this.frontView = frontView;
        this.bmp = bmp;
        this.mList = mList;
        this.replacementColor = replacementColor;
        this.targetColor = targetColor;

        pd = new MyProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        pd.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected Void doInBackground(Void... params) {
        FloodFill filler = new FloodFill();
        // A seed lying in a region an earlier seed already filled with an opaque colour no longer
        // matches target, so it adds nothing.
        for (int i = 0; i < mList.size(); i++) {
            filler.floodFill(bmp, mList.get(i), targetColor, replacementColor);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The dialog closes even when the view is null or its bitmap is not valid.
        pd.dismiss();
        if(frontView != null && UiUtil.isBmpNotNull(frontView.drawBitmap)){
            frontView.invalidate();

            // The snapshot is taken after the fill, so this undo entry holds the filled state.
            frontView.unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(SymmetryApp.mContext, frontView.drawBitmap, false)));
        }
    }
}
