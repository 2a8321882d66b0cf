/*
 * Keeps path lists keyed by integer and draws every non-null path onto a canvas. touchStart
 * empties the store, and touchEnd draws it and then empties it.
 */
package com.lorreza.symmetry.symmetryapplication.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorreza.symmetry.symmetryapplication.bean.PathBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 用系统Path绘制保存的路径
 */
public class SystemPaint {

	private HashMap<Integer, ArrayList<PathBean>> pathMap = new HashMap<Integer, ArrayList<PathBean>>();

	private void clear() {
		// Each list is emptied before the map is, so any holder of one of these lists also sees it
		// empty.
		Iterator<Map.Entry<Integer, ArrayList<PathBean>>> iter = pathMap
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, ArrayList<PathBean>> entry = iter.next();
			ArrayList<PathBean> val = entry.getValue();
			val.clear();
		}
		pathMap.clear();
	}

	/** 开始绘制 **/
	public void touchStart(float x, float y) {
		clear();
	}

	public void touchMove(float x, float y) {
	}

	/** 结束绘制 **/
	public void touchEnd(Canvas mDrawCanvas, Paint mPaint) {
		// Drawing must precede clear, or touchEnd would draw nothing.
		drawPath(mDrawCanvas, mPaint);
		clear();
	}

	public void drawPath(Canvas canvas, Paint mPaint) {
		Iterator<Map.Entry<Integer, ArrayList<PathBean>>> iter = pathMap
				.entrySet().iterator();
		// HashMap order is unspecified, so the order between keys is not fixed; paths within one
		// list draw in index order.
		while (iter.hasNext()) {
			Map.Entry<Integer, ArrayList<PathBean>> entry = iter.next();
			ArrayList<PathBean> pathList = entry.getValue();
			for (int i = 0; i < pathList.size(); i++) {
				if (pathList.get(i).getmPath() != null) {
					canvas.drawPath(pathList.get(i).getmPath(), mPaint);
				}
			}
		}
	}

}
