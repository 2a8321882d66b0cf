/*
 * Fills a list dialog with text rows, each with an icon on its left side. The count comes from
 * rows[1], so rows[0] needs at least that many entries.
 */
package com.lorreza.symmetry.symmetryapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;

/**
 * The rows of a list dialog: rows[0] holds each item's icon, rows[1] its string.
 */
public class ListDialogAdapter extends BaseAdapter {
    private final int[][] rows;
    private final Context context;

    public ListDialogAdapter(int[][] rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per string resource in rows[1].
        return rows[1].length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the string resource id, not the text.
        return rows[1][position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_dialog_item, parent, false);
        }
        // The list_dialog_item layout's root must be a TextView for this cast to work.
        TextView text = (TextView) convertView;
        text.setText(rows[1][position]);
        // An icon entry of 0 shows no icon on that row.
        text.setCompoundDrawablesWithIntrinsicBounds(rows[0][position], 0, 0, 0);
        return convertView;
    }
}
