/*
 * Renders each membership plan row for a grid, where each row is a float triple of month count,
 * original price and discounted price. getView builds a new row view on every call and styles it
 * from the row, the adPlayNum counter, the selected position in clickPos and the current VIP
 * status from VIPFileUtil. The owning screen changes adPlayNum and clickPos through the setters,
 * then calls notifyDataSetChanged to redraw.
 */
package com.lorreza.symmetry.symmetryapplication.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.VIPFileUtil;

import java.text.DecimalFormat;

public class VipAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Stored as given, so the caller's array and this adapter share the same rows.
     */
    float[][] vipType;
    /**
     * Whole-number format for month counts, so 12f prints as "12".
     */
    DecimalFormat fnum = new DecimalFormat("##0");
    DecimalFormat fnum1 = new DecimalFormat("##0.0");

    /**
     * Index of the highlighted row; it starts at the first row.
     */
    int clickPos = 0;
    int adPlayNum = 0;

    public VipAdapter(Context cx, float[][] type, int adPlayNum) {
        inflater = LayoutInflater.from(cx);
        this.adPlayNum = adPlayNum;
        vipType = type;
    }

    public int getAdPlayNum() {
        return adPlayNum;
    }

    public void setAdPlayNum(int adPlayNum) {
        this.adPlayNum = adPlayNum;
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    @Override
    public int getCount() {
        return vipType.length;
    }

    @Override
    public Object getItem(int position) {
        return vipType[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.vip_item_layout, null);
        View vip_root = v.findViewById(R.id.vip_root);

        TextView time = (TextView) v.findViewById(R.id.vip_item_time);
        TextView pay = (TextView) v.findViewById(R.id.vip_item_pay);
        TextView old = (TextView) v.findViewById(R.id.vip_item_pay_old);
        TextView vip_item_pay_fuhao = (TextView) v.findViewById(R.id.vip_item_pay_fuhao);

        // A zero discounted price marks the video-reward row, whose label shows adPlayNum out of 2
        // without strikethrough. Any other row shows the struck-through original price, so {0, 7,
        // 4.9f} shows "¥7.0".
        if (vipType[position][2] == 0) {
            old.setTextSize(13);
            old.setVisibility(View.VISIBLE);
            old.setPaintFlags(old.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            old.setText("看视频得会员(" + adPlayNum + "/2)");
        } else {
            old.setTextSize(17);
            old.setVisibility(View.VISIBLE);
            old.setPaintFlags(old.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
            old.setText("¥" + fnum1.format(vipType[position][1]));
        }
        // Hidden rather than gone, so the label keeps its space and rows stay aligned.
        if (vipType[position][1] == 0 || VIPFileUtil.get().isVip()) {
            old.setVisibility(View.INVISIBLE);
        }

        // A zero month count becomes a day label: one day for the free row and seven days for a
        // paid row. Any other count prints as months.
        if (vipType[position][0] == 0) {
            if (vipType[position][2] == 0) {
                time.setText("1天");
            } else {
                time.setText("7天");
            }
        } else
            time.setText(fnum.format(vipType[position][0]) + "个月");

        // VIP users see the original price and others see the discounted price, so {1, 14.8f,
        // 8.8f} shows 14.8 to a VIP and 8.8 otherwise. The free row hides the currency-sign view
        // in both cases.
        if (VIPFileUtil.get().isVip()) {
            if (vipType[position][2] == 0) {
                vip_item_pay_fuhao.setVisibility(View.GONE);
                pay.setTextSize(15);
                pay.setText("免费获取");
            } else {
                pay.setTextSize(23);
                pay.setText("" + fnum1.format(vipType[position][1]));
            }

        } else {
            if (vipType[position][2] == 0) {
                vip_item_pay_fuhao.setVisibility(View.GONE);
                pay.setTextSize(15);
                pay.setText("免费获取");
            } else {
                pay.setTextSize(23);
                pay.setText("" + fnum1.format(vipType[position][2]));
            }
        }

        // Only the row equal to clickPos gets the selected background, and every other row is
        // reset to the plain one.
        if (position == clickPos) {
            vip_root.setBackgroundResource(R.drawable.shape_vip_select_bg);
        } else {
            vip_root.setBackgroundResource(R.drawable.shape_vip_bg);
        }
        return v;
    }
}
