/*
 * Membership purchase screen that shows plan rows in a grid through VipAdapter, plus a price
 * summary for the selected row. Taps update clickPos, and setPrice and the adapter read that
 * field. The pay button either starts a video ad or sends a payment amount in hundredths. Each
 * closed video ad arrives through doAfterClose, and the second one grants one day of membership.
 */
package com.lorreza.symmetry.symmetryapplication.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.symmetry.symmetryapplication.BaseActivity;
import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.ad.AdChangeFileUtil;
import com.lorreza.symmetry.symmetryapplication.ad.DYVideoAdUtilForVip;
import com.lorreza.symmetry.symmetryapplication.ad.VideoAdUtilForVip;
import com.lorreza.symmetry.symmetryapplication.adapter.VipAdapter;
import com.lorreza.symmetry.symmetryapplication.minterface.VideoAdCallbackForVip;
import com.lorreza.symmetry.symmetryapplication.util.PGUtil;
import com.lorreza.symmetry.symmetryapplication.util.PayConfig;
import com.lorreza.symmetry.symmetryapplication.util.VIPFileUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class VIPActivity extends BaseActivity implements VideoAdCallbackForVip {
    GridView vip_type_grid;
    private VipAdapter vipAdapter;
    TextView vip_last_title1, vip_last_time;
    private TextView vip_cost;
    private TextView vip_favour;

    /**
     * Each row holds months, original price and discounted price; the last row, {0, 1, 0}, is the
     * video-reward option.
     */
    private static final float[][] TYPE1 = {{12, 89.9f, 29.9f}, {6, 49.9f, 19.9f}, {3, 29.9f, 14.9f}, {1, 14.8f, 8.8f}, {0, 7, 4.9f}, {0, 1, 0}};
    /**
     * Same as TYPE1 but without the video-reward row, so index 5 never exists here.
     */
    private static final float[][] TYPE2 = {{12, 89.9f, 29.9f}, {6, 49.9f, 19.9f}, {3, 29.9f, 14.9f}, {1, 14.8f, 8.8f}, {0, 7, 4.9f}};

    /**
     * Replaced in onCreate by TYPE1 or TYPE2 before any view reads it.
     */
    private float[][] vipType = {{12, 89.9f, 29.9f}, {6, 49.9f, 19.9f}, {3, 29.9f, 14.9f}, {1, 14.8f, 8.8f}, {0, 7, 4.9f}, {0, 1, 0}};
    private int clickPos = 0;
    /**
     * Count of closed reward videos in this activity instance; it restarts at 0 when the screen is
     * recreated.
     */
    private int adPlayNum = 0;

    /**
     * Month count of the plan last sent for payment; it is 0 for the day-based rows.
     */
    public static int openTime = 12;
    DecimalFormat fnum1 = new DecimalFormat("##0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_layout);

        MobclickAgent.onEvent(this, "vip_activity", "vip_enter_in");


        // Only TYPE1 includes the video-reward row at index 5.
        if (PGUtil.isMoreTwoDay())
            vipType = TYPE1;
        else
            vipType = TYPE2;

        initView();
    }

    private void initView() {
        vip_last_title1 = (TextView) findViewById(R.id.vip_last_title1);
        vip_cost = (TextView) findViewById(R.id.vip_cost);
        vip_favour = (TextView) findViewById(R.id.vip_favour);
        // Runs after vip_cost and vip_favour are found, because setPrice writes to both.
        setPrice();

        vip_last_time = (TextView) findViewById(R.id.vip_last_time);
        vip_last_time.setText(VIPFileUtil.get().lastTime() + "天");

        vip_type_grid = (GridView) findViewById(R.id.vip_type_grid);
        // Gets the same array, so row indices match clickPos here.
        vipAdapter = new VipAdapter(this, vipType, adPlayNum);
        vip_type_grid.setAdapter(vipAdapter);
        vip_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clickPos must be set before setPrice, which reads it to pick the row.
                clickPos = position;
                setPrice();
                vipAdapter.setClickPos(clickPos);
                vipAdapter.notifyDataSetChanged();
                // Index 5 is the video-reward row, which only TYPE1 has.
                if (position == 5) {
                    if (!VIPFileUtil.get().isVip()) {
                        Toast.makeText(VIPActivity.this, "观看视频获取免费会员", Toast.LENGTH_SHORT).show();
                        loadAd();
                    } else
                        Toast.makeText(VIPActivity.this, "还有" + VIPFileUtil.get().lastTime() + "天会员", Toast.LENGTH_SHORT).show();
                }
            }
        });

        View pay_root = findViewById(R.id.pay_root);
        pay_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickPos == 5) {
                    loadAd();
                    Toast.makeText(VIPActivity.this, "观看视频获取免费会员", Toast.LENGTH_SHORT).show();
                } else {
                    // Price is converted to hundredths and truncated by the int cast; a VIP paying
                    // row {0, 7, 4.9f} sends 7 × 100 = 700.
                    int tempPay = (int) (vipType[clickPos][2] * 100);
                    if (VIPFileUtil.get().isVip()) {
                        tempPay = (int) (vipType[clickPos][1] * 100);
                    }
                    // Day-based rows cast to 0 here.
                    openTime = (int) vipType[clickPos][0];
                    PayConfig.sendUfdoder(String.valueOf(tempPay), null);
                    MobclickAgent.onEvent(VIPActivity.this, "vip_activity", "vip_click");
                }
            }
        });
    }

    private void loadAd() {
        if (AdChangeFileUtil.isLoadDYAD(1))
            DYVideoAdUtilForVip.loadVideoAd(this, this, adPlayNum);
        else
            new VideoAdUtilForVip(this).getVideoAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Membership status and remaining days are reread on every resume, so changes made while
        // the screen was hidden show up.
        if (VIPFileUtil.get().isVip())
            vip_last_title1.setVisibility(View.GONE);
        else
            vip_last_title1.setVisibility(View.VISIBLE);
        vip_last_time.setText(VIPFileUtil.get().lastTime() + "天");
    }

    private void setPrice() {
        if (VIPFileUtil.get().isVip()) {
            // VIP users see the original price with no discount line. Others see the discounted
            // price plus the difference, so row {12, 89.9f, 29.9f} shows 29.9 and a discount of
            // "60.0".
            vip_cost.setText("" + vipType[clickPos][1]);
            vip_favour.setVisibility(View.INVISIBLE);
        } else {
            vip_cost.setText("" + vipType[clickPos][2]);
            vip_favour.setVisibility(View.VISIBLE);
            vip_favour.setText(getString(R.string.youhui_str, fnum1.format(vipType[clickPos][1] - vipType[clickPos][2])));
        }
    }


    @Override
    public void doAfterClose() {
        // The adapter receives the new count so the reward row's counter label redraws.
        adPlayNum++;
        vipAdapter.setAdPlayNum(adPlayNum);
        vipAdapter.notifyDataSetChanged();
        // Only the close that makes the count exactly 2 grants membership, so later closes add
        // nothing. The duration is 86,400,000 ms, which is one day.
        if (adPlayNum == 2) {
            VIPFileUtil.get().openVip(1 * 24 * 60 * 60 * 1000L);
            Toast.makeText(SymmetryApp.mContext, "恭喜获得一天会员", Toast.LENGTH_SHORT).show();
        }
    }
}
