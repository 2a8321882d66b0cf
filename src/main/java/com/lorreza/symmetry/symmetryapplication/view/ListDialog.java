/*
 * Shows a list of int-array rows in a fixed layout with an optional header. The one-argument
 * constructor inflates the views and setListTitle reveals the header. setOperate binds the adapter
 * and click listener, then shows the dialog.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.adapter.ListDialogAdapter;

public class ListDialog extends Dialog {
	public Context mContext;
	public View contentView;
	public ListView list;
	public TextView title;
	public RelativeLayout head_relative;
	/**
	 * Like the protected constructor, this one inflates nothing and leaves list, title and
	 * head_relative null. setListTitle and setOperate therefore need the one-argument constructor.
	 */
	public ListDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public ListDialog(Context context) {
		super(context, R.style.theme_dialog_alert);
		mContext=context;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.common_list_dialog, null);
		list = (ListView) contentView.findViewById(R.id.dialog_list);
		title = (TextView) contentView.findViewById(R.id.dialog_head);
		head_relative=(RelativeLayout)contentView.findViewById(R.id.head_relative);
	}
	public void setListTitle(int strid){
		// The header keeps the layout's initial visibility until this call makes it visible.
		head_relative.setVisibility(View.VISIBLE);
		title.setText(strid);
	}
	private void commonDialogOperate() {
		setContentView(contentView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		show();
	}

	/**
	 * Call setListTitle first if a header is wanted. This method sets the content view, makes the
	 * dialog cancelable by back or outside touch, and shows it at once.
	 */
	public void setOperate(int[][] arrayList, AdapterView.OnItemClickListener listener) {
		list.setAdapter(new ListDialogAdapter(arrayList, mContext));
		list.setOnItemClickListener(listener);
		commonDialogOperate();
	}
}
