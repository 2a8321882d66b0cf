/*
 * Frames any caller view inside a shared layout with a title bar. The public constructors inflate
 * the frame. The overridden setContentView installs that frame, then adds the caller's view to its
 * inner LinearLayout. Title helpers change the bar's text, size, colour or visibility.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;

public class CommonDialog extends Dialog {
    private static final String TAG = "CommonDialog";
    protected LinearLayout contentLayout;
    protected View contentView;
    private LayoutInflater inflater;
    private Context mContext;
    private TextView title;

    /**
     * Skips commonOperate, so title and contentLayout stay null and the title and content methods
     * cannot be used on an instance built this way.
     */
    protected CommonDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    public CommonDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
    }

    private void commonOperate(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.common_dialog, null);
        title = (TextView) contentView.findViewById(R.id.common_title);
        // Default title text until setTitle is called.
        title.setText(R.string.toast_str);
        contentLayout = (LinearLayout) contentView
                .findViewById(R.id.common_content);
    }

    public void setHeaderViewBackGround(int color) {
        title.setBackgroundColor(color);
    }

    @Override
    public void setTitle(int titleStr) {
        // 0 hides the bar with INVISIBLE, which keeps its space; -1 leaves the current title
        // untouched; any other value is used as a string resource id.
        if (titleStr == 0)
            title.setVisibility(View.INVISIBLE);
        else if (titleStr == -1)
            return;
        else
            title.setText(titleStr);
    }

    public void setTitleSize(int size) {
        title.setTextSize(size);
    }

    public void setTitle(String titleStr) {
        // A string rejected by PGUtil.isStringNull hides the title the same way setTitle(0) does.
        if (PGUtil.isStringNull(titleStr))
            title.setVisibility(View.INVISIBLE);
        else
            title.setText(titleStr);
    }

    @Override
    public void setContentView(View v) {
        // The frame replaces the window content and v becomes a child of contentLayout; a second
        // call adds another child beside the first.
        super.setContentView(contentView);
        contentLayout.addView(v);
    }

}
