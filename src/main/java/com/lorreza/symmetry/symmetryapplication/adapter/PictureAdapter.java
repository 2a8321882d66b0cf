/*
 * Grid adapter for PictureBean stamps. It shows each bean's drawable in the image_item_layout
 * cell.
 */
package com.lorreza.symmetry.symmetryapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.bean.PictureBean;

import java.util.ArrayList;

/**
 * One page of picture stamps; getItem gives the PictureBean.
 */
public class PictureAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PictureBean> beans;

    public PictureAdapter(Context context, ArrayList<PictureBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing and never reaches getItem.
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_item_layout, parent, false);
        }
        int resId = beans.get(position).getResId();
        ((ImageView) convertView.findViewById(R.id.image_item)).setImageResource(resId != -1 ? resId : R.drawable.icon_default);
        return convertView;
    }
}
