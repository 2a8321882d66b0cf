/*
 * Full-width bottom menu for the drawing screen. Each item either dismisses the popup and forwards
 * to the PaintInterface, or opens another screen or popup. Two slip buttons forward their checked
 * state as it changes. The anchor view from the constructor is kept in the field view and reused
 * by show and by the scale item, while initView inflates a separate view as the popup content.
 * Bitmaps held by the slip buttons are released only through the listener installed by
 * setOnDismissListener.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.minterface.OnChangedListener;
import com.lorreza.symmetry.symmetryapplication.minterface.PaintInterface;
import com.lorreza.symmetry.symmetryapplication.ui.AboutusActivity;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

public class MorePopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Toggle for the auxiliary lines; its initial state comes from the constructor, and later
     * changes go to showMauxiliaryLines.
     */
    SlipButton more_show_mauxiliary_lines;
    SlipButton more_show_path_slipbtn;
    private Context mContext;
    private View view;
    private LayoutInflater inflater;
    private PaintInterface paintInterface;

    /**
     * view is the anchor for showAtLocation, not the content; isShowMauxiliary and isShowPath only
     * seed the two toggles.
     */
    public MorePopWindow(Context context, PaintInterface pInterface, View view, boolean isShowMauxiliary, boolean isShowPath) {
        super(context);
        mContext = context;
        this.paintInterface = pInterface;
        this.view = view;
        inflater = LayoutInflater.from(mContext);
        initView(isShowMauxiliary, isShowPath);
    }

    public void initView(boolean isShowMauxiliary, boolean isShowPath) {
        // Local content view; inside this method it shadows the anchor field of the same name.
        View view = inflater.inflate(R.layout.more_layout, null);
        view.findViewById(R.id.more_scale).setOnClickListener(this);
        view.findViewById(R.id.more_check_style).setOnClickListener(this);
        view.findViewById(R.id.more_clear).setOnClickListener(this);
        view.findViewById(R.id.more_save).setOnClickListener(this);
        view.findViewById(R.id.more_share).setOnClickListener(this);
        view.findViewById(R.id.more_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.more_about).setOnClickListener(this);
        view.findViewById(R.id.more_setwallpaper).setOnClickListener(this);
        TextView more_adjust_mauxiliary = (TextView) view.findViewById(R.id.more_adjust_mauxiliary);
        more_adjust_mauxiliary.setOnClickListener(this);
        // Mode 1 labels the item as angle adjustment and other modes as auxiliary adjustment; the
        // click goes to adjustMauxiliary either way.
        if (SymmetryUtil.symmetryMode == 1) {
            more_adjust_mauxiliary.setText(R.string.more_adjust_angle_str);
        } else {
            more_adjust_mauxiliary.setText(R.string.more_adjust_mauxiliary_str);
        }
        more_show_mauxiliary_lines = (SlipButton) view.findViewById(R.id.more_show_mauxiliary_lines_slipbtn);
        more_show_mauxiliary_lines.setChecked(isShowMauxiliary);
        more_show_path_slipbtn = (SlipButton) view.findViewById(R.id.more_show_path_slipbtn);
        more_show_path_slipbtn.setChecked(isShowPath);
        // The listeners do nothing when no PaintInterface was given, so the toggles can move
        // without effect.
        more_show_mauxiliary_lines.setOnChangedListener(new OnChangedListener() {

            @Override
            public void OnChanged(View view, boolean checkState) {
                if (paintInterface != null) {
                    paintInterface.showMauxiliaryLines(checkState);
                }
            }
        });
        more_show_path_slipbtn.setOnChangedListener(new OnChangedListener() {

            @Override
            public void OnChanged(View view, boolean checkState) {
                if (paintInterface != null) {
                    paintInterface.showPath(checkState);
                }
            }
        });
        // A non-null background together with outside touchable and focusable lets a PopupWindow
        // be dismissed by an outside touch or back on older platform releases.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Width comes from the app's stored screen width; height wraps the inflated menu.
        setWidth(SymmetryApp.getmSWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * Slip button bitmaps are released when the window closes, before the listener is told.
     */
    @Override
    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        // Wraps the caller's listener so the two buttons release their bitmaps first. A null
        // listener still gets the release step. If this method is never called, nothing is
        // released on dismiss.
        super.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                more_show_mauxiliary_lines.releaseBitmap();
                more_show_path_slipbtn.releaseBitmap();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void show() {
        // Anchored to the window of the stored view, flush with its bottom-left corner with no
        // offset.
        showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // For items that need the interface, a null paintInterface leaves the popup open and does
        // nothing. The scale, check-style, about and cancel items dismiss regardless.
        switch (v.getId()) {
            case R.id.more_scale:
                dismiss();
                // Dismisses before opening the scale popup on the same anchor, so only the new
                // popup is visible.
                ScaleSettingPopWindow saveSettingPopWindow = new ScaleSettingPopWindow(mContext, paintInterface);
                saveSettingPopWindow.show(view);
                break;
            case R.id.more_adjust_mauxiliary:
                if (paintInterface != null) {
                    dismiss();
                    paintInterface.adjustMauxiliary();
                }
                break;
            case R.id.more_check_style:
                dismiss();
                break;
            case R.id.more_clear:
                if (paintInterface != null) {
                    dismiss();
                    paintInterface.clearContent();
                }
                break;
            case R.id.more_save:
                if (paintInterface != null) {
                    dismiss();
                    paintInterface.saveDraft();
                }
                break;
            case R.id.more_setwallpaper:
                if (paintInterface != null) {
                    dismiss();
                    paintInterface.setWallPaper();
                }
                break;
            case R.id.more_share:
                if (paintInterface != null) {
                    dismiss();
                    paintInterface.share();
                }
                break;
            case R.id.more_about:
                // Starts the activity from the stored context, then dismisses.
                mContext.startActivity(new Intent(mContext, AboutusActivity.class));
                dismiss();
                break;
            case R.id.more_cancel_btn:
                dismiss();
                break;
        }
    }
}
