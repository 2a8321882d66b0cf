/*
 * Builds a bottom popup for picking a sticker: a scrolling strip of category icons above a grid of
 * the current category's stickers. StickerBean holds the selected category, and both grids read
 * it. Tapping a category stores its position there, redraws the strip and swaps in that category's
 * content adapter. Tapping a sticker writes the category, sticker index and sticker mode into
 * PaintInfo's static fields, turns the sticker's path strings into PathBeans for the callback, and
 * closes the popup.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.PathParser;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.StickerAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.StickerContentAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PathBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.StickerBean;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.StickerConstant;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;

import java.util.ArrayList;

public class StickerPopWindow extends PopupWindow {
    private int iconWidth;

    ArrayList<StickerContentAdapter> contentAdapterList;
    ImageCallBack callBack;
    HorizontalScrollView sticker_scroll;
    GridView sticker_grid;

    StickerBean stickerBean;
    StickerAdapter stickerAdapter;

    private int popWidth;
    public interface ImageCallBack{
        void setStickerPathList(ArrayList<PathBean> sticker);
    }

    public StickerPopWindow(Context context, ImageCallBack callBack){
        super(context);
        this.callBack = callBack;
        popWidth = SymmetryApp.getmSWidth();
        // Every size comes from the screen width. For example, 1080 gives 180-pixel icons, a strip
        // 90 high and 1620 wide, and a popup 900 high.
        iconWidth = popWidth / 6;
        contentAdapterList = new ArrayList<>();
        initView(context);
    }

    private void initView(Context context){
        View view = View.inflate(context, R.layout.sticker_layout ,null);
        sticker_scroll = (HorizontalScrollView) view.findViewById(R.id.sticker_scroll);
        GridView sticker_type_grid = (GridView) view.findViewById(R.id.sticker_type_grid);
        sticker_type_grid.getLayoutParams().height = iconWidth / 2;
        // The strip is nine icons wide while the popup is six, so only the enclosing
        // HorizontalScrollView can bring the later categories into view.
        sticker_type_grid.getLayoutParams().width = iconWidth * 9;
        sticker_grid = (GridView) view.findViewById(R.id.sticker_grid);

        stickerBean = new StickerBean(context, iconWidth);
        stickerAdapter = new StickerAdapter(context, iconWidth, stickerBean);
        sticker_type_grid.setAdapter(stickerAdapter);
        sticker_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stickerBean.setTypePos(position);
                stickerAdapter.notifyDataSetChanged();
                sticker_grid.setAdapter(stickerBean.getContentAdapter(position));
                if (position == 5) {
                    sticker_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }
        });

        // Opens on whichever category StickerBean reports as current, before any tap.
        sticker_grid.setAdapter(stickerBean.getContentAdapter(stickerBean.getTypePos()));
        sticker_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These static PaintInfo fields are written even when callBack is null, so the
                // chosen sticker and mode are recorded either way.
                PaintInfo.typePos = stickerBean.getTypePos();
                PaintInfo.contentPos = position;
                PaintInfo.drawMode = PaintInfo.MODE_STICKER;

                if(callBack != null){
                    ArrayList<PathBean> tempList = new ArrayList<>();
                    // The sticker list is indexed first by category and then by sticker, and gives
                    // an array of SVG-style path-data strings. Each string becomes one Path, so a
                    // sticker made of three strings yields three PathBeans in the same order.
                    String[] tempArray = StickerConstant.getStickerList().get(PaintInfo.typePos)[PaintInfo.contentPos];
                    for(int i = 0; i < tempArray.length; i++){
                        tempList.add(new PathBean(PathParser.createPathFromPathData(tempArray[i])));
                    }

                    callBack.setStickerPathList(tempList);
                }

                dismiss();
            }
        });

        // This reads PaintInfo.typePos, the last category a sticker was taken from, not
        // StickerBean. The scroll is posted with a 100 ms delay rather than run at once, so the
        // scroll view has been laid out before it scrolls.
        if(PaintInfo.typePos >= 6){
            sticker_scroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sticker_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            },100);
        }

        setPopParam(view);
    }

    private void setPopParam(View view){
        // A non-null background is what lets outside touches and the back key close a PopupWindow
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(view);
        setWidth(popWidth);
        // Height is five sixths of the screen width, the width minus one icon.
        setHeight(popWidth - iconWidth);

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View view) {
        // With BOTTOM gravity the y offset is measured up from the bottom edge. Adding the
        // anchor's height and the navigation bar height places the popup just above both.
        showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }
}
