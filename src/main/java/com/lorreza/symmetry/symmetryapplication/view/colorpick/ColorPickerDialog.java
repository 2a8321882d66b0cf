/*
 * Builds its layout in code: the picker, then a hex field that stays hidden until enabled. Changes
 * from the picker rewrite the hex field, and a valid hex entry moves the picker. A guard flag
 * stops these two updates from triggering each other. Whether alpha is shown decides both the
 * picker's alpha slider and whether the hex text has 8 or 6 digits. The picked colour is kept
 * across a saved and restored dialog state.
 */
package com.lorreza.symmetry.symmetryapplication.view.colorpick;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorreza.symmetry.symmetryapplication.paint_new.colorpick.ColorPickerView;

/**
 * Dialog around paint_new's ColorPickerView, with an optional hex field. Only the colour confirmed
 * on the picker's panel is reported to the listener; the dialog then closes.
 */
public class ColorPickerDialog extends Dialog implements ColorPickerView.OnColorChangedListener {

    /**
     * The key under which the picked colour is stored in the dialog's saved state.
     */
    private static final String KEY_COLOR = "color_picker_color";

    private ColorPickerView mColorPicker;
    private EditText mHexVal;
    private boolean mAlphaVisible = true;
    /** Set while the hex field is written from the picker, so its watcher leaves the picker alone. */
    private boolean mSettingHex;
    private OnColorChangedListener mListener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        init(context, initialColor);
    }

    private void init(Context context, int color) {
        // Must come before setContentView, because window features have to be requested before the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 8 dp of padding, turned into pixels with the screen density.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        mColorPicker = new ColorPickerView(context, null);
        mColorPicker.setOnColorChangedListener(this);
        mColorPicker.setColor(color, false);
        layout.addView(mColorPicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHexVal = new EditText(context);
        mHexVal.setSingleLine(true);
        mHexVal.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The hex field starts hidden; setHexValueEnabled shows it.
        mHexVal.setVisibility(View.GONE);
        mHexVal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text written by updateHex returns here, so it is never parsed back into the
                // picker.
                if (mSettingHex) {
                    return;
                }
                // Only a complete #AARRGGBB or #RRGGBB moves the picker; anything else is ignored.
                String hex = s.toString().trim();
                if (hex.startsWith("#")) {
                    hex = hex.substring(1);
                }
                // Text of any other length, or with a non-hex digit, leaves the picker as it is
                // while the user is still typing.
                if ((hex.length() == 6 || hex.length() == 8) && hex.matches("[0-9a-fA-F]+")) {
                    // Parsed as a long because 8 hex digits can go above Integer.MAX_VALUE; the
                    // cast keeps the low 32 bits. For example, "FF336699" becomes 0xFF336699.
                    int c = (int) Long.parseLong(hex, 16);
                    // Six digits carry no alpha, so alpha is forced to opaque: "336699" becomes
                    // 0xFF336699.
                    mColorPicker.setColor(hex.length() == 6 ? c | 0xff000000 : c, false);
                }
            }
        });
        layout.addView(mHexVal, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Fills the field with the starting colour before the dialog is shown.
        updateHex(color);

        setContentView(layout);
    }

    private void updateHex(int color) {
        // The flag is raised only while setText runs, and this is what the watcher checks to
        // ignore the change.
        mSettingHex = true;
        // With alpha shown, 0x80336699 is written as "#80336699"; without it, the alpha byte is
        // masked off and it is written as "#336699".
        mHexVal.setText(mAlphaVisible ? String.format("#%08X", color)
                : String.format("#%06X", color & 0xffffff));
        mSettingHex = false;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        mAlphaVisible = visible;
        mColorPicker.setAlphaShow(visible);
        // Rewrites the hex text so its digit count matches the new alpha setting.
        updateHex(mColorPicker.getColor());
    }

    public void setHexValueEnabled(boolean enable) {
        mHexVal.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Refreshes the text from the picker so a field that becomes visible shows the current
        // colour.
        updateHex(mColorPicker.getColor());
    }

    @Override
    public void onColorChanged(int color) {
        // Live changes only update the hex text; the listener waits for a confirmed colour.
        updateHex(color);
    }

    @Override
    public void onConfirmColor(int color) {
        // Without a listener, a confirmation only closes the dialog.
        if (mListener != null) {
            mListener.onColorChanged(color);
        }
        dismiss();
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // Adds the picker's current colour to the bundle the base Dialog builds.
        state.putInt(KEY_COLOR, mColorPicker.getColor());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a bundle saved by this dialog has the key; other bundles leave the picker as it is.
        if (savedInstanceState.containsKey(KEY_COLOR)) {
            mColorPicker.setColor(savedInstanceState.getInt(KEY_COLOR), false);
            updateHex(mColorPicker.getColor());
        }
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
