package com.lorreza.symmetry.symmetryapplication.paint_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.symmetry.symmetryapplication.R;

/**
 * Square colour swatches of the array it is handed, which it keeps: callers change the array and
 * call notifyDataSetChanged. Three values stand for actions and show as icons.
 */
public class ColorAdapter extends BaseAdapter {
    public static final int COLOR_ERASER = 0x00000000;
    public static final int COLOR_PICKER = 0xfffffffe;
    public static final int COLOR_PHOTO = 0xfffffffd;

    private final Context context;
    private final int[] colors;
    private final int cellPx;

    /**
     * fixedPalette is true for the callers' built-in palettes; the swatches look the same either
     * way.
     */
    public ColorAdapter(Context context, int[] colors, int cellPx, boolean fixedPalette) {
        this.context = context;
        this.colors = colors;
        this.cellPx = cellPx;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellPx, cellPx));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        int color = colors[position];
        if (color == COLOR_ERASER) {
            cell.setBackgroundColor(0);
            cell.setImageResource(R.drawable.color_eraser);
        } else if (color == COLOR_PICKER) {
            cell.setBackgroundColor(0);
            cell.setImageResource(R.drawable.color_picker);
        } else if (color == COLOR_PHOTO) {
            cell.setBackgroundColor(0);
            cell.setImageResource(R.drawable.color_camera);
        } else {
            cell.setImageDrawable(null);
            cell.setBackgroundColor(color);
        }
        return cell;
    }
}
