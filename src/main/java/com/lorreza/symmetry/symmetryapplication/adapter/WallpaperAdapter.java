/*
 * Supplies the cells of a two-column grid of live wallpapers, loading each image with Glide.
 * Position 0 is a fixed entry that shows a built-in drawable. Every other entry loads its local
 * file when that file exists, and otherwise loads its remote imgurl through HttpUtil.resolve.
 * Delete mode shows a close button on the entries after the first. setDeleteMode only stores the
 * flag, so the caller must refresh the adapter before the grid shows the change.
 */
package com.lorreza.symmetry.symmetryapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperBean;
import com.lorreza.symmetry.symmetryapplication.http.HttpUtil;
import com.lorreza.symmetry.symmetryapplication.util.FileUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class WallpaperAdapter extends BaseAdapter {
	LayoutInflater inflater;
	private Context context;
	ArrayList<LiveWallpaperBean> beans;
	private boolean isDeleteMode = false;

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
	}

	String gifFolder;
	private int spaceNum;
	public WallpaperAdapter(Context context, String gifFolder, ArrayList<LiveWallpaperBean> beans) {
		super();
		this.context = context;
		this.beans= beans;
		this.gifFolder = gifFolder;
		inflater = LayoutInflater.from(context);
		// Horizontal space the two columns cannot use: twice the activity margin plus 30dp. For
		// example, with a 48px margin at density 3 this is 96 + 90 = 186, and on a 1080px screen
		// each square cell is (1080 - 186) / 2 = 447px.
		spaceNum=(int) context.getResources().getDimension(R.dimen.activity_horizontal_margin)*2
				+ PGUtil.dip2px(context,30);
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv;
		ImageView image_close;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The cell size and the hidden label are set only when a view is first created; recycled
		// views keep them through the ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.check_mode_item, null);
			holder.image_close = (ImageView) convertView.findViewById(R.id.image_close);
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView);
			holder.tv = (TextView) convertView.findViewById(R.id.textView);
			holder.tv.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)holder.iv.getLayoutParams();
			layoutParams.width=(SymmetryApp.getmSWidth()-spaceNum)/2;
			layoutParams.height=layoutParams.width;
			holder.iv.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The fixed first entry hides its close button whatever the delete mode is.
		if(position==0) {
			Glide.with(context).load(R.drawable.wallpaper_eye1).into(holder.iv);
			holder.image_close.setVisibility(View.GONE);
		}
		else {
			File file = new File(beans.get(position).getPath());
			if (file.exists()){
				Glide.with(context).load(file).into(holder.iv);
			}
			else {
				Glide.with(context).load(HttpUtil.resolve(beans.get(position).getImgurl())).into(holder.iv);
			}
			if (isDeleteMode) {
				holder.image_close.setVisibility(View.VISIBLE);
				// A new listener bound to this position replaces any listener left on a recycled
				// view.
				holder.image_close.setOnClickListener(new MyOnClickListener(position));
			} else {
				holder.image_close.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	class MyOnClickListener implements View.OnClickListener {

		private int position;

		MyOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			LiveWallpaperBean bean = beans.get(position);
			// The entry is removed from the list only when PGUtil.isStringNull reports its url as
			// empty. The local file is deleted in either case, so an entry that stays in the list
			// afterwards loads its remote imgurl instead.
			if (PGUtil.isStringNull(bean.getUrl())) {
				beans.remove(position);
			}
			FileUtil.deleteFile(bean.getPath());
			notifyDataSetChanged();
		}
	}
}
