/*
 * Builds the cells of a list or grid for choosing a paint attribute from a table of int pairs, and
 * attrType picks one of three cell styles. Types 1 and 2 tint the drawable with the shared
 * PaintInfoInstance.color, so a cell shows the colour that is current when getView builds it.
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
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class SelectPaintAttributeAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Each row is a pair: index 0 is a drawable resource id, and index 1 is a string resource id
	 * for type 0 or an alpha value for type 2. Type 1 reads only index 0.
	 */
	private int [][]attributeArray;
	private int size;
	/**
	 * Values other than 0, 1 and 2 match no case, so getView returns the convertView it was given
	 * unchanged.
	 */
	private int attrType=0;
	public SelectPaintAttributeAdapter(Context mContext,int attrType, int [][]array){
		this.mContext=mContext;
		this.attrType=attrType;
		inflater=LayoutInflater.from(mContext);
		attributeArray=array;
		size=PGUtil.dip2px(mContext,35);
	}

	@Override
	public int getCount() {
		return attributeArray.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch(attrType){
			case 0:
				convertView=inflater.inflate(R.layout.check_mode_item, null);
				ImageView imageView=(ImageView)convertView.findViewById(R.id.imageView);
				
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)imageView.getLayoutParams();
				// Forces the icon to a 25dp square, overriding the size set in the layout.
				layoutParams.width=PGUtil.dip2px(mContext, 25);
				layoutParams.height=layoutParams.width;
				imageView.setLayoutParams(layoutParams);
				
				TextView textView=(TextView)convertView.findViewById(R.id.textView);
				// A zero entry means no resource, so the image or text from the layout stays in
				// place.
				if(attributeArray[position][0]!=0)
					imageView.setImageResource(attributeArray[position][0]);
				if(attributeArray[position][1]!=0)
					textView.setText(attributeArray[position][1]);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.size_item, null);
				ImageView item = (ImageView) convertView.findViewById(R.id.size_item_imageview);
				item.setImageResource(attributeArray[position][0]);
				item.setColorFilter(PaintInfoInstance.color);
				break;
			case 2:
				ImageView imageView2=new ImageView(mContext);
				convertView=imageView2;
				imageView2.setPadding(10,10,10,10);
				imageView2.setImageResource(attributeArray[position][0]);
				imageView2.setColorFilter(PaintInfoInstance.color);
				imageView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// ImageView.setAlpha(int) takes a value from 0 to 255, so the second column of
				// each row must lie in that range.
				imageView2.setAlpha(attributeArray[position][1]);
				break;
		}
		return convertView;
	}
}
