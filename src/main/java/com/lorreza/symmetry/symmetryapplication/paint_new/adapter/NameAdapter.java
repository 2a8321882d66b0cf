/*
 * Base of the name grids. Subclasses supply a string array and isCurrent, and each cell is a
 * brush_item TextView showing one name. Positions double as values, so a name's index in its array
 * must match the value PaintInfo stores for it.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;

/**
 * A grid of named choices from a string array; the current choice is marked. Position is the
 * choice's value.
 */
abstract class NameAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;

    NameAdapter(Context context, int namesId) {
        this.context = context;
        // The names are read once here, so a changed array needs a new adapter.
        this.names = context.getResources().getStringArray(namesId);
    }

    /**
     * Subclasses decide from PaintInfo's static state, which is read at each getView. The grid
     * therefore needs notifyDataSetChanged after that state changes.
     */
    abstract boolean isCurrent(int position);

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.brush_item, parent, false);
        }
        // The brush_item layout's root must be a TextView for this cast to work.
        TextView text = (TextView) convertView;
        text.setText(names[position]);
        // The background is set in both cases so a recycled cell loses any old highlight.
        text.setBackgroundResource(isCurrent(position) ? R.color.item_selected : R.color.color_4e4e4e);
        return convertView;
    }
}
