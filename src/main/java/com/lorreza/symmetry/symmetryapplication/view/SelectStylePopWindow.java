/*
 * Shows a full-width, half-screen-height grid of drawing styles from
 * ConstantUtil.resourceArrayForList. Each row of that array holds an image resource, a text
 * resource and a style value at indexes 0, 1 and 2. A grid tap goes through doAfterClose, which
 * passes the row's style value and position to ChangeModeCallback.changeStyle and closes.
 * doAfterClose is also the VideoAdCallback method, so a caller holding this popup can apply a
 * style by position the same way. Rows from position 13 on are hidden.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.minterface.VideoAdCallback;
import com.lorreza.symmetry.symmetryapplication.paint_new.callback.ChangeModeCallback;
import com.lorreza.symmetry.symmetryapplication.util.ConstantUtil;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;

public class SelectStylePopWindow extends PopupWindow implements
        AdapterView.OnItemClickListener, VideoAdCallback {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * May be null, and then taps neither apply a style nor close the popup.
     */
    private ChangeModeCallback paintInterface;

    public SelectStylePopWindow(Context context, ChangeModeCallback pInterface) {

        super(context);
        mContext = context;
        paintInterface = pInterface;
        inflater = LayoutInflater.from(mContext);
        initView();
    }

    public void initView() {
        View view = inflater.inflate(R.layout.select_style_pop_layout, null);
        GridView select_style_listview = (GridView) view.findViewById(R.id.select_style_listview);
        select_style_listview.setAdapter(new SelectStyleAdapter());
        select_style_listview.setOnItemClickListener(this);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(SymmetryApp.getmSWidth());
        // Half the screen height; for example, 1920 px gives 960 px.
        setHeight(SymmetryApp.getmSHeight() / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View view) {
        // Centered at the bottom and raised by the anchor's height plus the navigation bar height.
        this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        doAfterClose(i);
    }

    /**
     * pos indexes resourceArrayForList directly, so it must be below the array length; grid taps
     * always are.
     */
    @Override
    public void doAfterClose(int pos) {
        if (paintInterface != null) {
            paintInterface.changeStyle(ConstantUtil.resourceArrayForList[pos][2], pos);
            dismiss();
        }
    }

    private class SelectStyleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count covers every row, including those hidden in getView.
            return ConstantUtil.resourceArrayForList.length;
        }

        @Override
        public Object getItem(int i) {
            // getItem gives a row's text resource and getItemId its style value from index 2.
            return ConstantUtil.resourceArrayForList[i][1];
        }

        @Override
        public long getItemId(int i) {
            return ConstantUtil.resourceArrayForList[i][2];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled cells keep their ViewHolder in the view tag, so the lookups run once per
            // new cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.check_mode_pop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
                viewHolder.mode_root = (RelativeLayout) convertView.findViewById(R.id.mode_root);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
                // Positions 13 and above hide the root and text. Because cells are recycled, the
                // visible branch must set both back to VISIBLE, since it may receive a cell that
                // was hidden.
                if (position < 13) {
                    viewHolder.mode_root.setVisibility(View.VISIBLE);
                    viewHolder.textView.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setImageResource(ConstantUtil.resourceArrayForList[position][0]);
                    viewHolder.textView.setText(ConstantUtil.resourceArrayForList[position][1]);
                } else {
                    viewHolder.mode_root.setVisibility(View.GONE);
                    viewHolder.textView.setVisibility(View.GONE);
                }
            return convertView;
        }

        /**
         * Caches the cell's three child views for reuse.
         */
        private class ViewHolder {
            private RelativeLayout mode_root;
            private ImageView imageView;
            private TextView textView;
        }
    }
}
