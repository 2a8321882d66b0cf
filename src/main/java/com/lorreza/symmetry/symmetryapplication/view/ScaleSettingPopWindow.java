/*
 * A full-width popup at the bottom of the screen that offers three canvas ratios and a cancel
 * button. All four clicks go through onClick. A ratio choice calls
 * PaintInterface.createCanvasByScale with the matching factor and then closes; cancel only closes.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.minterface.PaintInterface;

public class ScaleSettingPopWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private PaintInterface paintInterface;

    /**
     * pInterface may be null, and then a ratio choice just closes the popup.
     */
    public ScaleSettingPopWindow(Context context, PaintInterface pInterface) {

        super(context);
        mContext = context;
        paintInterface = pInterface;
        inflater = LayoutInflater.from(mContext);
        initView();
    }

    public void initView() {
        View view = inflater.inflate(R.layout.scale_setting_layout, null);
        TextView scale11 = view.findViewById(R.id.scale11);
        TextView scale32 = view.findViewById(R.id.scale32);
        TextView scale43 = view.findViewById(R.id.scale43);
        Button more_cancel_btn = (Button) view.findViewById(R.id.more_cancel_btn);

        scale11.setOnClickListener(this);
        scale32.setOnClickListener(this);
        scale43.setOnClickListener(this);
        more_cancel_btn.setOnClickListener(this);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(SymmetryApp.getmSWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View view) {
        // Placed at the bottom-left with no offset, so unlike the other popups it is not raised by
        // a navigation bar height.
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each factor follows its button: scale11 gives 1, scale32 gives 3/2 = 1.5, and
            // scale43 gives 1.33, which is 4/3 rounded.
            case R.id.scale11:
                setScale(1);
                break;
            case R.id.scale32:
                setScale(1.5f);
                break;
            case R.id.scale43:
                setScale(1.33f);
                break;
            case R.id.more_cancel_btn:
                dismiss();
                break;
        }
    }

    /**
     * dismiss runs whether or not a callback exists.
     */
    private void setScale(float scale) {
        if (paintInterface != null)
            paintInterface.createCanvasByScale(scale);

        dismiss();
    }
}
