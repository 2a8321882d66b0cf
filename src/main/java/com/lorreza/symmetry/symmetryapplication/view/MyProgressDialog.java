/*
 * Dialog whose content is the my_progress_dialog layout, installed during construction by
 * commonOperate so callers only need to show it. The one-argument constructor also makes it
 * cancelable by back and by touches outside.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorreza.symmetry.symmetryapplication.R;

public class MyProgressDialog extends Dialog {
	private static final String TAG = "MyProgressDialog";
	protected LinearLayout contentLayout;
	protected View contentView;
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Inflates nothing, so contentView and contentLayout stay null and the dialog has no layout of
	 * its own.
	 */
	protected MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	/**
	 * Leaves cancel behaviour at the Dialog defaults, unlike the one-argument constructor.
	 */
	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		commonOperate(context);
	}

	public MyProgressDialog(Context context) {
		super(context, R.style.theme_dialog_alert);
		commonOperate(context);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	private void commonOperate(Context c) {
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		contentView = inflater.inflate(R.layout.my_progress_dialog, null);
		contentLayout = (LinearLayout) contentView.findViewById(R.id.common_content);
		// Runs from the constructor, so the content is fixed before any show; contentLayout is
		// exposed to subclasses for adding views.
		setContentView(contentView);
	}

}
