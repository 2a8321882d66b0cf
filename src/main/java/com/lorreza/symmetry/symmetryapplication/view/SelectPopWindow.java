/*
 * The base popup for a narrow vertical list of choices. The constructor only stores the context
 * and inflater. A subclass must call initView with its adapter and click listener before showing,
 * because the content view and size are set there. show places the list above parentView at the
 * anchor's x.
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
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class SelectPopWindow extends PopupWindow {
    protected Context mContext;
    private LayoutInflater inflater;
    /**
     * Package-visible, so classes in this package can reach the list once initView has run.
     */
    ListView select_listview;

    public SelectPopWindow(Context context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void initView(BaseAdapter adapter, AdapterView.OnItemClickListener itemClickListener) {
        View view = inflater.inflate(R.layout.select_layout, null);
        select_listview = (ListView) view.findViewById(R.id.select_listview);
        select_listview.setAdapter(adapter);
        select_listview.setOnItemClickListener(itemClickListener);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Fixed 45 dp width; the height wraps the list items.
        setWidth(PGUtil.dip2px(mContext, 45));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_animation);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View view, View parentView) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // 获取x在窗口中的坐标
        int x = location[0];
        // 获取y在窗口中的坐标
        int y = location[1];
        // The offset is measured up from the screen bottom. For example, a 150 px parent and a 126
        // px navigation bar put the popup's bottom 276 px above the bottom, in line with the
        // anchor's left edge.
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, x, parentView.getHeight() + NavigationBarUtil.getNavigationBarHeight(mContext));
    }
}
