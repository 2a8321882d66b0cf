/*
 * Keeps a checked flag and shows one of two drawables to match it. A click flips the flag through
 * setChecked and then passes the new state to an optional listener. State set from code only
 * changes the image and is not reported.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.minterface.OnChangedListener;

/**
 * An on/off switch drawn with two images; a tap flips it and tells the listener.
 */
public class SlipButtonImg extends ImageView implements View.OnClickListener {
    private boolean checked;
    private OnChangedListener listener;

    public SlipButtonImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // The switch starts off, with the off image showing, until a caller sets it.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        // Setting the state here does not call the listener; only a tap does.
        this.checked = checked;
        setImageResource(checked ? R.drawable.slip_on : R.drawable.slip_off);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before the listener call, so the listener gets the new state.
        setChecked(!checked);
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }
}
