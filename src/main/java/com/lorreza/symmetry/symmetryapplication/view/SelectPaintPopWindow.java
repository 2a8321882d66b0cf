/*
 * Turns SelectPopWindow into a brush chooser with four rows built from pairs of icon and string
 * resources. Tapping a row changes shared static drawing state (DrawView.mIsFilling, the
 * BezierUtil point scale and PaintInfoInstance.paintMode), then notifies PaintInterface when
 * present and closes.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.adapter.SelectPaintAttributeAdapter;
import com.lorreza.symmetry.symmetryapplication.bean.PaintInfoInstance;
import com.lorreza.symmetry.symmetryapplication.minterface.PaintInterface;
import com.lorreza.symmetry.symmetryapplication.util.BezierUtil;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class SelectPaintPopWindow extends SelectPopWindow {
    PaintInterface paintInterface;

    /**
     * Field initializers run after super returns and before the rest of this body, so listener is
     * already set when setInit passes it to initView.
     */
    public SelectPaintPopWindow(Context context, PaintInterface paintInterface) {
        super(context);
        this.paintInterface = paintInterface;
        setInit(context);
    }

    private void setInit(Context context) {
        // Row order must match the cases in listener: 0 normal, 1 dashed, 2 line, 3 fill.
        int[][] array = {{R.drawable.icon_paint_normal, R.string.draw_paint_normal},
                {R.drawable.icon_paint_dot, R.string.draw_dashed_line},
                {R.drawable.icon_paint_line, R.string.draw_paint_line},
                {R.drawable.icon_paint_fill, R.string.draw_paint_fill},
        };
        SelectPaintAttributeAdapter adapter = new SelectPaintAttributeAdapter(context, 0, array);
        initView(adapter, listener);
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Rows 0 and 1 both use paintMode 1 and differ only in the Bezier point scale, 3.0
            // against 0.4. Row 2 uses mode 2 and keeps whatever Bezier scale was last set. Row 3
            // turns filling on, keeps paintMode and shows a toast instead of notifying
            // PaintInterface.
            switch (position) {
                case 0:
                    DrawView.mIsFilling = false;
                    BezierUtil.getInstance().setPointNumScale(3.0f);
                    PaintInfoInstance.paintMode = 1;
                    if (paintInterface != null)
                        paintInterface.setPaintMode(PaintInfoInstance.paintMode);
                    break;
                case 1:
                    DrawView.mIsFilling = false;
                    BezierUtil.getInstance().setPointNumScale(0.4f);
                    PaintInfoInstance.paintMode = 1;
                    if (paintInterface != null)
                        paintInterface.setPaintMode(PaintInfoInstance.paintMode);
                    break;
                case 2:
                    DrawView.mIsFilling = false;
                    PaintInfoInstance.paintMode = 2;
                    if (paintInterface != null)
                        paintInterface.setPaintMode(PaintInfoInstance.paintMode);
                    break;
                case 3:
                    DrawView.mIsFilling = true;
                    PGUtil.showToast(mContext, R.string.draw_paint_fill_mode_str);
                    break;
            }
            // Every tap closes the popup, whatever the position.
            dismiss();
        }
    };
}
