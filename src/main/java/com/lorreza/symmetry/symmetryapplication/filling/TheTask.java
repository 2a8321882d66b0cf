/*
 * Fills one bitmap from several seed points off the UI thread, making one FloodFill call per point
 * in list order. The progress dialog is shown before the work starts and dismissed when it ends.
 * After that the view is redrawn and a copy of its draw bitmap is pushed onto its undo list.
 */
package com.lorreza.symmetry.symmetryapplication.filling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.lorreza.symmetry.symmetryapplication.bean.UndoBean;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.view.DrawView;
import com.lorreza.symmetry.symmetryapplication.view.MyProgressDialog;

import java.util.ArrayList;

/** 填充任务 */
public class TheTask extends AsyncTask<Void, Integer, Void> {
	DrawView frontView;
	Bitmap bmp;
	ArrayList<PointF> mList;
	int replacementColor;
	int targetColor;
	MyProgressDialog pd;
	Context mContext;

	/**
	 * Argument order matters: targetColor is the color to replace, and replacementColor is the
	 * fill color.
	 */
	public TheTask(Context context, DrawView frontView, Bitmap bm, ArrayList<PointF> mList, int targetColor,
                   int replacementColor) {
		mContext = context;
		this.frontView = frontView;
		this.bmp = bm;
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
		FloodFill f = new FloodFill();
		// Every call builds its own filled array, so a seed inside an area that an earlier seed
		// painted is painted again only when the replacement colour is itself fillable.
		for (int i = 0; i < mList.size(); i++) {
			f.floodFill(this.bmp, mList.get(i), targetColor, replacementColor);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		pd.dismiss();
		// The redraw and the undo copy happen only when the view and its draw bitmap are both
		// present.
		if (frontView != null && PGUtil.isBmpNotNull(frontView.mDrawBitmap)) {

			frontView.invalidate();
			frontView.addDataToUndo(new UndoBean(PGUtil.copy(mContext, frontView.mDrawBitmap, false)));
		}

	}

}
