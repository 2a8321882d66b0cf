/*
 * Shows each draft as an image decoded from its file, in the check_mode_item cell with the caption
 * hidden. The list is the caller's own object: a delete removes the bean from that list and
 * deletes the file on disk. setDraftList and setDeleteMode only store their values; the grid
 * changes once the caller calls notifyDataSetChanged.
 */
package com.lorreza.symmetry.symmetryapplication.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.bean.DraftBean;
import com.lorreza.symmetry.symmetryapplication.util.FileUtil;

import java.util.ArrayList;

/**
 * The drafts grid. In delete mode each cell shows a delete mark that removes the draft's file and
 * its row.
 */
public class DraftAdapter extends BaseAdapter {
    /**
     * Thumbnails are decoded at a quarter of the width and height, one sixteenth of the pixels.
     * For example, a 1080 x 1920 draft becomes 270 x 480.
     */
    private static final int THUMB_SAMPLE = 4;
    private final Context context;
    private ArrayList<DraftBean> draftList;
    private boolean deleteMode;

    public DraftAdapter(Context context, ArrayList<DraftBean> draftList) {
        this.context = context;
        this.draftList = draftList;
    }

    public void setDraftList(ArrayList<DraftBean> draftList) {
        this.draftList = draftList;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    public int getCount() {
        return draftList.size();
    }

    @Override
    public Object getItem(int position) {
        return draftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.check_mode_item, parent, false);
        }
        final DraftBean bean = draftList.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = THUMB_SAMPLE;
        ((ImageView) convertView.findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeFile(bean.getDraftPath(), options));
        convertView.findViewById(R.id.textView).setVisibility(View.GONE);
        View close = convertView.findViewById(R.id.image_close);
        close.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // The listener is set again on each call and captures this call's bean, so a recycled cell
        // deletes the draft it currently shows. Removing by object instead of by position stays
        // correct after earlier removals have shifted positions.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.deleteFile(bean.getDraftPath());
                draftList.remove(bean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
