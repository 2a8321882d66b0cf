/*
 * A dialog that lists three VIP plans, as months and price, in a grid and shows the remaining VIP
 * days. The selected row is highlighted. Tapping a row moves the selection and redraws the grid.
 * Tapping pay turns the selected price into an integer count of hundredths, records the plan's
 * months in the static openTime, and hands the amount and this dialog to PayConfig.sendUfdoder.
 */
package com.lorreza.symmetry.symmetryapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorreza.symmetry.symmetryapplication.R;
import com.lorreza.symmetry.symmetryapplication.util.PayConfig;
import com.lorreza.symmetry.symmetryapplication.util.VIPFileUtil;

import java.text.DecimalFormat;

public class VIPDialog extends Dialog {
    private LayoutInflater inflater;

    protected View contentView;
    private Context mContext;
    public static int openTime = 12;
    // {months, price}
    private float[][] vipType ={
            {1,8.8f},
            {3,12.8f},
            {12,13.8f}
    };
    private GridView vip_type_grid;
    /**
     * Index into vipType. The default of 2 preselects the 12-month plan.
     */
    private int clickPos = 2;
    private VipAdapter vipAdapter;

    public VIPDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog_alert);
        // The reset to 12 matches the preselected row, so openTime and the highlighted plan agree
        // when the dialog opens.
        openTime = 12;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.vip_dialog_layout, null);
        TextView vip_last_time = (TextView) contentView.findViewById(R.id.vip_last_time);
        // Shows VIPFileUtil's remaining-time value followed by the days suffix.
        vip_last_time.setText(VIPFileUtil.get().lastTime()+"天");

        vip_type_grid = (GridView)contentView.findViewById(R.id.vip_type_grid);
        vipAdapter = new VipAdapter();
        vip_type_grid.setAdapter(vipAdapter);
        vip_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickPos = position;
                // Rebuilding every row lets getView move the highlight to the new clickPos.
                vipAdapter.notifyDataSetChanged();
            }
        });

        View pay_root = contentView.findViewById(R.id.pay_root);
        pay_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, the 3-month row gives 12.8 × 100 = 1280, which is sent as the
                // string "1280".
                int tempPay = (int) (vipType[clickPos][1]*100);
                // openTime is set before the pay call and keeps this value until the next pay tap
                // or the next dialog construction.
                openTime = (int) vipType[clickPos][0];
                String cost = String.valueOf(tempPay);
                PayConfig.sendUfdoder(cost,VIPDialog.this);
            }
        });
        setContentView(contentView);
    }

    class VipAdapter extends BaseAdapter{
        /**
         * fnum prints the month count without decimals, for example 12. fnum1 prints the price
         * with one decimal, for example 8.8.
         */
        DecimalFormat fnum  = new DecimalFormat("##0");
        DecimalFormat fnum1  = new DecimalFormat("##0.0");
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


            // Each call inflates a new row instead of reusing convertView, and the background is
            // chosen each time, so a redraw always reflects the current clickPos.
            View view = inflater.inflate(R.layout.vip_item_layout, null);
            View vip_root = view.findViewById(R.id.vip_root);
            TextView time = (TextView) view.findViewById(R.id.vip_item_time);
            TextView pay = (TextView) view.findViewById(R.id.vip_item_pay);
            time.setText(fnum.format(vipType[position][0])+"个月");
            pay.setText("￥"+ fnum1.format(vipType[position][1]));
            if (position == clickPos){
                vip_root.setBackgroundResource(R.drawable.shape_vip_select_bg);
            }else{
                vip_root.setBackgroundResource(R.drawable.shape_vip_bg);
            }


            return view;
        }
    }
}
