/*
 * Declares a callback that receives a view together with a show-or-hide flag.
 */
package com.lorreza.symmetry.symmetryapplication.minterface;

import android.view.View;

/**
 * 控制按钮点击事件接口
 */
public interface OnChangedListener {
	void OnChanged(View view,boolean isShow);
}
