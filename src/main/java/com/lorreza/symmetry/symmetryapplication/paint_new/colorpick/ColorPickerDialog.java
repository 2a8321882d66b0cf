/*
 * Popup colour picker that edits one of the shared PaintInfo colours at a time, chosen by the
 * static currMode (0 stroke, 1 fill, 2 shader, 3 background). The constructor first fits currMode
 * to the current PaintInfo.drawMode, then inflates the layout and marks the mode button. Changes
 * from the colour wheel, the swatch grid or the mode buttons go through changeColor, which writes
 * the matching PaintInfo field and reports to the registered listener. Dismissing the popup
 * reports the colour of the current mode once more.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.colorpick;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.ColorAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.ShaderAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.paint_new.util.UiUtil;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class ColorPickerDialog extends PopupWindow implements
        ColorPickerView.OnColorChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Fixed swatch palette for color_grid; an item's position in the grid indexes straight into
     * this array, so the two must keep the same order.
     */
    private static final int[] mColorList = {
            -1,
            -5526613, -11026190, -13578557, -8404375, -16735767,
            -16737372, -16602880, -10187763, -1186787,
            -822274, -165990, -1679580, -2748204,
            -6946561, -2146560, -8585216, -16749710,
            -10472187, -16764061, -16646018, -8323072, -11927474, -16777216};
    private ColorPickerView mColorPicker;

    private OnColorChangedListener mListener;
    private GridView color_grid, brush_grid;
    /**
     * Static, so the last chosen mode is kept across every dialog instance and reused the next
     * time the picker opens, after initCurrMode adjusts it.
     */
    public static int currMode = 0;

    private ImageView change_color_stroke, change_color_fill, change_color_shader, change_color_background;
    /**
     * Read when the instance is created; it sets the popup width, the height base and the swatch
     * size.
     */
    private int windowWidth = SymmetryApp.getmSWidth();
    private ShaderAdapter shaderAdapter;
    private Context context;

    public ColorPickerDialog(Context context) {
        super(context);
        this.context = context;

        // Must run before init, because setUp and setBtnBg read currMode to pick the colour, the
        // alpha bar and the highlighted button.
        initCurrMode();
        init(context);
    }

    /**
     * Moves a remembered mode the current draw mode cannot use back to one it can: sticker drops
     * shader; multi-sticker and eraser keep only stroke or background; bucket turns stroke or
     * shader into fill and keeps background.
     */
    private void initCurrMode() {
        if (PaintInfo.drawMode == PaintInfo.MODE_STICKER && currMode == 2) {
            currMode = 0;
        }
        if (PaintInfo.drawMode == PaintInfo.MODE_MUTI_STICKER && (currMode == 1 || currMode == 2)) {
            currMode = 0;
        }
        if (PaintInfo.drawMode == PaintInfo.MODE_ERASER && (currMode == 1 || currMode == 2)) {
            currMode = 0;
        }
        if (PaintInfo.drawMode == PaintInfo.MODE_BUCKET && (currMode == 0 || currMode == 2)) {
            currMode = 1;
        }

    }

    private void init(Context c) {
        //设置contentView
        setUp(c);
        // With outside touch enabled, a non-null background lets a tap outside the popup dismiss
        // it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(windowWidth);
        // The height is the width plus 15dp, so at 1080px wide and density 3 it is 1080 + 45 =
        // 1125px.
        this.setHeight(windowWidth + UiUtil.dp2px(SymmetryApp.mContext, 15.0F));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // Sends the final colour of the current mode on close, so the listener gets a last update
        // even if no live change fired.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onColorChanged(getChangeColor(), currMode);
                }
            }
        });
    }

    private void setUp(Context c) {

        View layout = LayoutInflater.from(c).inflate(
                R.layout.dialog_color_picker_new1, null);
        setContentView(layout);

        mColorPicker = layout.findViewById(R.id.color_picker_view);
        mColorPicker.setOnColorChangedListener(ColorPickerDialog.this);
        mColorPicker.setColor(getChangeColor(), true);
        // The background colour is edited without the alpha bar, and setBtnBg applies the same
        // rule again when the mode changes.
        if (currMode == 3) {
            mColorPicker.setAlphaShow(false);
        } else {
            mColorPicker.setAlphaShow(true);
        }


        color_grid = layout.findViewById(R.id.color_grid);
        // Each swatch is sized to one fourteenth of the popup width by integer division, for
        // example 1080 / 14 = 77px.
        ColorAdapter colorAdapter = new ColorAdapter(c, mColorList, windowWidth / 14, true);
        color_grid.setAdapter(colorAdapter);
        color_grid.setOnItemClickListener(ColorPickerDialog.this);


        brush_grid = layout.findViewById(R.id.brush_grid);
        shaderAdapter = new ShaderAdapter(c);
        brush_grid.setAdapter(shaderAdapter);
        brush_grid.setOnItemClickListener(ColorPickerDialog.this);

        change_color_stroke = layout.findViewById(R.id.change_color_stroke);
        change_color_fill = layout.findViewById(R.id.change_color_fill);
        change_color_shader = layout.findViewById(R.id.change_color_shader);
        change_color_background = layout.findViewById(R.id.change_color_background);

        change_color_stroke.setOnClickListener(this);
        change_color_fill.setOnClickListener(this);
        change_color_shader.setOnClickListener(this);
        change_color_background.setOnClickListener(this);
        // Also runs showOrDismiss and shows the mode toast, so a toast appears every time the
        // dialog is built.
        setBtnBg();

        // The shader button is shown only in line mode.
        if (PaintInfo.drawMode != PaintInfo.MODE_LINE) {
            change_color_shader.setVisibility(View.GONE);
        }
        // The fill button is hidden for multi-sticker and eraser, matching the modes initCurrMode
        // lets those draw modes keep.
        if (PaintInfo.drawMode == PaintInfo.MODE_MUTI_STICKER || PaintInfo.drawMode == PaintInfo.MODE_ERASER) {
            change_color_fill.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the stroke button's space, so the other buttons stay in
        // place in bucket mode.
        if (PaintInfo.drawMode == PaintInfo.MODE_BUCKET) {
            change_color_stroke.setVisibility(View.INVISIBLE);
        }
    }

    private void showToast(Context context) {

        switch (currMode) {
            case 0:
                PGUtil.showToast(context, R.string.mode_stroke);
                break;
            case 1:
                PGUtil.showToast(context, R.string.mode_fill);
                break;
            case 2:
                PGUtil.showToast(context, R.string.mode_shader);
                break;
            case 3:
                PGUtil.showToast(context, R.string.mode_bg);
                break;
        }

    }

    /**
     * Reads the PaintInfo colour that belongs to currMode; shader and any unknown mode fall back
     * to the stroke colour.
     */
    private int getChangeColor() {
        int color;

        switch (currMode) {
            case 0:
                color = PaintInfo.paintColor;
                break;
            case 1:
                color = PaintInfo.fillColor;
                break;
            case 2:
                color = PaintInfo.paintColor;
                break;
            case 3:
                color = PaintInfo.bgColor;
                break;
            default:
                color = PaintInfo.paintColor;
                break;
        }
        return color;
    }

    /**
     * Mode 2 writes no colour field but still reports the value to the listener through
     * uploadColor.
     */
    private void changeColor(int color) {
        switch (currMode) {
            case 0:
                PaintInfo.paintColor = color;
                break;
            case 1:
                PaintInfo.fillColor = color;
                break;
            case 2:
                break;
            case 3:
                PaintInfo.bgColor = color;
                break;
        }
        uploadColor(color);
    }

    private void uploadColor(int color) {

        if (mListener != null) {
            mListener.onColorChanged(color, currMode);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        mListener = l;
    }

    @Override
    public void onColorChanged(int color) {
        changeColor(color);
    }

    @Override
    public void onConfirmColor(int color) {
        // The listener hears this colour twice: once from uploadColor and once more from the
        // dismiss listener.
        changeColor(color);
        dismiss();
    }

    /**
     * Returns the wheel's current value, which can differ from PaintInfo while in shader mode.
     */
    public int getColor() {
        return mColorPicker.getColor();
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color, int mode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // A shader item stores its position as the paint colour mode, and the adapter is
            // refreshed so it redraws its items against the new choice.
            case R.id.brush_grid:
                PaintInfo.paintColorMode = position;
                if (shaderAdapter != null) {
                    shaderAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.color_grid:
                // The wheel is moved to the swatch first so its display matches, then the colour
                // is stored and reported.
                mColorPicker.setColor(mColorList[position], true);
                changeColor(mColorList[position]);
                break;
        }

    }

    /**
     * 设置当前模式按钮的选中背景并刷新取色器
     */
    private void setBtnBg() {
        // Case 2 leaves the wheel as it is, since showOrDismiss hides it in shader mode.
        switch (currMode) {
            case 0:
                change_color_stroke.setBackgroundResource(R.drawable.shape_change_color_bg);
                change_color_fill.setBackgroundResource(R.color.transparent);
                change_color_shader.setBackgroundResource(R.color.transparent);
                change_color_background.setBackgroundResource(R.color.transparent);
                mColorPicker.setAlphaShow(true);
                mColorPicker.setColor(PaintInfo.paintColor, true);
                break;
            case 1:
                change_color_stroke.setBackgroundResource(R.color.transparent);
                change_color_fill.setBackgroundResource(R.drawable.shape_change_color_bg);
                change_color_shader.setBackgroundResource(R.color.transparent);
                change_color_background.setBackgroundResource(R.color.transparent);
                mColorPicker.setAlphaShow(true);
                mColorPicker.setColor(PaintInfo.fillColor, true);
                break;
            case 2:
                change_color_stroke.setBackgroundResource(R.color.transparent);
                change_color_fill.setBackgroundResource(R.color.transparent);
                change_color_shader.setBackgroundResource(R.drawable.shape_change_color_bg);
                change_color_background.setBackgroundResource(R.color.transparent);
                break;
            case 3:
                change_color_stroke.setBackgroundResource(R.color.transparent);
                change_color_fill.setBackgroundResource(R.color.transparent);
                change_color_shader.setBackgroundResource(R.color.transparent);
                change_color_background.setBackgroundResource(R.drawable.shape_change_color_bg);
                mColorPicker.setAlphaShow(false);
                mColorPicker.setColor(PaintInfo.bgColor, true);
                break;
        }
        showOrDismiss();
        showToast(context);
    }

    /**
     * 显示或消失选中对应的投影或颜色列表
     */
    private void showOrDismiss() {
        // The shader grid and the colour controls share one area, so only one set is visible at a
        // time.
        if (currMode == 2) {
            color_grid.setVisibility(View.INVISIBLE);
            mColorPicker.setVisibility(View.INVISIBLE);
            brush_grid.setVisibility(View.VISIBLE);
        } else {
            color_grid.setVisibility(View.VISIBLE);
            mColorPicker.setVisibility(View.VISIBLE);
            brush_grid.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Each button sets currMode and redraws the state, but writes no colour until the user
        // picks one.
        switch (v.getId()) {
            case R.id.change_color_stroke:
                currMode = 0;
                setBtnBg();
                break;
            case R.id.change_color_fill:
                currMode = 1;
                setBtnBg();
                break;
            case R.id.change_color_shader:
                currMode = 2;
                setBtnBg();
                break;
            case R.id.change_color_background:
                currMode = 3;
                setBtnBg();
                break;
        }
    }

    public void show(View view) {
        // With BOTTOM gravity the y value lifts the popup, so for a 150px anchor and a 126px
        // navigation bar its bottom edge sits 276px above the screen bottom.
        showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }

}
