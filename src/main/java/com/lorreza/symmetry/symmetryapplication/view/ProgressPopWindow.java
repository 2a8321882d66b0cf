/*
 * A narrow popup with a VerticalProgress slider whose meaning depends on type: 0 edits
 * PaintInfoInstance.size, 1 the alpha percentage, and 2 the cell degree from SymmetryUtil, with a
 * maximum of 40. initView seeds the title, label and slider from the shared current value. The
 * PosValueInterface callback then writes each slider value back to that shared state and refreshes
 * the label. For types 0 and 1 it also forwards the value to PaintInterface when one was given.
 * Any other type leaves the label and slider unseeded and ignores slider changes.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.minterface.PaintInterface;
import com.lorreza.symmetry.symmetryapplication.util.NavigationBarUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;

public class ProgressPopWindow extends PopupWindow {
    TextView text;
    VerticalProgress progress;
    /**
     * Chosen once in the constructor; selects both the seeding branch in initView and the branch
     * in the slider callback.
     */
    int type = 0;
    protected Context mContext;
    private LayoutInflater inflater;
    private PaintInterface paintInterface;
    /**
     * The last value the slider reported.
     */
    private int value;

    public ProgressPopWindow(Context context, PaintInterface paintInterface, int type) {

        super(context);
        this.mContext = context;
        this.type = type;
        this.paintInterface = paintInterface;
        inflater = LayoutInflater.from(mContext);
        initView();
    }

    public void initView() {
        View view = inflater.inflate(R.layout.progress_layout, null);
        TextView textTitle = view.findViewById(R.id.text_title);
        text = view.findViewById(R.id.text);
        progress = (VerticalProgress) view.findViewById(R.id.progress);
        if (type == 0) {
            textTitle.setText("粗细");
            text.setText(PaintInfoInstance.size + "");
            progress.setProgress(PaintInfoInstance.size);
        } else if (type == 1) {
            textTitle.setText("透明");
            int alphaRate = PaintInfoInstance.getAlphaRate();
            // The alpha rate is raised by one below 100 before it is shown and seeded; for
            // example, 49 becomes 50%, and 100 stays 100.
            if(alphaRate < 100){
                alphaRate++;
            }
            text.setText(alphaRate + "%");
            progress.setProgress(alphaRate);
        } else if (type == 2) {
            // The rotation-count slider's maximum is set before its starting position is applied.
            progress.setMax(40);
            int num = SymmetryUtil.get().getCellSeekbarInitPos();
            textTitle.setText("旋转数");
            text.setText(num + "");
            progress.setProgress(num);
        }
        progress.setPvInterface(new PosValueInterface() {
            @Override
            public void setValue(int value) {
                ProgressPopWindow.this.value = value;
                if (type == 0) {
                    PaintInfoInstance.size = ProgressPopWindow.this.value;
                    text.setText("" + ProgressPopWindow.this.value);
                    if (paintInterface != null) {
                        paintInterface.setPaintSize(ProgressPopWindow.this.value);
                    }
                } else if (type == 1) {
                    // The raw slider value goes to setAlpha; the +1 used while seeding is not
                    // applied here.
                    PaintInfoInstance.setAlpha(ProgressPopWindow.this.value);
                    text.setText("" + ProgressPopWindow.this.value + "%");
                    if (paintInterface != null)
                        paintInterface.setdPaintAlpha(ProgressPopWindow.this.value);
                } else if (type == 2) {
                    // Type 2 updates only SymmetryUtil and never calls PaintInterface.
                    SymmetryUtil.get().setCellDegree(ProgressPopWindow.this.value);
                    text.setText("" + ProgressPopWindow.this.value);
                }
            }
        });
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Fixed width of 45 dp converted to pixels; the height wraps the slider layout.
        setWidth(PGUtil.dip2px(mContext, 45));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.pop_animation);
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * The left edge aligns with the anchor's x in the window. The bottom offset is the parent's
     * height plus the navigation bar, so the slider rises above the parent next to its button.
     */
    public void show(View view, View parentView) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, x, parentView.getHeight() + NavigationBarUtil.getNavigationBarHeight(mContext));
    }

    /**
     * Implemented in initView and handed to VerticalProgress, which reports each new position
     * through it.
     */
    interface PosValueInterface {
        void setValue(int value);
    }
}
