/*
 * Bottom popup listing brushes in a grid. Choosing one stores it as PaintInfo.brushType and
 * switches drawing to line mode. Pattern brushes close the popup at once. Text brushes first open
 * a text dialog, and the text reaches the caller through BrushCallback only when it is long
 * enough.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.paint_new.adapter.PictureAdapter;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;
import com.lorreza.symmetry.symmetryapplication.view.CommonDialog;

public class BrushPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * Text placed in the input dialog when it opens.
     */
    private String drawText;
    private Context context;
    private BrushCallback callback;


    public BrushPopWindow(Context context, String text, final BrushCallback callback) {
        super(context);
        this.context = context;
        this.drawText = text;
        this.callback = callback;
        initView(context);
    }

    private void initView(Context context) {

        View inflate = LayoutInflater.from(context).inflate(
                R.layout.brush_pop_layout, null);
        GridView brush_grid = inflate.findViewById(R.id.brush_grid);
        brush_grid.setAdapter(new PictureAdapter(context));
        brush_grid.setOnItemClickListener(this);
        // A background is set so that outside taps can dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(inflate);
        this.setWidth(SymmetryApp.getmSWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }


    public void show(View view) {
        // Offset by the anchor height plus the navigation bar height, so the popup sits above
        // both.
        showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight() + NavigationBarUtil.getNavigationBarHeight(SymmetryApp.mContext));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Brush type and line mode are stored before the text check, so they stay set even if the
        // text dialog is cancelled.
        PaintInfo.brushType = position;
        PaintInfo.drawMode = PaintInfo.MODE_LINE;
        // 前面的是图案笔刷，其后为文字笔刷，需要输入文字
        if (position < PaintInfo.BRUSH_NORMAL_TEXT) {
            // Positions below BRUSH_NORMAL_TEXT are pattern brushes and need no input.
            dismiss();
        } else {
            showInputTextDialog();

        }
    }

    /**
     * Builds a confirm or cancel dialog from the shared two-button layout, showing the edit field
     * in place of the message text.
     */
    private void showInputTextDialog() {
        final CommonDialog mConfirmClearDialog = new CommonDialog(context);
        mConfirmClearDialog.setTitle(R.string.input_str);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.two_button_dialog, null);
        //确定按钮
        View confirm = contentView.findViewById(R.id.confirm_button);
        View cancel = contentView.findViewById(R.id.cancel_button);
        contentView.findViewById(R.id.main_text).setVisibility(View.GONE);
        final EditText editText = contentView.findViewById(R.id.main_edit);
        editText.setVisibility(View.VISIBLE);
        editText.setText(drawText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = editText.getText().toString();
                // At least five characters are required: "abcd" gets the hint toast and leaves
                // both windows open, while "abcde" is accepted.
                if (str != null && str.length() >= 5) {
                    if (callback != null) {
                        callback.setText(str);
                    }
                    mConfirmClearDialog.dismiss();
                    // The text dialog and the brush popup are both closed only after the callback
                    // has the text.
                    BrushPopWindow.this.dismiss();
                } else {
                    Toast.makeText(context, R.string.input_str1, Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the text dialog and leaves the brush popup open.
                mConfirmClearDialog.dismiss();
            }
        });
        mConfirmClearDialog.setContentView(contentView);
        mConfirmClearDialog.setCanceledOnTouchOutside(true);
        mConfirmClearDialog.setCancelable(true);
        mConfirmClearDialog.show();
    }


    public interface BrushCallback {
        void setText(String str);
    }
}
