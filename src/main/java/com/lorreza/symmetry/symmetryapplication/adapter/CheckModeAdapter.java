/*
 * Supplies the home grid's cells from ConstantUtil.resourceArray. Each row holds an image resource
 * at index 0, a string resource at index 1 and a mode number at index 2.
 */
package com.lorreza.symmetry.symmetryapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.ConstantUtil;

/**
 * The home grid of drawing modes, one cell per row of ConstantUtil.resourceArray; the item id is
 * the row's mode number.
 */
public class CheckModeAdapter extends BaseAdapter {
    private final Context context;

    public CheckModeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // One cell per row of the array.
        return ConstantUtil.resourceArray.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the whole row as an int array, not one of its values.
        return ConstantUtil.resourceArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the mode number, so click handlers that read it get the mode directly rather
        // than the position.
        return ConstantUtil.resourceArray[position][2];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused, and their image and text are set on every call so a reused
        // cell never shows its old row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.check_mode_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.imageView)).setImageResource(ConstantUtil.resourceArray[position][0]);
        ((TextView) convertView.findViewById(R.id.textView)).setText(ConstantUtil.resourceArray[position][1]);
        return convertView;
    }
}
