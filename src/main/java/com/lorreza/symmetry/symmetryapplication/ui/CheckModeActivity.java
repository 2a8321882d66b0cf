/*
 * A fragment, extending BaseFragment, that shows a grid of drawing modes from CheckModeAdapter and
 * an about-us button. Tapping a grid item stores the mode and sub-mode in SymmetryUtil's static
 * fields and opens MainActivity. Page views and grid taps are reported to MobclickAgent.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lorreza.symmetry.symmetryapplication.BaseFragment;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.adapter.CheckModeAdapter;
import com.lorreza.symmetry.symmetryapplication.minterface.VideoAdCallback;
import com.lorreza.symmetry.symmetryapplication.paint_new.MainActivity;
import com.lorreza.symmetry.symmetryapplication.paint_new.bean.PaintInfo;
import com.lorreza.symmetry.symmetryapplication.util.SymmetryUtil;
import com.umeng.analytics.MobclickAgent;

public class CheckModeActivity extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, VideoAdCallback {
    private GridView checkModeGrid;
    private CheckModeAdapter checkModeAdapter;
    /**
     * Public static flag that is reset to false each time this fragment's view is created.
     */
    public static boolean isToRefresh = false;
    RelativeLayout adroot;


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is counted as one page view.
        MobclickAgent.onPageStart("CheckModeActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CheckModeActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_check_mode, container, false);
        isToRefresh = false;
        checkModeGrid = (GridView) view.findViewById(R.id.check_mode_grid);
        checkModeAdapter = new CheckModeAdapter(context);
        checkModeGrid.setAdapter(checkModeAdapter);
        checkModeGrid.setOnItemClickListener(this);
        view.findViewById(R.id.app_aboutus).setOnClickListener(this);
        adroot = (RelativeLayout) view.findViewById(R.id.adroot);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only positions 0 to 14 react. The item id from the adapter is used as the mode, and
            // a negative id opens nothing but is still counted. For example, position 4 with id 3
            // sets sub-mode 1 and opens mode 3.
            if (position < 15) {
                int checkMode = (int) parent.getItemIdAtPosition(position);
                if(checkMode >= 0) {
                    if(position == 4 || position == 5){
                        SymmetryUtil.symmetrySubMode = 1;
                    } else {
                        SymmetryUtil.symmetrySubMode = 0;
                    }
                    startDrawActivity(checkMode);
                }
                MobclickAgent.onEvent(context, "draw_type_count", ""+position);       //统计事件发生次数
            }
    }

    /**
     * Writes the mode to SymmetryUtil.symmetryMode, calls PaintInfo.setRotateMode, then starts
     * MainActivity, in that order.
     */
    private void startDrawActivity(int mode) {
        SymmetryUtil.symmetryMode = mode;
        PaintInfo.setRotateMode();
        Intent intnt = new Intent(context, MainActivity.class);
        startActivity(intnt);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // Only the about-us view is handled; clicks from any other id do nothing.
        switch (v.getId()){
            case R.id.app_aboutus:
                Intent intnt = new Intent(context, AboutusActivity.class);
                startActivity(intnt);
                break;
        }
    }

    @Override
    public void doAfterClose(int pos) {
        startDrawActivity(pos);
    }
}
